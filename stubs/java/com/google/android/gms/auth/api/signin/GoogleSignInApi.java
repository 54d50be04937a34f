// Stand-in for Google sign-in: makes the sign-in intent and reads the account from the result intent; sign-out and revoke succeed at once.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        return new GoogleSignInResult((GoogleSignInAccount) data.getSerializableExtra(GoogleSignInResult.EXTRA_ACCOUNT));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<Status>(new Status(0));
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        return new PendingResult<Status>(new Status(0));
    }
}
