/*
 * Collects a phone number with a country dial code, registers it through addMobile, and returns
 * RESULT_OK to its caller once the OTP screen succeeds. PhoneVerifyCallback receives the number
 * and dial code. showOtpFor or openOtpScreen start EnterOtpActivity with request code 1002, and
 * onActivityResult passes only a successful result back.
 */
package com.normero.rewardr.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import com.normero.rewardr.R;

import app.util.AppUtils;

import app.offerwall2.PhoneVerifyCallback;

import app.country.Country;
import app.country.CountryCodes;

public class VerifyPhoneActivity extends BaseActivity {

    public Spinner countrySpinner;
    public EditText phoneInput;

    /**
     * Static entry point that forwards to openOtpScreen on the given instance.
     */
    public static void showOtpFor(VerifyPhoneActivity activity, String number, String dialCode){
        activity.openOtpScreen(number, dialCode);
    }

    public final void openOtpScreen( String phone, String dialCode){
        Intent i = new Intent(VerifyPhoneActivity.this, EnterOtpActivity.class);
        i.putExtra("code", dialCode);
        i.putExtra("mobile",phone);
        startActivityForResult(i, 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves this screen open so the user can try again.
        if( requestCode == 1002 && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);

        getWindow().setStatusBarColor( ContextCompat.getColor(this, R.color.lightBlue));

        // Spinner positions follow the order of CountryCodes.COUNTRIES, which lets the click
        // handler map the selected position straight back to a Country.
        String[] list = new String[CountryCodes.COUNTRIES.length];
        for (int i = 0; i < CountryCodes.COUNTRIES.length; i++) {
            Country country = CountryCodes.COUNTRIES[i];
            list[i] = (country.name + " (" + country.dialCode + ")");
        }

        countrySpinner = findViewById(R.id.spinnerCountries);
        countrySpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, list));
        phoneInput = findViewById(R.id.editTextPhone);
        findViewById(R.id.buttonContinue).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Country country = CountryCodes.COUNTRIES[countrySpinner.getSelectedItemPosition()];
                String dialCode = country.dialCode;
                String countryCode = country.code;
                String phone = phoneInput.getText().toString().trim();

                // After trimming, only emptiness and a 16-character cap are checked; the number is
                // otherwise sent as typed.
                if (phone.isEmpty() || phone.length() > 16)
                {
                    phoneInput.setError("Valid number is required");
                    phoneInput.requestFocus();
                    return;
                }

                showProgress();
                AppUtils.createApiService(VerifyPhoneActivity.this)
                        .addMobile(AppUtils.uid, phone, dialCode, countryCode)
                        .enqueue( new PhoneVerifyCallback( VerifyPhoneActivity.this, phone, dialCode));

            }
        });
    }
}
