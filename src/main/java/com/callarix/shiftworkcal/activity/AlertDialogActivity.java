/*
 * Alarm screen that shows a non-cancelable dialog built from the intent's "title" and "message"
 * extras, and plays a looping alarm sound while the activity lives. onCreate shows the dialog and
 * then starts the sound. onDestroy stops and releases the shared MediaPlayer, which
 * AlertDialogDismissListener can also reach through getMediaPlayer.
 */
package com.callarix.shiftworkcal.activity;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.callarix.shiftworkcal.playstore.R;

import java.io.IOException;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class AlertDialogActivity extends AppCompatActivity {
    /**
     * Created with the activity and released in onDestroy; it must not be used after that.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();

    // Gives the listeners in this package access to the player.
    public static final MediaPlayer getMediaPlayer(AlertDialogActivity activity) {
        return activity.mediaPlayer;
    }

    private final void showAlertDialog() {
        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");
        // With cancel disabled, back presses and outside touches leave the dialog up. Only the OK
        // button, whose handler does nothing itself, dismisses it and so reaches
        // AlertDialogDismissListener.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(getString(R.string.ok), NoOpClickListener.instance).setCancelable(false).setOnDismissListener(new AlertDialogDismissListener(this)).show();
    }

    private final void startAlarm() {
        try {
            // Falls back from the default alarm tone to the ringtone, then to the notification
            // tone. If all three are null, no sound plays and the player stays unconfigured.
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            if (uri == null) {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
            if (uri == null) {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            if (uri == null) {
                return;
            }
            try {
                this.mediaPlayer.setDataSource(this, uri);
            } catch (IOException unused) {
                // Fall back to the bundled alarm sound
                try {
                    AssetFileDescriptor descriptor = getAssets().openFd("Clock-Alarm05.mp3");
                    Throwable cause = null;
                    try {
                        Intrinsics.checkNotNullExpressionValue(descriptor, "descriptor");
                        this.mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    } catch (Throwable e) {
                        cause = e;
                        throw e;
                    } finally {
                        // Closes the asset descriptor whether or not setDataSource failed; if both
                        // fail, the close error is added to the original one.
                        CloseableKt.closeFinally(descriptor, cause);
                    }
                } catch (IOException unused2) {
                    return;
                }
            }
            // Attributes must be set before prepare() to take effect, and looping keeps the sound
            // going until onDestroy stops it.
            this.mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            this.mediaPlayer.setLooping(true);
            this.mediaPlayer.prepare();
            this.mediaPlayer.start();
        } catch (Throwable throwable) {
            // Any failure, including one from prepare(), is rethrown as is and propagates out of
            // onCreate.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_alert_dialog);
        showAlertDialog();
        startAlarm();
    }

    @Override
    protected void onDestroy() {
        // stop() is called only while playing. When no source could be set, the player was never
        // started. Either way the player is released.
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
        }
        this.mediaPlayer.release();
        super.onDestroy();
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
