/*
 * Signs a user in, either with email and password or with a Google account, after first working
 * out a country code to send with the request. The code comes from the SIM country when the
 * telephony service reports one, sent with country type 0. Otherwise the activity asks for fine
 * location permission, reads a GPS fix, reverse-geocodes it and uses the first address's country,
 * sent with country type 1. Both logins post to the backend through Retrofit; on status 200 with a
 * user they write the token and profile into the "Humm" preferences via saveUserSession, then open
 * CheckAppActivity. The email, password and googleAccount fields carry state across the
 * asynchronous permission and location steps.
 */
package com.normero.rewardr.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.normero.rewardr.ApiResponses.LoginResponse;
import com.normero.rewardr.ApiResponses.SocialLoginResponse;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;
import com.normero.rewardr.ApiResponses.User;
import com.normero.rewardr.R;
import com.android.installreferrer.api.InstallReferrerClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.location.GpsTracker;
import app.util.AppUtils;

import app.offerwall2.CancelableOnClickListener;
import app.offerwall2.InstallReferrerListener;
import app.offerwall2.ResendVerificationCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";

    /**
     * email and password are captured when the login button is pressed and read later by
     * loginWithApi and the resend call, so a login that finishes after a permission prompt still
     * uses the values typed at press time.
     */
    public String email, password, authToken;
    public EditText emailInput, passwordInput;
    public Button loginButton, signUpButton;
    public TextView forgotPasswordText;
    /**
     * preferences is opened in onCreate on the "Humm" file; editor is reassigned by every
     * saveUserSession call rather than kept open.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public ProgressDialog progressDialog;
    public GoogleSignInClient signInClient;
    public InstallReferrerClient referrerClient;
    /**
     * Holds the account from the last successful Google sign-in so getCountryName can finish the
     * Google login after the permission and location detour.
     */
    public GoogleSignInAccount googleAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Created first because almost every later step shows or dismisses it, and onDestroy
        // dismisses it without a null check.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        // Walks the whole layout tree so that touching any non-text view hides the soft keyboard.
        setupUI(findViewById(R.id.parentLayout_Login));

        preferences = getSharedPreferences("Humm", MODE_PRIVATE);

        // configure Google sign-in with the server client id
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build();
        signInClient = AppUtils.createSignInClient(this, gso);

        emailInput = findViewById(R.id.login_email);
        passwordInput = findViewById(R.id.login_password);
        loginButton = findViewById(R.id.login_login_button);
        signUpButton = findViewById(R.id.login_signUp_button);
        Button googleSignInButton = findViewById(R.id.login_google_button);
        forgotPasswordText = findViewById(R.id.forgotPassword);


        loginButton.setOnClickListener(v -> {
            hideKeyboard();
            email = emailInput.getText().toString();
            password = passwordInput.getText().toString();

            // Validation order: the email must be non-empty and match the platform email pattern,
            // then the password must be non-empty; each failure shows its own toast and stops
            // there.
            if (!email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                if (!password.isEmpty()) {
                    String telCountry = getSimCountry();
                    // A non-empty SIM country is lower-cased and sent with type 0; otherwise
                    // requestLatLng(false) starts the location path, which reaches loginWithApi
                    // with type 1 once a country is found.
                    if (telCountry != null && !telCountry.isEmpty()) {
                        Log.e(TAG, "loginButton: tel country: " + telCountry);
                        loginWithApi(telCountry.toLowerCase(), 0);
                    } else {
                        requestLatLng(false);
                    }
                } else {
                    Toast.makeText(this, "Please enter valid password", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Please enter valid email", Toast.LENGTH_SHORT).show();
            }
        });

        signUpButton.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(this, SignUpActivity.class);
            startActivity(intent);
        });

        forgotPasswordText.setOnClickListener(v -> showForgotPasswordDialog());

        // Same SIM check at startup: when no SIM country is available, location permission is
        // asked for up front so that a later login can go straight to GPS; request code 301 is not
        // one of the codes onRequestPermissionsResult acts on, so this request only grants the
        // permission.
        String telCountry = getSimCountry();
        if (telCountry != null && !telCountry.isEmpty()) {
            Log.e(TAG, "onCreate: tel country: " + telCountry);
        } else if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.ACCESS_FINE_LOCATION}, 301);
        }

        // connect to the Play Store install referrer service
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        // InstallReferrerListener receives the connection result; the referrer is later read
        // through AppUtils.getReferrer when the Google login is sent.
        referrerClient.startConnection(new InstallReferrerListener(this));
    }

    /**
     * With no cached Google account this launches the sign-in screen under request code 9001,
     * handled in onActivityResult; with an account already cached it only signs out, so the user
     * must tap again to sign in.
     */
    public void loginWithGoogle(View v) {
        if (GoogleSignIn.getLastSignedInAccount(this) == null) {
            startActivityForResult(signInClient.getSignInIntent(), 9001);
        } else {
            signInClient.signOut();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9001) {
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; the catch
                // logs the status code and shows the message and code in a snackbar.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                progressDialog.show();
                if (account != null) {
                    Log.e(TAG, "onActivityResult: account: " + account);
                    googleAccount = account;
                    String telCountry = getSimCountry();
                    if (telCountry != null && !telCountry.isEmpty()) {
                        Log.e(TAG, "onActivityResult: tel country: " + telCountry);
                        startLoginWithGmail(account, telCountry.toLowerCase(), 0);
                    } else {
                        // No SIM country: the Google login resumes from getCountryName once a
                        // location is known, using the account stored just above.
                        requestLatLng(true);
                    }
                }
            } catch (ApiException exception) {
                Log.e(TAG, "onActivityResult: google sign in failed code=" + exception.getStatusCode());
                Log.e(TAG, "onActivityResult: " + exception.getMessage() + "\n" + exception.getLocalizedMessage() + "\n" + exception.getStackTrace());
                showSnackbar("Google sign in failed. " + exception.getMessage() +
                        ", " + exception.getLocalizedMessage() + ", " + exception.getStatusCode());
            }
        }
    }

    /**
     * Writes token, country, country type and profile fields in one apply batch. It is static and
     * takes the activity, so the Retrofit callbacks pass LoginActivity.this; preferences must
     * already be set by onCreate, and countryType is unboxed by putInt, so a null there would
     * throw.
     */
    public static void saveUserSession(LoginActivity activity, User user, String countryCode, Integer countryType, String token) {
        activity.editor = activity.preferences.edit();
        activity.editor.putString("user_token", token);
        activity.editor.putString("country", countryCode);
        activity.editor.putInt("country_type", countryType);
        activity.editor.putInt("user_id", user.getId());
        activity.editor.putString("uid", user.getUid());
        activity.editor.putString("first_name", user.getFirstName());
        activity.editor.putString("last_name", user.getLastName());
        activity.editor.putString("app_id", user.getAppId());
        activity.editor.putString("email", user.getEmail());
        activity.editor.putString("bio", user.getDescription());
        activity.editor.apply();
    }

    /**
     * Sends the Google account to the social login endpoint; without a country code it shows a
     * toast and returns before any request or progress dialog.
     */
    public final void startLoginWithGmail(GoogleSignInAccount account, String countryCode,
                                          Integer countryType) {
        Log.e(TAG, "startLoginWithGmail: called");
        if (countryCode == null || countryCode.isEmpty()) {
            Log.e(TAG, "startLoginWithGmail: country cannot be null. returned.");
            Toast.makeText(this,
                    "Failed to determine your location. Please try again.", Toast.LENGTH_LONG).show();
            return;
        }
        progressDialog.show();
        String displayName = account.getDisplayName();
        String[] names;
        // The display name is split on runs of whitespace: "Ann Lee" becomes "Ann" and "Lee". A
        // null name sends "Name" for both parts, and a one-word name sends "Name" as the last name.
        if (displayName != null) {
            names = displayName.split("\\s+");
        } else {
            names = new String[]{"Name", "Name"};
        }
        // The device's ANDROID_ID is sent as the last argument of the social login call.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Only the first two name parts are sent: "Ann Marie Lee" sends "Ann" and "Marie", and the
        // third word is dropped. Other arguments are the email, the platform "android", device
        // model, OS release, stored referrer, a null, the country code and type, and a fixed 1.
        Call<SocialLoginResponse> call = AppUtils.createApiService(this).socialLogin(
                names[0] != null ? names[0] : "Name",
                names.length > 1 ? names[1] : "Name",
                account.getEmail(),
                "android", getDeviceModel(), Build.VERSION.RELEASE,
                AppUtils.getReferrer(this), null, countryCode, countryType, 1,
                androidId);

        call.enqueue(new Callback<SocialLoginResponse>() {
            @Override
            public void onResponse(Call<SocialLoginResponse> call, Response<SocialLoginResponse> response) {
                progressDialog.dismiss();
                SocialLoginResponse loginResponse = response.body();
                Log.e(TAG, "onResponse: res body: " + loginResponse);
                if (loginResponse != null) {
                    User user = loginResponse.getData();
                    // Success needs both status 200 and a user in the data field; the token comes
                    // from the response itself, not from the user object.
                    if (loginResponse.getStatus() == 200 && user != null) {

                        authToken = loginResponse.getToken();
                        saveUserSession(LoginActivity.this, user, countryCode, countryType, authToken);
                        navigateToCheckApp(user.getId());

                        // After the session is saved the login time is recorded and the whole
                        // "referrer_pref" file is emptied, so the stored referrer data is gone
                        // after the first successful Google login.
                        AppUtils.saveLoginTime(getApplicationContext(), System.currentTimeMillis());
                        // clear referrer data from pref.
                        SharedPreferences sharedPreferences = getSharedPreferences("referrer_pref", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear();
                        editor.apply();

                    }
                } else {
                    // A missing body, such as from an error status whose body Retrofit cannot
                    // parse, shows the generic API failure text.
                    Toast.makeText(LoginActivity.this, getString(R.string.api_failure_text), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SocialLoginResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, getString(R.string.api_failure_text), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Anchors the snackbar to the activity's content root and falls back to a toast when that view
     * cannot be found.
     */
    public void showSnackbar(String message) {

        View parentLayout = findViewById(android.R.id.content);

        if (parentLayout != null) {
            Snackbar.make(parentLayout, message, Snackbar.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Simple one-button alert used for server messages; OK only dismisses.
     */
    public final void showDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.show();
    }

    /**
     * GpsTracker decides whether a location is available; the coordinates are read and updates
     * stopped before geocoding. When no location is available the progress dialog is hidden and
     * the tracker's own settings alert is shown instead.
     */
    public final void getLocationFromGps(boolean isGmail) {
        Log.e(TAG, "getLocationFromGps: called.");
        progressDialog.show();
        GpsTracker gps = new GpsTracker(LoginActivity.this);

        if (gps.canGetLocation) {

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            gps.stopUsingGps();

            getCountryName(this, latitude, longitude, isGmail);

        } else {
            progressDialog.dismiss();
            gps.showSettingsAlert();
        }
    }

    /**
     * Without fine location permission, asks for it with code 201 on the Google path or 101 on the
     * email path; onRequestPermissionsResult maps these back to getLocationFromGps(true) or
     * (false). With permission it goes straight to GPS; any exception is shown as a toast.
     */
    public void requestLatLng(boolean isGmail) {
        Log.e(TAG, "getLatLng: called");
        progressDialog.show();
        try {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                progressDialog.dismiss();
                ActivityCompat.requestPermissions(LoginActivity.this, new String[]{
                        android.Manifest.permission.ACCESS_FINE_LOCATION},
                        isGmail ? 201 : 101);

            } else {
                getLocationFromGps(isGmail);
            }

        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
            Toast.makeText(LoginActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reverse-geocodes on the calling thread, asking for at most one address, and finishes the
     * chosen login with that address's country code lower-cased and country type 1. A null or
     * empty address list ends the flow with no message.
     */
    public void getCountryName(Context context, double latitude, double longitude, boolean isGmail) {
        Log.e(TAG, "getCountryName: called. lat: " + latitude + ", long: " + longitude);
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            progressDialog.dismiss();
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList != null && !addressList.isEmpty()) {
                // isGmail carries the choice made in requestLatLng; the Google path uses the
                // account stored in googleAccount by onActivityResult.
                if (isGmail) {
                    startLoginWithGmail(googleAccount, addressList.get(0).getCountryCode().toLowerCase(), 1);
                } else {
                    loginWithApi(addressList.get(0).getCountryCode().toLowerCase(), 1);
                }
            }

        } catch (IOException e) {
            progressDialog.dismiss();
            Toast.makeText(LoginActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside it; Done passes the trimmed text to
     * requestPasswordReset without any email format check.
     */
    public void showForgotPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setHint("Enter email");
        input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        builder.setCancelable(false);
        builder.setView(input);
        builder.setTitle("Forgot password");
        builder.setMessage("Your password will be sent to your email.")
                .setPositiveButton("Done", (dialog, i) -> requestPasswordReset(input.getText().toString().trim()))
                .setNegativeButton("Cancel", (dialog, whichButton) -> dialog.dismiss())
                .show();
    }

    public void contactUs(View view) {
        startActivity(new Intent(this, ContactUsActivity.class));
    }

    /**
     * Shows the server's message titled SUCCESS for status 200 and FAILURE for any other status; a
     * null body or a network failure only hides the progress dialog.
     */
    public void requestPasswordReset(String email) {
        progressDialog.show();
        AppUtils.getApiService().forgotPassword(email)
                .enqueue(new Callback<StatusMsgResponse>() {
                    @Override
                    public void onResponse(Call<StatusMsgResponse> call, Response<StatusMsgResponse> response) {
                        progressDialog.dismiss();
                        StatusMsgResponse body = response.body();
                        if (body != null) {
                            String msg;
                            String header;
                            if (body.getStatus() == 200) {
                                msg = body.getMessage();
                                header = "SUCCESS";
                            } else {
                                msg = body.getMessage();
                                header = "FAILURE";
                            }

                            showDialog(header, msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Each non-EditText view gets a listener that hides the keyboard using the focused view's
     * window token. requireNonNull throws when nothing has focus, and that exception is caught and
     * logged. Returning false leaves the touch to the view's own handling, so buttons still click.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        InputMethodManager imm = (InputMethodManager) LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(Objects.requireNonNull(LoginActivity.this.getCurrentFocus())
                                    .getWindowToken(), 0);
                        }
                    } catch (NullPointerException e) {
                        Log.e("hideKeyboard", e.toString());
                    }
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recursion into children covers nested containers at any depth; EditText views are
            // skipped for the listener but still recursed into if they were containers.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Back sends the user to the home screen, finishes this activity and then ends the whole
     * process with System.exit(0).
     */
    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        finish();
        System.exit(0);
        
    }

    /**
     * Passes the user id as the "user_id" extra and finishes, so Back from CheckAppActivity does
     * not return to this screen.
     */
    public final void navigateToCheckApp(int userId) {
        Intent intent = new Intent(this, CheckAppActivity.class);
        intent.putExtra("user_id", userId);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // destroyed activity.
        progressDialog.dismiss();

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 201 resumes the Google path and 101 the email path, each only when the first permission
        // was granted; a denial ends the flow silently.
        if (requestCode == 201) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocationFromGps(true);

            }
        } else if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocationFromGps(false);

            }
        }
    }

    /**
     * Upper-cases the first letter at the start and after each whitespace; other characters are
     * kept as they are. A non-letter does not use up the flag, so "9pro x" becomes "9Pro X", and
     * "acme sm-x1" becomes "Acme Sm-x1" because the hyphen is not whitespace. Null or empty input
     * is returned unchanged.
     */
    public static String capitalizeWords(String string) {
        if (TextUtils.isEmpty(string)) return string;
        final char[] chars = string.toCharArray();

        final StringBuilder result = new StringBuilder();

        boolean capitalizeNext = true;
        for (char ch : chars) {
            if (capitalizeNext && Character.isLetter(ch)) {
                ch = Character.toUpperCase(ch);
                capitalizeNext = false;
            } else if (Character.isWhitespace(ch)) {
                capitalizeNext = true;
            }

            result.append(ch);
        }
        return result.toString();
    }

    /**
     * If the model already begins with the manufacturer, case-sensitively, only the model is
     * capitalized; otherwise the capitalized manufacturer is prefixed. Example: manufacturer
     * "acme", model "X1" gives "Acme X1"; model "acme X1" gives "Acme X1" alone. In the second
     * branch the model is left as is.
     */
    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;

        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }

    /**
     * Returns the SIM's ISO country code as the telephony service reports it, which can be an
     * empty string, so callers test for both null and empty; null only when the service is missing
     * or reports null.
     */
    public final String getSimCountry() {
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        if (manager != null) {
            if (manager.getSimCountryIso() != null) {
                return manager.getSimCountryIso();
            }
        }
        return null;
    }

    /**
     * Does nothing when no view has focus, since the keyboard is hidden through the focused view's
     * window token.
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Sends email and password as a form map with device details, fixed type "1", the app version
     * from CheckAppActivity, the country code and its type as text; a null or empty country stops
     * with a toast before any request.
     */
    public final void loginWithApi(String countryCode, Integer countryType) {
        if (countryCode == null || countryCode.isEmpty()) {
            Log.e(TAG, "loginapi: country cannot be null. returned.");
            Toast.makeText(this,
                    "Failed to determine your location. Please try again.", Toast.LENGTH_LONG).show();
            return;
        }

        progressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        map.put("device_model", getDeviceModel());
        map.put("os", Build.VERSION.RELEASE);
        map.put("device_type", "android");
        map.put("type", "1");
        map.put("app_version", CheckAppActivity.APP_VERSION);
        map.put("tel_country", countryCode);
        map.put("country_type", String.valueOf(countryType));
        map.put("android_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        Call<LoginResponse> call = AppUtils.getApiService().login(map);

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                progressDialog.dismiss();
                LoginResponse loginResponse = response.body();
                if (loginResponse != null) {
                    User user = loginResponse.getUser();

                    // Status 200 with a user saves the session and opens CheckAppActivity; the
                    // login time is saved after navigation has already been started.
                    if (loginResponse.getStatus() == 200 && user != null) {

                        getSharedPreferences("Humm", MODE_PRIVATE).edit()
                                .putInt("user_id", user.getId()).apply();
                        saveUserSession(LoginActivity.this, user, countryCode, countryType, loginResponse.getToken());
                        navigateToCheckApp(user.getId());

                        AppUtils.saveLoginTime(LoginActivity.this, System.currentTimeMillis());
                    } else if (loginResponse.getStatus() == 205) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                        builder.setTitle("FAILURE");
                        builder.setMessage(loginResponse.getMessage());
                        builder.setCancelable(false);

                        builder.setPositiveButton("Resend", (dialog, which) -> {
                            progressDialog.show();
                            AppUtils.getApiService().resendEmail(email)
                                    .enqueue(new ResendVerificationCallback(LoginActivity.this));
                        });
                        builder.setNegativeButton("Cancel", new CancelableOnClickListener(builder));

                        builder.show();

                    } else {
                        showDialog("FAILURE", loginResponse.getMessage());
                    }
                }
            }

            // Network or conversion failures show the generic API failure text in an ERROR dialog.
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                progressDialog.dismiss();
                showDialog("ERROR", getString(R.string.api_failure_text));
            }
        });
    }
}
