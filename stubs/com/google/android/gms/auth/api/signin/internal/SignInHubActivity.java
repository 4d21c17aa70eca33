// Stand-in for Google Sign-In's sign-in screen (play-services-auth's SignInHubActivity, not used here),
// written for the GoogleSignIn stand-in. It opens the system chooser of the device's Google accounts;
// a picked account is signed in (GoogleSignIn.signIn) and returned as RESULT_OK with the chooser's data
// (AccountManager.KEY_ACCOUNT_NAME/TYPE); anything else returns RESULT_CANCELED.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class SignInHubActivity extends Activity {
    private static final int PICK_ACCOUNT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                    null, null, null, null), PICK_ACCOUNT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (resultCode == RESULT_OK && name != null) {
            String type = data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
            GoogleSignIn.signIn(this, new Account(name, type == null ? "com.google" : type));
            // The result holds only the chooser's account name and type, not the sign-in result
            // the real activity returns for GoogleSignIn.getSignedInAccountFromIntent.
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
