// Stand-in for the Play services font provider (authority com.google.android.gms.fonts of the
// package com.google.android.gms), from which EmojiCompat's FontRequestEmojiCompatConfig
// (IconManager) downloads "Noto Color Emoji Compat"; these machines have no Play services. It
// answers the FontsContract query for that font and serves a font file that carries EmojiCompat
// metadata (a "meta" table with an "Emji" entry) for the emoji in EMOJI: the app's bundled
// res/font/noto_color_emoji_compat (DejaVu Sans here) with that table added. The start (AppStart)
// and the tests install it through DeviceStandIns: a com.google.android.gms package signed with the
// app's certs array (R.array.com_google_android_gms_fonts_certs) that holds this provider, as Play
// services would be.
package com.google.android.gms.fonts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.core.provider.FontsContractCompat.Columns;
import androidx.emoji2.text.flatbuffer.FlatBufferBuilder;
import androidx.emoji2.text.flatbuffer.MetadataItem;
import androidx.emoji2.text.flatbuffer.MetadataList;

import com.callarix.shiftworkcal.playstore.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FontProviderStandIn extends ContentProvider {
    public static final String AUTHORITY = "com.google.android.gms.fonts";
    public static final String PACKAGE = "com.google.android.gms";
    static final String FONT_NAME = "Noto Color Emoji Compat";
    /** The emoji the served font carries, as text. */
    static final String EMOJI = "😀😂😊😍😎😴😷🤒🐶🐱🌸🌞🌙⭐☔⛄🍎🍙🍜🍰☕🍺⚽🎉🎂🎵✈🚗🏥💼❤✔❌⚠💤📌";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{Columns._ID, Columns.FILE_ID, Columns.TTC_INDEX,
                Columns.VARIATION_SETTINGS, Columns.WEIGHT, Columns.ITALIC, Columns.RESULT_CODE});
        // Only an exact match of args[0] with FONT_NAME is found, and the uri, projection,
        // selection and sort order are ignored. The one row always gives file id 1, weight 400 and
        // upright, where the Play services provider answers from its catalog of downloadable
        // fonts.
        boolean known = args != null && args.length > 0 && FONT_NAME.equals(args[0]);
        cursor.addRow(new Object[]{1, 1, 0, null, 400, 0, known ? Columns.RESULT_CODE_OK : Columns.RESULT_CODE_FONT_NOT_FOUND});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The uri's file id is never read, so every id opens this same cached file, and the mode
        // is ignored because the file is always opened read-only.
        File file = new File(getContext().getCacheDir(), "emoji-compat-stand-in.ttf");
        try {
            if (!file.exists()) {
                try (InputStream in = getContext().getResources().openRawResource(R.font.noto_color_emoji_compat);
                     FileOutputStream out = new FileOutputStream(file)) {
                    out.write(withMetaTable(readAll(in), metadata()));
                }
            }
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** EmojiCompat's metadata (a flatbuffer MetadataList): one item per emoji, at private-use ids. */
    static byte[] metadata() {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        List<Integer> items = new ArrayList<>();
        int id = 0xF0000;
        for (int i = 0; i < EMOJI.length(); i += Character.charCount(EMOJI.codePointAt(i))) {
            int codepoints = MetadataItem.createCodepointsVector(builder, new int[]{EMOJI.codePointAt(i)});
            items.add(MetadataItem.createMetadataItem(builder, id++, true, (short) 0, (short) 0, (short) 136, (short) 128, codepoints));
        }
        int[] offsets = new int[items.size()];
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = items.get(i);
        }
        int list = MetadataList.createMetadataList(builder, 1, MetadataList.createListVector(builder, offsets), builder.createString("stand-in"));
        MetadataList.finishMetadataListBuffer(builder, list);
        return builder.sizedByteArray();
    }

    /** The OpenType font with a "meta" table holding data under the tag "Emji" added. */
    static byte[] withMetaTable(byte[] font, byte[] data) {
        ByteBuffer in = ByteBuffer.wrap(font);
        int tables = in.getShort(4) & 0xffff;
        byte[] meta = ByteBuffer.allocate(28 + data.length).putInt(1).putInt(0).putInt(0).putInt(1)
                .put(new byte[]{'E', 'm', 'j', 'i'}).putInt(28).putInt(data.length).put(data).array();
        int end = (font.length + 16 + 3) & ~3;
        ByteBuffer out = ByteBuffer.allocate(end + ((meta.length + 3) & ~3));
        int power = Integer.highestOneBit(tables + 1);
        out.putInt(in.getInt(0)).putShort((short) (tables + 1)).putShort((short) (power * 16))
                .putShort((short) Integer.numberOfTrailingZeros(power)).putShort((short) ((tables + 1 - power) * 16));
        boolean added = false;
        for (int i = 0; i < tables; i++) {
            int tag = in.getInt(12 + 16 * i);
            if (!added && Integer.compareUnsigned(tag, 0x6d657461) > 0) {
                out.putInt(0x6d657461).putInt(checksum(meta)).putInt(end).putInt(meta.length);
                added = true;
            }
            out.putInt(tag).putInt(in.getInt(16 + 16 * i)).putInt(in.getInt(20 + 16 * i) + 16).putInt(in.getInt(24 + 16 * i));
        }
        if (!added) {
            out.putInt(0x6d657461).putInt(checksum(meta)).putInt(end).putInt(meta.length);
        }
        out.put(font, 12 + 16 * tables, font.length - 12 - 16 * tables);
        out.position(end);
        out.put(meta);
        return out.array();
    }

    private static int checksum(byte[] table) {
        ByteBuffer buffer = ByteBuffer.wrap(Arrays.copyOf(table, (table.length + 3) & ~3));
        int sum = 0;
        while (buffer.hasRemaining()) {
            sum += buffer.getInt();
        }
        return sum;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
