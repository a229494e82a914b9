package com.normero.rewardr.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.normero.rewardr.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Routes on start. A stored user id goes to CheckAppActivity as an int extra; otherwise the user
 * is sent to LoginActivity.
 */
public class LauncherActivity extends AppCompatActivity {

    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        prefs = getSharedPreferences("Humm", Context.MODE_PRIVATE);

        // -1 marks that no user is stored.
        if (prefs.getInt("user_id", -1) != -1) {
            int user_id = prefs.getInt("user_id", -1);

            Intent intent = new Intent(LauncherActivity.this, CheckAppActivity.class);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
        } else {
            startActivity(new Intent(LauncherActivity.this, LoginActivity.class));
        }

        // Finishing here keeps Back from returning to this screen.
        finish();
    }
}
