// Stand-in for Google sign-in: the result of a sign-in; buildResultIntent makes the intent a device returns for a picked account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInResult {

    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public static Intent buildResultIntent(GoogleSignInAccount account) {
        return new Intent().putExtra(EXTRA_ACCOUNT, account);
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    public boolean isSuccess() {
        return account != null;
    }
}
