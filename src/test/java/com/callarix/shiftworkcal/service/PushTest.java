/*
 * Tests the push-message, token-refresh and support-ticket handlers. serviceFor resolves the
 * service class that the manifest registers for a Firebase action and creates it through
 * Robolectric. Messages go in as RECEIVE intents through handleIntent, and the resulting
 * notifications are read back from the shadow NotificationManager. FirebaseApp instances are
 * cleared after each test, so an app initialised in one test can't reach the next.
 */
package com.callarix.shiftworkcal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.receiver.ZendeskRequestReceiver;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import zendesk.support.request.RequestActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * JUnit makes a new instance per test, so this initializer runs once for each test.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    /** Creates the manifest's service for this action, as Firebase finds it. */
    @SuppressWarnings("unchecked")
    private Service serviceFor(String action) throws Exception {
        // setPackage limits the match to this app's own services; with no match, resolveService
        // gives null and the chained field access fails the test.
        String name = context.getPackageManager().resolveService(
                new Intent(action).setPackage(context.getPackageName()), 0).serviceInfo.name;
        // The cast is unchecked because the class is only known at runtime from the manifest name.
        return Robolectric.buildService((Class<Service>) Class.forName(name)).create().get();
    }

    private Notification notice(int id) {
        return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private static Intent tapTarget(Notification notice) {
        Intent[] intents = shadowOf(notice.contentIntent).getSavedIntents();
        // The last saved intent is the one launched on tap.
        return intents[intents.length - 1];
    }

    @Test
    public void pushMessageShowsBodyOpeningMain() throws Exception {
        // The gcm.n.* extras make up the notification part of the message, and from names the
        // sender.
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "1234567890").putExtra("gcm.n.e", "1").putExtra("gcm.n.body", "New holidays are in");
        // The service's entry for a delivered message (EnhancedIntentService hands it over the same way).
        ((FirebaseMessagingService) serviceFor("com.google.firebase.MESSAGING_EVENT")).handleIntent(receive);
        Notification notice = notice(2);
        assertEquals("Shift Work Calendar", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New holidays are in", notice.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), tapTarget(notice).getComponent().getClassName());
    }

    @Test
    public void pushWithoutBodyIsShownAndDataOnlyPushIsNot() throws Exception {
        FirebaseMessagingService service = (FirebaseMessagingService) serviceFor("com.google.firebase.MESSAGING_EVENT");
        // A message with only a data key and no gcm.n.* fields must post no notification.
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1234567890").putExtra("year", "2027"));
        assertNull(notice(2));
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "1234567890").putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "Holidays"));
        assertEquals("Shift Work Calendar", notice(2).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void tokenRefreshLogsToken() throws Exception {
        // Token lookup needs an initialised default FirebaseApp, and the builder requires a
        // project ID, an application ID and an API key.
        FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().setProjectId("shift-work-cal")
                .setApplicationId("1:1234567890:android:0123456789abcdef").setApiKey("A" + "x".repeat(38)).build());
        // firebase-iid 21 no longer calls onTokenRefresh itself; the old library did on INSTANCE_ID_EVENT.
        ((MyFirebaseInstanceIDService) serviceFor("com.google.firebase.INSTANCE_ID_EVENT")).onTokenRefresh();
        // Only the first log line under that tag is checked, and only for its prefix, since the
        // token value varies.
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg.startsWith("Refreshed token: "));
    }

    @Test
    public void ticketUpdateOpensSupportRequest() {
        // An explicit broadcast straight to the receiver; idling delivers it and lets the
        // notification be posted.
        context.sendBroadcast(new Intent(context, ZendeskRequestReceiver.class).putExtra("requestID", "42"));
        shadowOf(Looper.getMainLooper()).idle();
        Notification notice = notice(1);
        assertEquals("zendesk_requests_chanel", notice.getChannelId());
        assertEquals("Your support request has been updated.", notice.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = tapTarget(notice);
        assertEquals(RequestActivity.class.getName(), opens.getComponent().getClassName());
        // The ID arrives under requestID and has to leave under requestId for RequestActivity.
        assertEquals("42", opens.getStringExtra("requestId"));
    }
}
