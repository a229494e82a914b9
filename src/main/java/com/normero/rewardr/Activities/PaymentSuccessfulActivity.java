/*
 * Confirms a payment request: it shows the amount and a message passed in the intent, then plays a
 * success sound. The message comes from the "text" extra but is replaced by a fixed text when the
 * SIM country is unknown or is dz or fr. The media player created in onCreate is released in
 * onDestroy.
 */
package com.normero.rewardr.Activities;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normero.rewardr.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class PaymentSuccessfulActivity extends AppCompatActivity {
    public Button doneButton;
    public TextView amountText,descriptionText;
    public String message;
    public MediaPlayer player;
    public ImageView checkedImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        setContentView(R.layout.activity_payment_successful);

        amountText = findViewById(R.id.payment_amount);
        doneButton = findViewById(R.id.done);
        descriptionText = findViewById(R.id.paymentDescriptionText);
        checkedImage = findViewById(R.id.ivChecked);

        int sdk = android.os.Build.VERSION.SDK_INT;
        if(sdk < android.os.Build.VERSION_CODES.M){
            checkedImage.setImageResource(R.drawable.ic_checked);
        }else{
            checkedImage.setImageResource(R.drawable.ic_checked);
        }

        // May be null; then the description keeps its layout text.
        message = getIntent().getStringExtra("text");

        // The SIM country code decides below whether the passed message is shown or replaced.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String userCountry = null;
        if (tm != null && tm.getSimCountryIso() != null) {
            userCountry = tm.getSimCountryIso();
        }
        // Lower-casing lets the codes compare against "dz" and "fr" whatever case the system
        // returns.
        if (userCountry != null)
            userCountry = userCountry.toLowerCase();
        // With no SIM country, or with dz or fr, the fixed text replaces whatever message was
        // passed.
        if(userCountry == null || userCountry.equals("dz") || userCountry.equals("fr"))
            message="Your payment request has been received. You'll receive your payment on or before the due date as shown in transactions history.";


        // -1 stands for no amount passed, which hides the amount view; otherwise it shows as "$"
        // plus the double, e.g. 5.0 gives "$5.0".
        double amount = getIntent().getDoubleExtra("amount", -1);
        doneButton.setOnClickListener(v -> finish());

        if (message != null)
            descriptionText.setText(message);

        if(amount != -1)
            amountText.setText("$" + amount);
        else
            amountText.setVisibility(View.GONE);

        // The player is created once per instance and the sound plays as soon as the screen is
        // built; onDestroy releases it.
        if (player == null) {
                player = MediaPlayer.create(this, R.raw.mabinogi_success);
        }
        player.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player created in onCreate.
        player.release();
    }
}
