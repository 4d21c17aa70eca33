// Stand-in for Google Sign-In (play-services-auth's GoogleSignIn, not used here), written from this app's
// backup calls. Plain: the signed-in account is an android.accounts.Account (what the real
// GoogleSignInAccount.getAccount() gives). Signing in picks one of the device's Google accounts in the
// system account chooser (SignInHubActivity); the picked account stays signed in, in this app's
// preferences, until signOut.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static final String PREFS = "google_sign_in";

    private GoogleSignIn() {
    }

    /** The signed-in account, or null when no account is signed in. */
    public static Account getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String name = prefs.getString(AccountManager.KEY_ACCOUNT_NAME, null);
        return name == null ? null : new Account(name, prefs.getString(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
    }

    /** The sign-in screen; its result data names the picked account. */
    public static Intent getSignInIntent(Context context) {
        // The library gives the sign-in intent and signOut only through a GoogleSignInClient from
        // getClient with sign-in options.
        return new Intent(context, SignInHubActivity.class);
    }

    /** The account named in the sign-in screen's result data; fails when none was picked. */
    public static Task<Account> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null) {
            // The library fails this task with an ApiException carrying a status code.
            return Tasks.forException(new IllegalStateException("No account was picked"));
        }
        String type = data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
        return Tasks.forResult(new Account(name, type == null ? "com.google" : type));
    }

    public static void signOut(Context context) {
        prefs(context).edit().clear().apply();
    }

    /** Called by the sign-in screen when an account was picked. */
    public static void signIn(Context context, Account account) {
        prefs(context).edit().putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
                .putString(AccountManager.KEY_ACCOUNT_TYPE, account.type).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
