/*
 * Robolectric tests that drive the backup and restore screens as a user would. Sign-in goes
 * through SignInHubActivity, dialogs are confirmed with their positive button, purchases are set
 * in BillingClient.TestStore, and the scheduled backup runs by starting BackupJobService directly.
 * The backup store is read through a Drive object opened for the same account, so a test can check
 * that a file was written. Background backup work is awaited with waitFor, which idles the main
 * looper between checks, and tearDown resets the test store so one test's purchases do not carry
 * into the next.
 */
package com.callarix.shiftworkcal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.callarix.shiftworkcal.fragment.BackupRestoreFragment;
import com.callarix.shiftworkcal.model.ShiftEventManager;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.service.BackupJobService;
import com.firebase.jobdispatcher.SimpleJobService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    /**
     * The account the chooser returns; store() opens Drive with the same name, so the screens and
     * the checks see one store.
     */
    private static final String ACCOUNT = "worker@example.com";
    /**
     * Robolectric gives each test a new application, so the preferences start empty in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @After
    public void tearDown() {
        // Runs after every test, including a failing one.
        BillingClient.TestStore.reset();
    }

    @Test
    public void signInThenBackupShowsTheNewDate() throws Exception {
        // No account is signed in yet, so the screen opens with the account prompt.
        BackupActivity activity = start(BackupActivity.class);
        AlertDialog prompt = latestDialog();
        assertEquals(app.getString(R.string.description_to_google_account), message(prompt));
        ok(prompt);
        // The activity asked for sign-in for a result; the test runs that sign-in itself and
        // delivers its result by hand.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        SignInHubActivity hub = pickAccount(signIn);
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, shadowOf(hub).getResultIntent());
        // Lets up to 500 ms of looper time pass so the work posted while handling the result can
        // run before polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView date = activity.getBaseBinding().lastBackupDateText;
        waitFor(() -> date.length() > 0);
        assertEquals("Google account : " + ACCOUNT, activity.getBaseBinding().googleAccountText.getText().toString());
        // No backup exists yet, so the date text shows the no-backup message instead of a date.
        assertEquals(app.getString(R.string.no_backup_file), date.getText().toString());

        activity.findViewById(R.id.backupButton).performClick();
        ok(latestDialog());
        // The prefix check passes only once a finished backup replaces the no-backup text.
        waitFor(() -> date.getText().toString().startsWith("Last backup: "));
        assertNotNull(store().getCreatedTime("shiftworkcal_backup.db"));
    }

    @Test
    public void autoBackupNeedsPremiumNotJustAPlan() throws Exception {
        // Signing in with no screen open leaves GoogleSignIn holding the account for the screens
        // started later.
        pickAccount(GoogleSignIn.getSignInIntent(app));
        prefs.edit().putBoolean("auto_backup", true).apply();
        // A standard plan is bought first to show that it does not count as premium.
        pay("subscription_standard_plan_1_year");
        BackupActivity activity = start(BackupActivity.class);
        CompoundButton autoBackup = activity.findViewById(R.id.autoBackupSwitch);
        // The stored true is switched off when the screen starts, because the user is not premium.
        assertFalse(autoBackup.isChecked());
        assertFalse(prefs.getBoolean("auto_backup", true));
        autoBackup.performClick();
        // The click is refused: the switch stays off and the buy dialog appears instead.
        assertFalse(autoBackup.isChecked());
        AlertDialog buy = latestDialog();
        assertEquals(app.getString(R.string.buy_premium_to_use_this_function), message(buy));
        ok(buy);
        // OK on the buy dialog opens the premium plan screen.
        assertEquals(PremiumPlanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        pay("subscription_premium_1_month");
        // A new screen is started so it reads the premium state after the purchase.
        activity = start(BackupActivity.class);
        autoBackup = activity.findViewById(R.id.autoBackupSwitch);
        autoBackup.performClick();
        // Nothing is stored until the confirm dialog's OK is pressed.
        assertFalse(prefs.getBoolean("auto_backup", false));
        AlertDialog confirm = latestDialog();
        assertEquals(app.getString(R.string.auto_backup_description), message(confirm));
        ok(confirm);
        assertTrue(autoBackup.isChecked());
        assertTrue(prefs.getBoolean("auto_backup", false));
        TextView date = activity.getBaseBinding().lastBackupDateText;
        // Waits for the screen's date lookup to finish before the test ends.
        waitFor(() -> date.length() > 0);
    }

    @Test
    public void backupErrorShowsItsDialogThenSignsOut() throws Exception {
        pickAccount(GoogleSignIn.getSignInIntent(app));
        // A file where the backup store's folder belongs makes the upload fail.
        assertTrue(new File(app.getFilesDir(), "drive").createNewFile());
        BackupActivity activity = start(BackupActivity.class);
        Button backup = activity.findViewById(R.id.backupButton);
        // The button may start disabled while the screen loads, so the click waits until it is
        // enabled.
        waitFor(backup::isEnabled);
        backup.performClick();
        AlertDialog confirm = latestDialog();
        ok(confirm);
        // The error dialog replaces the confirm dialog as the latest one; comparing the identity
        // of the dialogs keeps the test from reading the confirm dialog again.
        waitFor(() -> latestDialog() != confirm);
        assertEquals(app.getString(R.string.backup_failed), title(latestDialog()));
        ok(latestDialog());
        // After its error dialog the screen signs out and closes, which the next two checks
        // confirm.
        assertTrue(activity.isFinishing());
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
    }

    @Test
    public void signOutFromTheMenuForgetsTheAccount() {
        pickAccount(GoogleSignIn.getSignInIntent(app));
        RestoreActivity activity = start(RestoreActivity.class);
        // The menu item asks for confirmation first, and the sign-out happens on that dialog's OK.
        shadowOf(activity).clickMenuItem(R.id.sign_out_from_google_account);
        ok(latestDialog());
        assertTrue(activity.isFinishing());
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
    }

    @Test
    public void restorePutsTheBackedUpDataBack() throws Exception {
        pickAccount(GoogleSignIn.getSignInIntent(app));
        // Seeds the default patterns so there is data to back up; the final check expects six of
        // them after the restore.
        new ShiftEventManager(app).seedDefaultShiftPatterns();
        RestoreActivity activity = start(RestoreActivity.class);
        TextView date = activity.getBaseBinding().lastBackupDateText;
        waitFor(() -> date.length() > 0);
        // With no backup file there is nothing to restore, so the button stays disabled.
        assertFalse(activity.findViewById(R.id.restoreButton).isEnabled());

        prefs.edit().putBoolean("auto_backup", true).apply();
        // The job writes only when auto_backup is on and an account is signed in, so the flag is
        // set first.
        runBackupJob();
        // Deletes one pattern so that the restore has something to bring back.
        ShiftPattern.listByCompany(User.getOrCreateDefault().defaultCompany).get(0).delete();
        activity = start(RestoreActivity.class);
        Button restore = activity.findViewById(R.id.restoreButton);
        waitFor(restore::isEnabled);
        restore.performClick();
        AlertDialog confirm = latestDialog();
        // The message is the restore text, a blank line, then the date of the last backup.
        assertTrue(message(confirm).startsWith(app.getString(R.string.restore_confirm) + "\n\nLast backup: "));
        ok(confirm);
        waitFor(() -> latestDialog() != confirm);
        assertEquals(app.getString(R.string.restore_success), title(latestDialog()));
        // Six again, so the deleted pattern came back with the restored data.
        assertEquals(6, ShiftPattern.listByCompany(User.getOrCreateDefault().defaultCompany).size());
    }

    @Test
    public void backupJobRunsOnlyWhenAutoBackupIsOnAndSignedIn() {
        prefs.edit().putBoolean("auto_backup", true).apply();
        // No account is signed in yet, so this run writes nothing.
        runBackupJob();
        pickAccount(GoogleSignIn.getSignInIntent(app));
        prefs.edit().putBoolean("auto_backup", false).apply();
        // Signed in but with auto_backup off, so this run writes nothing either.
        runBackupJob();
        assertNull(store().getCreatedTime("shiftworkcal_backup.db"));
        prefs.edit().putBoolean("auto_backup", true).apply();
        runBackupJob();
        // Only with both conditions met does the job write the backup file.
        assertNotNull(store().getCreatedTime("shiftworkcal_backup.db"));
    }

    @Test
    public void backupRestoreFragmentInflatesItsLayout() {
        RestoreActivity activity = start(RestoreActivity.class);
        BackupRestoreFragment fragment = new BackupRestoreFragment();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.contentView, fragment).commitNow();
        assertNotNull(fragment.getView());
    }

    private <T extends Activity> T start(Class<T> type) {
        // Each call builds a new activity through its full setup.
        return Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
    }

    /** The sign-in screen as Android runs it: the user picks ACCOUNT in the account chooser. */
    private SignInHubActivity pickAccount(Intent signIn) {
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        // SignInHubActivity starts the account chooser for a result; the test answers with ACCOUNT
        // as a Google account.
        Intent chooser = shadowOf(hub).getNextStartedActivityForResult().intent;
        shadowOf(hub).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        // The hub finishes once it has an account, which shows that sign-in completed.
        assertTrue(hub.isFinishing());
        // Clears the starts recorded during sign-in, so later getNextStartedActivity calls see
        // only the screen under test.
        shadowOf(app).clearNextStartedActivities();
        return hub;
    }

    /** The store holds this purchase, and the user refreshes purchases on the plan screen. */
    private void pay(String sku) throws Exception {
        BillingClient.TestStore.setPurchases(Collections.singletonList(
                new Purchase("{\"productId\":\"" + sku + "\",\"autoRenewing\":true}", "signature")));
        shadowOf(start(PlanStatusActivity.class)).clickMenuItem(R.id.action_refresh_purchase);
        // Forgets any screen the plan screen started, so the test's next start check sees only its
        // own screen.
        shadowOf(app).clearNextStartedActivities();
    }

    private void runBackupJob() {
        // The job is delivered the way the job dispatcher sends it, with the execute action and
        // the auto_backup tag.
        Robolectric.buildService(BackupJobService.class, new Intent(SimpleJobService.ACTION_EXECUTE)
                .putExtra("tag", "auto_backup")).create().startCommand(0, 1);
    }

    private Drive store() {
        // Opens the backup store for the same account the tests sign in with.
        return new Drive(app, new Account(ACCOUNT, "com.google"));
    }

    private static AlertDialog latestDialog() {
        // The latest dialog from any screen; the cast fails if it is not an appcompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The dialog's OK; its handler runs on the main looper. */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without idling, the click's handler would not yet have run when the next assertion reads
        // the state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        // Reads the text from the shown dialog's own message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String title(AlertDialog dialog) {
        // Reads the title from appcompat's title view inside the dialog.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Backup work runs on a background thread and reports on the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms each, about five seconds, checking the condition before each
        // sleep.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a condition met on the last idle still passes; otherwise the
        // test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
