/*
 * Foreground service that keeps a silent, ongoing notification with a custom layout. The layout
 * shows today's date, today's shift for the default user's default company, today's memo and a
 * settings button. onCreate makes the low-importance "quick_tool" channel. Every onStartCommand
 * rebuilds the layout from current data and reposts it under the same id, so starting the service
 * again refreshes the content. Binding returns an empty LocalBinder.
 */
package com.callarix.shiftworkcal.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.activity.QuickToolSettingActivity;
import com.callarix.shiftworkcal.model.Event;
import com.callarix.shiftworkcal.model.IconType;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.ui.UserFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Calendar;

public class QuickToolServiceBase extends Service {

    @Override
    public Binder onBind(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.createChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel id must match the one in createChannel. The one-entry zero vibration pattern
        // asks for no vibration, and a tap opens MainActivity with the "quicktool" extra set.
        Notification notification = (new NotificationCompat.Builder(this, "quick_tool")).setSmallIcon(R.drawable.ic_stat_ic_menu_my_calendar).setColor(ContextCompat.getColor(this, R.color.shift_work_cal_main)).setContentIntent(this.createPendingIntent(this, null)).setContent(buildRemoteViews()).setVibrate(new long[]{0L}).build();
        // Reusing id 10001 updates the existing notification in place instead of adding another
        // one.
        this.startForeground(10001, notification);
        // The intent is never read, so the null intent that a sticky restart brings does no harm.
        return Service.START_STICKY;
    }

    /**
     * Builds a back stack of MainActivity with "quicktool" set to true, with the optional
     * sub-activity on top, so Back from the sub-activity lands on the main screen.
     */
    private final PendingIntent createPendingIntent(Context context, Intent subActivityIntent) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intrinsics.checkExpressionValueIsNotNull(stackBuilder, "TaskStackBuilder.create(context)");
        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        mainActivityIntent.putExtra("quicktool", true);
        stackBuilder.addNextIntent(mainActivityIntent);
        if (subActivityIntent != null) {
            stackBuilder.addNextIntent(subActivityIntent);
        }
        // FLAG_CANCEL_CURRENT drops a matching pending intent left from an earlier build and makes
        // a fresh one, so only the newest notification's copy still works.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private final void createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
        String channelName = this.getString(R.string.quick_tool);
        // Low importance with sound and vibration off keeps each refresh from alerting the user.
        // Apart from name and description, these settings take hold only the first time the
        // channel is created.
        NotificationChannel channel = new NotificationChannel("quick_tool", channelName, NotificationManager.IMPORTANCE_LOW);
        channel.setSound(null, null);
        channel.enableVibration(false);
        if (notificationManager != null) notificationManager.createNotificationChannel(channel);
    }

    private final RemoteViews buildRemoteViews() {
        RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.quick_tool);
        remoteViews.setTextViewText(R.id.shiftTitleTextView, this.getString(R.string.today_shift));
        remoteViews.setTextViewText(R.id.memoTitleTextView, this.getString(R.string.today_memo));
        remoteViews.setTextViewText(R.id.settingTextView, this.getString(R.string.settings));
        remoteViews.setImageViewResource(R.id.appIconImageView, R.drawable.ic_launcher);
        remoteViews.setImageViewResource(R.id.settingImageView, R.drawable.ic_settings_grey_500_18dp);
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(calendar, "calendar");
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March reads as 2 and becomes 3 here.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        User user = User.getOrCreateDefault();
        remoteViews.setTextViewText(R.id.dateTextView, UserFragment.Companion.formatDayLabel(calendar, this));
        // Looks up today's shift for the user's default company. A null result shows the no-shift
        // text in black.
        Event event = Event.findShift(year, month, day, user.defaultCompany, user);
        int shiftColor = Color.BLACK;
        if (event != null) {
            Boolean isHoliday = event.shiftPattern.isHoliday;
            Intrinsics.checkExpressionValueIsNotNull(isHoliday, "shiftEvent.shiftPattern.isHoliday");
            // Holidays show only the pattern name. Work shifts add a second line with startDate
            // and getEndTime() joined by a hyphen.
            if (isHoliday) {
                remoteViews.setTextViewText(R.id.shiftTextView, event.shiftPattern.name);
            } else {
                remoteViews.setTextViewText(R.id.shiftTextView, event.shiftPattern.name + "\n" + event.shiftPattern.startDate + "-" + event.shiftPattern.getEndTime());
            }
            shiftColor = event.shiftPattern.fontColor;
        } else {
            remoteViews.setTextViewText(R.id.shiftTextView, this.getText(R.string.no_shift_today));
        }
        remoteViews.setTextColor(R.id.shiftTextView, shiftColor);
        // The no-schedule text is set first and is replaced only when the composed memo text is
        // not blank.
        remoteViews.setTextViewText(R.id.memoTextView, this.getText(R.string.no_schedule_today));
        Event memo = Event.findNote(year, month, day, user);
        // Joins, with no separator, the first and second icons when each is a non-blank emoji-type
        // icon, then the non-blank note. With icons A and B and note C, this gives "ABC".
        String text = "";
        if (memo != null) {
            if (memo.icon != null) {
                if (!StringsKt.isBlank(memo.icon) && memo.iconType == IconType.ICON_EMOJI) {
                    text = text + memo.icon;
                }
            }
            if (memo.secondIcon != null) {
                if (!StringsKt.isBlank(memo.secondIcon) && memo.secondIconType == IconType.ICON_EMOJI) {
                    text = text + memo.secondIcon;
                }
            }
            if (memo.note != null) {
                if (!StringsKt.isBlank(memo.note)) {
                    text = text + memo.note;
                }
            }
            if (!StringsKt.isBlank(text)) {
                remoteViews.setTextViewText(R.id.memoTextView, text);
            }
        }
        Intent settingIntent = new Intent(this, QuickToolSettingActivity.class);
        // Tapping the settings icon opens QuickToolSettingActivity on top of MainActivity.
        remoteViews.setOnClickPendingIntent(R.id.settingImageView, this.createPendingIntent(this, settingIntent));
        return remoteViews;
    }

    /**
     * Shared by every bind; LocalBinder declares no methods of its own.
     */
    private final LocalBinder binder = new LocalBinder();

    public final class LocalBinder extends Binder {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final Companion companion = new Companion(null);
}
