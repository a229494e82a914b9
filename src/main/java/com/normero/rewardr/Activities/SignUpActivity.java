/*
 * Collects a new user's name, email and password, validates them, asks the user to confirm the
 * email, and then registers the account with a country code attached. The country comes from the
 * SIM's ISO code when there is one; otherwise the flow checks the fine-location permission, reads
 * a GPS fix and reverse-geocodes it, and the permission callback resumes that same path once
 * access is granted. The click handler copies the typed values into fields that registerUser and
 * the confirmation dialog read later. One progress dialog is shown and dismissed across these
 * steps, and a successful response saves the user id and country to preferences and closes the
 * screen once its alert is acknowledged.
 */
package com.normero.rewardr.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.normero.rewardr.ApiResponses.RegisterResponse;
import com.normero.rewardr.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import app.util.AppUtils;

import app.network.ApiService;
import app.location.GpsTracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity {

    /**
     * Ties the location permission request to onRequestPermissionsResult; results with any other
     * code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    private static final String TAG = "SignUpActivity";
    public EditText emailInput, passwordInput, firstNameInput, lastNameInput;
    public Button signUpButton;
    public ImageView backButton;
    /**
     * Filled by the sign-up click handler before validation, then read by showConfirmationDialog
     * and registerUser, so they hold the values from the tap that opened the confirmation.
     */
    public String email, password, firstName, lastName;
    public ProgressDialog progressDialog;
    /**
     * Preferences file "Humm", opened in onCreate; the editor below is created fresh inside the
     * success callback.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public RegisterResponse registerResponse;


    /**
     * Rejects a null or empty country with a toast before any network work, so the progress dialog
     * is only shown when a call is really made; both Retrofit callbacks dismiss it again.
     */
    public final void registerUser(String country) {
        if (country == null || country.isEmpty()) {
            Log.e(TAG, "registerApi: country cannot be null. returned.");
            Toast.makeText(this, "Failed to determine your location. Please try again.", Toast.LENGTH_LONG).show();
            return;
        }
        progressDialog.show();
        ApiService apiService = AppUtils.createApiService(this);

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Besides the form fields, this sends the referrer, the lowercase country, the literal 1,
        // a device label and the Android ID. The label avoids repeating the maker: maker "abc"
        // with model "M1" gives "abc M1", while a model already reading "abc M1" is sent
        // unchanged.
        apiService.register(email, password, firstName, lastName,
                AppUtils.getReferrer(SignUpActivity.this), country, 1, Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL, androidId).enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                progressDialog.dismiss();
                Log.e(TAG, "onResponse: response : " + response + ", code: " + response.code());
                // Any status other than 200, including other 2xx codes, gets the generic failure
                // alert; a 200 with a null body shows nothing.
                if (response.code() != 200) {
                    showAlertDialog("FAILURE", getString(R.string.api_failure_text), false);
                } else {
                    if (response.isSuccessful() && response.body() != null) {
                        registerResponse = response.body();
                        // The server's own status flag decides success even when HTTP returns 200.
                        if (registerResponse.isStatus()) {

                            // Clearing referrer after successful signup.
                            getSharedPreferences("referrer_pref", Context.MODE_PRIVATE).edit().clear().apply();

                            // Passing true makes OK finish the activity; the preference writes
                            // below run right away, not after the dialog is dismissed.
                            showAlertDialog("SUCCESS", getString(R.string.signup_success), true);

                            preferencesEditor = preferences.edit();
                            // Relies on a successful status carrying a data object with an id.
                            preferencesEditor.putInt("user_id_sign_up", registerResponse.getData().getId());
                            preferencesEditor.putString("country", country);

                            // Storing login time.
                            AppUtils.saveLoginTime(getApplicationContext(), System.currentTimeMillis());
                            preferencesEditor.apply();
                        } else {
                            // Falls back to a duplicate-email message when the server sends none.
                            String responseMsg = (response.body().getMessage() != null) ? response.body().getMessage() : "Sign Up failed. User with this email already exists.";
                            showAlertDialog("FAILURE", responseMsg, false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                // Network or parsing failures only toast, leaving the filled form open for another
                // try.
                progressDialog.dismiss();
                Toast.makeText(SignUpActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "testapi onFailure: " + t.toString());
            }
        });
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        // Created once and reused by every step; each path that shows it must dismiss it on all of
        // its exits.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        preferences = getSharedPreferences("Humm", MODE_PRIVATE);

        firstNameInput = findViewById(R.id.signup_firstname);
        lastNameInput = findViewById(R.id.signup_lastname);
        emailInput = findViewById(R.id.signup_email);
        passwordInput = findViewById(R.id.signup_password);
        signUpButton = findViewById(R.id.sign_up_button);
        backButton = findViewById(R.id.backBtn);

        TextView signupTextView = findViewById(R.id.signup_textview);
        signupTextView.setClickable(true);
        signupTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Colours the surrounding text white and the two links crimson; the LinkMovementMethod set
        // above makes the anchors respond to taps.
        String text = "<font COLOR='#FFFFFF'>By signing up, you agree to Rewardr's </font>" + "<font COLOR='#DC143C'><a href = \"https://www.legal-pages.example/app/termsofservice\" target = \"_blank\">Terms of Use</a></font>" +
                "<font COLOR='#FFFFFF'> and </font>" + "<font COLOR='#DC143C'><a href = \"https://www.legal-pages.example/app/privacypolicy\" >Privacy Policy.</a></font>";
        signupTextView.setText(Html.fromHtml(text));

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                email = emailInput.getText().toString();
                password = passwordInput.getText().toString();
                firstName = firstNameInput.getText().toString();
                lastName = lastNameInput.getText().toString();
                // Checks run in order and stop at the first failure, so one snackbar shows per
                // tap; with both names empty, only the first name is reported. The email must pass
                // the platform pattern and then isValidEmail's stricter one before the
                // confirmation dialog opens.
                if (firstName.isEmpty()) {
                    showSnackbar("Enter first name please");
                } else if (lastName.isEmpty()) {
                    showSnackbar("Enter last name please");
                } else if (email.isEmpty()) {
                    showSnackbar("Enter email please");
                } else if (!(email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
                    showSnackbar("Enter valid email ID");
                } else if (password.isEmpty()) {
                    showSnackbar("Enter password please");
                }  else if (isValidEmail(email)) {
                    showConfirmationDialog();
                }else {
                    showSnackbar("Enter Valid Email");
                }
            }
        });

        // Leaves the screen without registering.
        backButton.setOnClickListener(view -> finish());

        Log.e(TAG, "Referrer_code: " + AppUtils.getReferrer(SignUpActivity.this));
    }

    /**
     * Falls back to a toast when the content root is missing, since a snackbar needs a parent
     * view.
     */
    public void showSnackbar(String message) {
        View view = findViewById(android.R.id.content);
        if (view != null) {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
            snackbar.show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method used to get current location from GPS.
     */
    public final void getLocationFromGps() {
        Log.e(TAG, "getLocationFromGps: called.");
        GpsTracker gpsTracker = new GpsTracker(this);
        // Without a usable location the flow stops here: the progress dialog from
        // checkLocationPermission is dismissed and the tracker's settings prompt is shown instead.
        if (gpsTracker.canGetLocation) {
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
            // Updates are stopped once this single fix has been read, before the geocoder lookup.
            gpsTracker.stopUsingGps();
            getCountryName(this, latitude, longitude);
        } else {
            progressDialog.dismiss();
            gpsTracker.showSettingsAlert();
        }
    }

    /**
     * Reverse-geocodes one coordinate pair, asking for at most one address, and lowercases its ISO
     * country code (for example "DE" becomes "de") to match the SIM path before calling
     * registerUser. getFromLocation blocks the calling thread until it returns.
     */
    public void getCountryName(Context context, double latitude, double longitude) {
        Log.e(TAG, "getCountryName: called. lat: " + latitude + ", long: " + longitude);
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Dismissed before the lookup; registerUser shows it again if a country is found.
            progressDialog.dismiss();
            List<Address> addressList = geocoder.getFromLocation(latitude,
                    longitude, 1);
            // An empty result, or an address without a country code, ends the flow with no message.
            if (addressList != null && !addressList.isEmpty() && addressList.get(0).getCountryCode() != null) {
                String country = addressList.get(0).getCountryCode().toLowerCase();
                registerUser(country);
            }
        } catch (IOException e) {
            // A geocoder I/O failure is shown as a toast carrying its message.
            progressDialog.dismiss();
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Non-cancelable, so the user has to press OK; with close set, OK also finishes the activity,
     * which is how a successful sign-up leaves this screen.
     */
    public final void showAlertDialog(String title, String msg, boolean close) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", (dialog, id) -> {
            dialog.dismiss();
            if (close) {
                finish();
            }
        });
        builder.show();
    }

    public final boolean isValidEmail(String email) {
        String ePattern = "^[a-zA-Z0-9_+&*-]+(?:\\." +
                "[a-zA-Z0-9_+&*-]+)*@" +
                "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
                "A-Z]{2,7}$";
        Pattern p = Pattern.compile(ePattern);
        if (email == null) {
            return false;
        }
        return p.matcher(email).matches();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial ends the flow with no message; the progress dialog was already dismissed before
        // the request was made.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The result arrays are empty when the request was interrupted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocationFromGps();
            }
        }
    }

    /**
     * Shows a custom layout echoing the entered email so the user can catch a typo; OK starts
     * country detection and registration, and the other action only closes the dialog.
     */
    public final void showConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View alertDialogView = inflater.inflate(R.layout.signup_confirmation_dialog, null);
        builder.setView(alertDialogView);
        AlertDialog confirmationDialog = builder.create();

        TextView notNowText = alertDialogView.findViewById(R.id.manage_now_text);
        TextView okText = alertDialogView.findViewById(R.id.ok_text);
        TextView textBody = alertDialogView.findViewById(R.id.text_body);

        textBody.setText(email + "\n Is your email correct?");

        okText.setOnClickListener(view -> {
            confirmationDialog.dismiss();
            Log.e(TAG, "getCountryCode: called");
            // Prefers the SIM country ISO code; a missing or empty code falls back to the location
            // path through checkLocationPermission.
            String simCountryCode = null;
            TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telMgr != null) {
                if (telMgr.getSimCountryIso() != null) {
                    Log.e(TAG, "getCountryCode: sim country code: " + telMgr.getSimCountryIso() + ", network country code: " + telMgr.getNetworkCountryIso());
                    simCountryCode = telMgr.getSimCountryIso();
                }
            }

            if (simCountryCode != null && !simCountryCode.isEmpty()) {
                Log.e(TAG, "displayConfirmationDialog: tel country: " + simCountryCode);
                registerUser(simCountryCode.toLowerCase());
            } else {
                checkLocationPermission();
            }


        });

        notNowText.setOnClickListener(view -> confirmationDialog.dismiss());


        confirmationDialog.show();
        // The window is only usable after show(), so the background and size are set afterwards;
        // the transparent drawable removes the default dialog background and the width is fixed at
        // 300 dp.
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(AppUtils.dpToPx(300.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the progress dialog, then either requests fine location, dismissing the dialog first
     * because the system prompt takes over and onRequestPermissionsResult resumes the flow, or
     * goes straight to the GPS read.
     */
    public void checkLocationPermission() {
        Log.e(TAG, "getLatLng: called");
        progressDialog.show();
        try {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                progressDialog.dismiss();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
            } else {
                getLocationFromGps();
            }
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void hideKeyboard() {
        // Only hide the keyboard if a view has focus.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the focused view's window token; flag 0 asks for no special hide behaviour.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
