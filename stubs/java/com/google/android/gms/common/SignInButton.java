// Stand-in for Google sign-in: a plain button showing "Sign in", usable in layouts.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.google.android.gms.common.api.Scope;

public class SignInButton extends Button {

    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in");
    }

    public void setSize(int buttonSize) {
    }

    public void setScopes(Scope[] scopes) {
    }
}
