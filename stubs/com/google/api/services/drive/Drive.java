// Stand-in for Google Drive (the Drive API client, com.google.api.services.drive, not used here), written
// from this app's backup calls. Plain: a local backup store that keeps the files of one account's
// app-data folder in a folder under this app's files directory; nothing leaves the device.
package com.google.api.services.drive;

import android.accounts.Account;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Drive {
    private final File folder;

    public Drive(Context context, Account account) {
        // Keyed by account.name only and kept in app-private storage, so the backups go when the
        // app's data is cleared, unlike a Drive app-data folder, which is kept online with the
        // account.
        this.folder = new File(new File(context.getFilesDir(), "drive"), account.name);
    }

    /** When the named file was created (ms), or null when there is no such file. */
    public Long getCreatedTime(String name) {
        File file = new File(folder, name);
        return file.isFile() ? file.lastModified() : null;
    }

    /** Stores a copy of content as a new file of that name, in place of any earlier one. */
    public void upload(String name, File content) throws IOException {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File part = new File(folder, name + ".part");
        copy(content, part);
        File file = new File(folder, name);
        if (!part.renameTo(file)) {
            throw new IOException("Cannot store " + file);
        }
        file.setLastModified(System.currentTimeMillis());
    }

    /** Copies the named file to target; FileNotFoundException when there is no such file. */
    public void download(String name, File target) throws IOException {
        File file = new File(folder, name);
        if (!file.isFile()) {
            throw new FileNotFoundException(name);
        }
        copy(file, target);
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
