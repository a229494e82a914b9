/*
 * Binds the account layout and wires three rows. Back finishes this screen; the other two rows
 * start their screens on top of it, so leaving them returns here.
 */
package com.normero.rewardr.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.normero.rewardr.R;

/**
 * Account screen, opened from the settings screen: its rows open the change-password and
 * delete-account screens.
 */
public class AccountActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        // finish() returns to whichever screen opened this one.
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.changePassword).setOnClickListener(v ->
                startActivity(new Intent(AccountActivity.this, ChangePasswordActivity.class)));
        findViewById(R.id.deleteAccount).setOnClickListener(v ->
                startActivity(new Intent(AccountActivity.this, DeleteAccountActivity.class)));
    }
}
