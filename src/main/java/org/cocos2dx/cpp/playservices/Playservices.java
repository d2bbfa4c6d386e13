package org.cocos2dx.cpp.playservices;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

/**
 * Google Play Games sign-in: started when the activity is created, finished by the activity result
 * that the activity hands on.
 */
public class Playservices {

    private static final int RC_SIGN_IN = 9001;

    // The signed-in player, null while signed out.
    public GoogleSignInAccount account;

    public Playservices(Activity activity) {
        GoogleSignInClient client = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        activity.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
    }

    /** Takes the sign-in result; results for other request codes are not ours. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        account = task.isSuccessful() ? task.getResult() : null;
    }
}
