/*
 * Runs the settings screen: it shows the profile cached in SharedPreferences, opens other screens,
 * and handles three server flows. Changing the picture goes from a storage-permission check to the
 * crop screen, then to onActivityResult, which uploads the cropped file as multipart form data.
 * Editing details first requests fresh user details and uses showEditUserDialog to send the edit.
 * Logout signs out of Google, revokes access and posts the user id. Server results go to callback
 * classes that receive this activity. The helpers work on the views, dialogs and preferences that
 * onCreate sets up, so they need onCreate to have run first.
 */
package com.normero.rewardr.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.normero.rewardr.ApiResponses.ProfilePicResponse;
import com.normero.rewardr.R;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.offerwall2.LogoutCallback;
import app.offerwall2.SettingsActionCallback;
import app.offerwall2.SettingsUpdateCallback;
import app.offerwall2.UserDetailsCallback;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.util.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the views, dialogs and preferences for the settings screen. The public static helpers take
 * the activity as a parameter and act on its fields.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Every view field is bound in onCreate except appIdText and the ImageViews, which are bound
     * nearby; all are null before setContentView runs.
     */
    public TextView logoutButton, nameText, contactButton, shareButton, appVersionText, rateButton,
            transactionHistoryButton, withdrawButton, faqsButton, accountButton, bioText, appIdText;
    public ImageView profilePicView, choosePicButton, editUserButton;
    public ProgressDialog progressDialog;
    /**
     * Opened in onCreate. saveUserDetails and saveImageUrlLocally write through it, so calling
     * them before onCreate would dereference null.
     */
    public SharedPreferences preferences;
    /**
     * A new editor is taken from preferences.edit() on each save instead of being reused.
     */
    public SharedPreferences.Editor preferencesEditor;
    public GoogleSignInClient signInClient;
    /**
     * One builder is shared by every showAlertDialog call, and each call replaces its title,
     * message and button.
     */
    public AlertDialog.Builder dialogBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        // The client is built with default sign-in plus the email scope. In this class only logout
        // uses it, to sign out and revoke access.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        signInClient = AppUtils.createSignInClient(this, gso);

        dialogBuilder = new AlertDialog.Builder(this);

        findViewById(R.id.back).setOnClickListener(v -> {
            finish();
        });

        logoutButton = findViewById(R.id.logout);
        profilePicView = findViewById(R.id.profilePic);
        choosePicButton = findViewById(R.id.choosePic);
        nameText = findViewById(R.id.tvName);
        appIdText = findViewById(R.id.tvAppId);
        contactButton = findViewById(R.id.contact);
        rateButton = findViewById(R.id.rate);
        shareButton = findViewById(R.id.share);
        withdrawButton = findViewById(R.id.withdraw);
        transactionHistoryButton = findViewById(R.id.transactionHistory);
        appVersionText = findViewById(R.id.appVersion);
        accountButton = findViewById(R.id.account);
        faqsButton = findViewById(R.id.faqs);
        editUserButton = findViewById(R.id.editUser);
        bioText = findViewById(R.id.tvBio);

        // A key that is missing reads as "", and the checks below treat "" as absent.
        preferences = getSharedPreferences("Humm", MODE_PRIVATE);

        logoutButton.setOnClickListener(v -> {

            // The view is inflated with no parent, so only the dialog's own window settings size
            // it.
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_two_buttons, null);

            TextView cancelBtn = dialogView.findViewById(R.id.cancel);
            TextView okBtn = dialogView.findViewById(R.id.ok);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);

            // The dialog cannot be cancelled, so the back key and outside taps leave it open; only
            // OK or Cancel closes it.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();

            okBtn.setOnClickListener(view -> {
                // logout starts asynchronous work and shows its own progress dialog. This
                // confirmation dialog closes right after.
                logout();
                dialog.dismiss();
            });

            cancelBtn.setOnClickListener(view -> {
                dialog.dismiss();
            });

            //Transparent background
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(AppUtils.dpToPx(300.00f), ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog.show();

        });

        choosePicButton.setOnClickListener(view -> {
            pickProfileImage();
        });

        contactButton.setOnClickListener(view -> {
            startActivity(new Intent(SettingsActivity.this, ContactUsActivity.class));
        });

        rateButton.setOnClickListener(view -> {

            Intent rateIntent = new Intent(SettingsActivity.this, RateAppActivity.class);
            // The flag marks this launch as coming from a user tap.
            rateIntent.putExtra("is_user_click", true);
            startActivity(rateIntent);
        });

        // The label always comes from the string resource, whatever text the layout sets.
        shareButton.setText(getString(R.string.refer_earn));
        shareButton.setOnClickListener(view -> {

            startActivity(new Intent(SettingsActivity.this, ReferActivity.class));
        });

        transactionHistoryButton.setOnClickListener(view -> {
            startActivity(new Intent(SettingsActivity.this, TransactionHistoryActivity.class));
        });

        withdrawButton.setOnClickListener(view -> {
            startActivity(new Intent(SettingsActivity.this, TransferOptionsActivity.class));
        });

        accountButton.setOnClickListener(view -> {
            startActivity(new Intent(SettingsActivity.this, AccountActivity.class));
        });

        faqsButton.setOnClickListener(view -> {
            Intent faqIntent = new Intent(SettingsActivity.this, FaqsActivity.class);
            faqIntent.putExtra("link", "https://www.examplestudio.example//rewardr/faq");
            startActivity(faqIntent);
        });

        // The version number comes from the CheckAppActivity.APP_VERSION constant.
        String appVersion = "Version " + CheckAppActivity.APP_VERSION + " \u00a9 2021 Rewardr by Example Studio. All rights reserved.";
        appVersionText.setText(appVersion);

        //load profile pic
        String profilePicUrl = preferences.getString("profile_pic_url", "");
        // A cached URL is loaded right away. With none cached, fetchProfilePic asks the server and
        // caches the result, so later visits skip that request.
        if (!profilePicUrl.equals("")) {
            setProfileImage(profilePicUrl);
        } else {
            fetchProfilePic();
        }

        String appId = preferences.getString("app_id", "");
        String uid = preferences.getString("uid", "");
        String firstName = preferences.getString("first_name", "");
        String lastName = preferences.getString("last_name", "");
        String bio = preferences.getString("bio", "");

        // All of this is wired only when a first name is cached. With an empty first name, the
        // edit button gets no listener and the name and ID keep their layout text.
        if (!firstName.equals("")) {
            // An empty last name leaves a trailing space; first "A" with last "" shows "A ".
            nameText.setText(firstName + " " + lastName);
            appIdText.setText(Html.fromHtml("<b>User ID:</b> " + appId));

            editUserButton.setOnClickListener(view -> {

                // The progress dialog opens before the request. The reply goes to
                // UserDetailsCallback together with this activity, and this block does not open
                // the edit dialog itself.
                progressDialog.show();

                //get user details again from backend
                AppUtils.createApiService(this).getUserDetails(uid).enqueue(new UserDetailsCallback(SettingsActivity.this));

            });
        }

        // The bio row appears only when a bio is cached; an empty string hides it.
        if (!bio.isEmpty()) {
            bioText.setVisibility(View.VISIBLE);
            bioText.setText(Html.fromHtml("<b>About you: </b>" + bio));
        } else
            bioText.setVisibility(View.GONE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // result is filled only when the intent carries data. Other request codes skip this block
        // and go straight to super.
        CropImage.ActivityResult result = null;

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            if (data != null) {
                result = data.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT);
            }

            if (resultCode == RESULT_OK) {

                Uri resultUri = result.getUri();

                // The crop output URI's path is used as a local file path. If that file does not
                // exist, nothing is shown or uploaded, and no message appears.
                File file = new File(resultUri.getPath());
                if (file.exists()) {

                    // The chosen image appears in the view at once from the local file, before the
                    // upload finishes.
                    progressDialog.show();
                    //update UI
                    Picasso.get().load(file).into(profilePicView);

                    //Creating request body for file
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                    //Create MultipartBody.Part using file request-body,file name and part name
                    MultipartBody.Part part = MultipartBody.Part.createFormData("profile_pic", file.getName(), requestBody);

                    //Create request body with user id
                    RequestBody userId = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(AppUtils.userId));

                    //send image to backend
                    AppUtils.createApiService(SettingsActivity.this).uploadProfilePicture(userId, part).enqueue(new SettingsActionCallback(SettingsActivity.this));

                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Only the crop library's error code shows a message. Other non-OK codes, such as
                // a cancelled crop, do nothing.
                Toast.makeText(this, "Unable to pick image", Toast.LENGTH_SHORT).show();
            }
        }
        // super still receives every result, including crop results, so other handlers in the
        // activity see them too.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Asks for read and write storage permission through TedPermission. The crop screen opens only
     * when both are granted; on denial the library shows the denied message.
     */
    public void pickProfileImage() {

        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

                //open crop screen with guidelines on
                CropImageOptions options = new CropImageOptions();
                options.guidelines = CropImageView.Guidelines.ON;
                Activity activity = SettingsActivity.this;
                options.validate();
                options.validate();
                Intent cropIntent = new Intent();
                cropIntent.setClass(activity, CropImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                // This request code is the one onActivityResult checks, which sends the crop
                // result back there.
                activity.startActivityForResult(cropIntent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        };

        TedPermission.with(SettingsActivity.this)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("Please turn on storage access permission for uploading profile image")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Fetches the profile picture URL for AppUtils.userId. A null body, as on an error response,
     * changes nothing; a null pic shows the default drawable; otherwise the URL is displayed and
     * cached.
     */
    public final void fetchProfilePic() {
        Log.e("SettingsActivity", "getProfilePicUrlRequest: called");

        AppUtils.createApiService(this).getProfilePic(AppUtils.userId).enqueue(new Callback<ProfilePicResponse>() {
            @Override
            public void onResponse(Call<ProfilePicResponse> call, Response<ProfilePicResponse> response) {

                ProfilePicResponse responseBody = response.body();
                if (responseBody != null) {

                    if (responseBody.getPic() != null) {
                        Log.e("SettingsActivity", "profilePic: " + responseBody.getPic());
                        setProfileImage(responseBody.getPic());
                        // Caching the URL lets onCreate load it directly on later visits instead
                        // of calling this method.
                        saveImageUrlLocally(responseBody.getPic());
                    } else
                        profilePicView.setImageResource(R.drawable.male_user);
                }

            }

            @Override
            public void onFailure(Call<ProfilePicResponse> call, Throwable t) {
                setProfileImage(null);

            }

        });
    }

    /**
     * The Google sign-out and revoke calls only log when they finish. The backend logout request
     * is sent at once, without waiting for them. The reply goes to LogoutCallback with this
     * activity.
     */
    public void logout() {

        //signout from google account
        signInClient.signOut().addOnCompleteListener(task -> {
            Log.e("SettingsActivity", "onComplete: Signed Out");
        });

        //revoke access
        signInClient.revokeAccess().addOnCompleteListener(task -> {
            Log.e("SettingsActivity", "onComplete: Access Revoked");
        });

        progressDialog.show();
        // Making the progress dialog non-cancelable keeps the screen blocked while the logout
        // request runs.
        progressDialog.setCancelable(false);

        Map<String, String> params = new HashMap<>();
        // The server receives the id as a string form field named user_id.
        params.put("user_id", String.valueOf(AppUtils.userId));

        AppUtils.createApiService(this).logout(params).enqueue(new LogoutCallback(SettingsActivity.this));
    }

    public final void navigateToLogin() {
        Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
        // The login screen starts a new task, so Back does not return to the logged-out screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // finish() closes this screen as well as clearing the task, so this instance ends at once.
        finish();
    }

    /**
     * Shows a message with an OK button that only dismisses it. Nothing happens if the builder is
     * null, which is the case before onCreate. Since the builder is shared, each call sets the
     * title, message and button again.
     */
    public static void showAlertDialog(SettingsActivity activity, String title, String message) {
        if (activity.dialogBuilder != null) {

            activity.dialogBuilder.setTitle(title);
            activity.dialogBuilder.setMessage(message);

            //onclick dismiss
            DialogInterface.OnClickListener listener = (dialog, which) -> dialog.dismiss();

            activity.dialogBuilder.setPositiveButton("OK", listener);
            AlertDialog dialog = activity.dialogBuilder.create();
            dialog.show();
        }
    }


    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background. The
     * name, ID and bio views on this screen are not refreshed by this method (SettingsUpdateCallback
     * shows the saved edit).
     */
    public static void saveUserDetails(SettingsActivity activity, String firstName, String lastName, String appId, String email, String bio) {

        // All five keys go in one edit, so they are applied together. An empty bio is stored as
        // "", which hides the bio row the next time onCreate runs.
        activity.preferencesEditor = activity.preferences.edit();
        activity.preferencesEditor.putString("first_name", firstName);
        activity.preferencesEditor.putString("last_name", lastName);
        activity.preferencesEditor.putString("app_id", appId);
        activity.preferencesEditor.putString("email", email);
        activity.preferencesEditor.putString("bio", bio);
        activity.preferencesEditor.apply();
    }

    /**
     * Stores the URL under the key onCreate reads. On later visits setProfileImage gets it
     * directly and fetchProfilePic is skipped.
     */
    public final void saveImageUrlLocally(String url) {
        Log.e("SettingsActivity", "saveImageUrlLocally: called. url: " + url);
        preferencesEditor = preferences.edit();
        preferencesEditor.putString("profile_pic_url", url);
        preferencesEditor.apply();
    }

    /**
     * Opens an edit form filled with the given values. Submit checks the fields, then sends the
     * edit for AppUtils.uid. Cancel just closes the form and sends nothing.
     */
    public final void showEditUserDialog(String firstName, String lastName, String appId, String email, String bio) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dialog_edit_user, null);
        builder.setView(dialogView);
        AlertDialog newUserDialog = builder.create();

        EditText firstNameField = dialogView.findViewById(R.id.etFirstName);
        EditText lastNameField = dialogView.findViewById(R.id.etLastName);
        EditText appIdField = dialogView.findViewById(R.id.etAppId);
        EditText emailField = dialogView.findViewById(R.id.etEmail);
        EditText bioField = dialogView.findViewById(R.id.etBio);
        Button submitBtn = dialogView.findViewById(R.id.submit);
        Button cancelBtn = dialogView.findViewById(R.id.cancel);

        firstNameField.setText(firstName);
        lastNameField.setText(lastName);
        appIdField.setText(appId);
        emailField.setText(email);
        bioField.setText(bio);

        submitBtn.setOnClickListener(v -> {

            String newFirstName = firstNameField.getText().toString();
            String newLastName = lastNameField.getText().toString();
            String newAppId = appIdField.getText().toString();
            String newEmail = emailField.getText().toString();
            String newBio = bioField.getText().toString();

            // Bio is the only optional field. First name, last name, app ID and email must all be
            // non-empty, and an empty bio passes.
            if (newFirstName.isEmpty() || newLastName.isEmpty() || newAppId.isEmpty() || newEmail.isEmpty()) {
                AppUtils.showToast(this, "Please fill all the fields");

            } else if (!Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
                Toast.makeText(this, "Please enter valid email", Toast.LENGTH_SHORT).show();

            } else {

                // The form closes only once the input is valid, so invalid input keeps the typed
                // values on screen.
                newUserDialog.dismiss();

                progressDialog.show();

                // The new values go both to the request and to SettingsUpdateCallback, so the
                // callback has them without reading the closed form's fields.
                AppUtils.createApiService(this).editUser(AppUtils.uid, newFirstName, newLastName, newAppId, newEmail, newBio).enqueue(new SettingsUpdateCallback(SettingsActivity.this, newFirstName, newLastName, newAppId, newEmail, newBio));
            }
        });

        cancelBtn.setOnClickListener(view -> {
            newUserDialog.dismiss();
        });

        // The window background and size are set after show(), using the same 300dp width as the
        // logout dialog.
        newUserDialog.show();

        //Transparent background
        newUserDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        newUserDialog.getWindow().setLayout(Math.round(AppUtils.dpToPx(300.00f)), ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Loads the URL from Picasso's cache only first, since the OFFLINE policy skips the network.
     * If that fails, a second request without that policy fetches it online. Both outcomes are
     * only logged.
     */
    public void setProfileImage(String url) {
        Log.e("SettingsActivity", "setProfileImage: called");

        RequestCreator requestCreator = Picasso.get().load(url);
        // This runs before into(), so the policy applies to the first attempt only; the retry
        // below uses Picasso's default policy.
        requestCreator.networkPolicy(NetworkPolicy.OFFLINE);
        requestCreator.into(profilePicView,
                new com.squareup.picasso.Callback() {

                    @Override
                    public void onSuccess() {
                        Log.e("SettingsActivity", "onSuccess: image loaded successfully offline.");
                    }

                    @Override
                    public void onError(Exception e) {

                        Picasso.get()
                                .load(url)
                                .into(profilePicView,
                                        new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                Log.e("SettingsActivity", "onSuccess: image loaded online successfully.");
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                Log.e("SettingsActivity", "onError: onFailure: image failed to load online.");
                                            }
                                        });


                    }
                });
    }
}
