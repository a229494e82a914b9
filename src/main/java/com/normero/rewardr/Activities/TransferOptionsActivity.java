/*
 * Lets the user pick one of three payout methods and opens the matching transfer screen. The
 * options container starts hidden, and the payment-options request is enqueued with a
 * TransferOptionsCallback that is given this activity. Each click handler reads transferOption,
 * which stays null until something assigns it, and an option value of 2 shows that option's server
 * message instead of opening the screen. The second and third options also require the saved
 * country code "in".
 */
package com.normero.rewardr.Activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.normero.rewardr.ApiResponses.TransferOption;
import com.normero.rewardr.R;

import app.util.AppUtils;

import app.offerwall2.TransferOptionsCallback;

public class TransferOptionsActivity extends BaseActivity {

    public LinearLayout optionsContainer, paypalOption, paytmOption, googleOption;
    public TransferOption transferOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_options);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        optionsContainer = findViewById(R.id.optionsContainer);
        paypalOption = findViewById(R.id.transfer_paypal);
        paytmOption = findViewById(R.id.transfer_paytm);
        googleOption = findViewById(R.id.transfer_google);

        findViewById(R.id.back).setOnClickListener(view -> finish());

        optionsContainer.setVisibility(View.GONE);

        // a value of 2 marks the option as unavailable, with a message explaining why
        paypalOption.setOnClickListener(view -> {
            // While transferOption is null, the availability check is skipped and the transfer
            // screen opens directly.
            if (transferOption != null && transferOption.getPaypal() == 2) {
                showFailureDialog(transferOption.getPaypalMsg());
            } else {
                startActivity(new Intent(TransferOptionsActivity.this, TransferToPaypalActivity.class));
            }
        });

        paytmOption.setOnClickListener(view -> {
            if (transferOption != null && transferOption.getPaytm() == 2) {
                showFailureDialog(transferOption.getPaytmMsg());
            } else {
                String country = getCountry();
                // getCountry already lowercases and returns null for an empty value, so a saved
                // "IN" matches, while no saved country shows the toast.
                if (country != null && !country.isEmpty() && country.equals("in")) {
                    startActivity(new Intent(TransferOptionsActivity.this, TransferToPaytmActivity.class));
                } else {
                    Toast.makeText(TransferOptionsActivity.this,
                            "This option is not available in your country.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same gate as the option above, using the Google availability flag and message.
        googleOption.setOnClickListener(view -> {
            if (transferOption != null && transferOption.getGoogle() == 2) {
                showFailureDialog(transferOption.getGoogleMsg());
            } else {
                String country = getCountry();
                if (country != null && !country.isEmpty() && country.equals("in")) {
                    startActivity(new Intent(TransferOptionsActivity.this, TransferToGoogleActivity.class));
                } else {
                    Toast.makeText(TransferOptionsActivity.this,
                            "This option is not available in your country.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        showProgress();
        AppUtils.createApiService(this).getPaymentOptions(AppUtils.userId).enqueue(new TransferOptionsCallback(TransferOptionsActivity.this));
    }

    /**
     * The dialog cannot be dismissed by the back button or an outside touch; only OK closes it.
     */
    public final void showFailureDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("FAILURE");
        builder.setMessage(msg);
        builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.setCancelable(false);
        builder.show();
    }

    // Returns the saved country code in lower case, or null if none is saved.
    public final String getCountry() {
        // Reads the "country" key from the private "Humm" preferences file, defaulting to an empty
        // string when it was never written.
        SharedPreferences sharedPreferences = getSharedPreferences("Humm", MODE_PRIVATE);
        String country = sharedPreferences.getString("country", "");
        if (!country.isEmpty()) {
            return country.toLowerCase();
        }
        return null;
    }
}
