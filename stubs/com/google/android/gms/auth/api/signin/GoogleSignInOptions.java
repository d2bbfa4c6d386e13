package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Sign-In's options. */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();
}
