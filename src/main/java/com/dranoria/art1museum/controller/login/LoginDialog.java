package com.dranoria.art1museum.controller.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dranoria.art1museum.AccountManager;
import com.dranoria.art1museum.R;

import signin.SignInService;

/**
 * Dialog-themed sign-in screen. Signing in with Google fills AccountManager and closes the dialog.
 */
public class LoginDialog extends AppCompatActivity implements View.OnClickListener {
    private Button mGoogleSignInBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);

        mGoogleSignInBtn = (Button) findViewById(R.id.google_sign_in_btn);
        mGoogleSignInBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.google_sign_in_btn:
                signInWithGoogle();
                break;
            default:
                break;
        }
    }

    private void signInWithGoogle() {
        SignInService.Account account = SignInService.getInstance().signIn();
        // Without an account the dialog stays open, so the user can try again or dismiss it.
        if (account == null) {
            Toast.makeText(this, "Sign in failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i("LoginDialog", "signed in: " + account.getEmail());

        AccountManager ac = AccountManager.getInstance();
        ac.setLogin(true);
        ac.setID(account.getId());
        ac.setUserName(account.getDisplayName());
        ac.setEmail(account.getEmail());
        ac.setAccountType(AccountManager.GOOGLE_LOGIN);
        ac.setProfilePhotoUrl(account.getPhotoUrl());
        // The drawer underneath refreshes its signed-in view in its onResume.
        finish();
    }
}
