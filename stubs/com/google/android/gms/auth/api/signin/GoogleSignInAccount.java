package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/** Stand-in for a signed-in Google account. */
public class GoogleSignInAccount implements Serializable {

    public static final String EXTRA = "googleSignInAccount";
}
