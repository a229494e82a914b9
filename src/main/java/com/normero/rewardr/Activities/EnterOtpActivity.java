/*
 * Verifies a phone number with a one-time code and signs the user in with the resulting
 * credential. onCreate builds the full number from the "code" and "mobile" extras, starts
 * verification, and wires the sign-in button. The callbacks object stores the verification id when
 * a code is sent, and the button later pairs that id with the typed code. Whether the code is
 * typed, received automatically, or the device is verified with no code at all, sign-in goes
 * through auth, and an OtpTokenListener handles the result. A verification failure shows its
 * message as a toast.
 */
package com.normero.rewardr.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.normero.rewardr.R;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.offerwall2.OtpTokenListener;

public class EnterOtpActivity extends AppCompatActivity {

    public ProgressBar progressBar;
    public EditText codeInput;
    public FirebaseAuth auth;
    public String verificationId;
    public String mobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_otp);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightBlue));

        // FirebaseAuth.getInstance() needs a default FirebaseApp, so initialisation must come
        // before it.
        FirebaseApp.initializeApp(this);

        auth = FirebaseAuth.getInstance();

        progressBar = findViewById(R.id.progressbar);
        codeInput = findViewById(R.id.editTextCode);

        // The country code and local number are joined after a plus sign; for example, code "44"
        // and mobile "7000000000" give "+447000000000".
        String number = "+" + getIntent().getStringExtra("code") + getIntent().getStringExtra("mobile");
        // Only the local part is kept here, without the country code.
        mobile = getIntent().getStringExtra("mobile");

        progressBar.setVisibility(View.VISIBLE);
        FirebaseAuth instance = FirebaseAuth.getInstance(FirebaseApp.getInstance());
        // Starts phone number verification with a 60 second timeout
        PhoneAuthProvider.getInstance(instance).verifyPhoneNumber(number, 60L, TimeUnit.SECONDS, TaskExecutors.MAIN_THREAD, callbacks);


        findViewById(R.id.buttonSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String code = codeInput.getText().toString().trim();

                // Input shorter than six characters is rejected with an error on the field.
                // Nothing checks for digits or for an upper length.
                if (code.isEmpty() || code.length() < 6) {
                    codeInput.setError("Enter code...");
                    codeInput.requestFocus();
                    return;
                }

                // verificationId is assigned only in onCodeSent, so this pairs the typed code with
                // the id from the latest sent code.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
                auth.signInWithCredential(credential)
                        .addOnCompleteListener(new OtpTokenListener(EnterOtpActivity.this));

            }
        });

    }

    public PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(String sentVerificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(sentVerificationId, forceResendingToken);

            // Kept in the activity field so that the button handler and onVerificationCompleted
            // can both build a credential from it.
            verificationId = sentVerificationId;
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // If the received credential carries a code, it is shown in the input and submitted
            // through the same path as the button. A device verified at once gets a credential
            // without a code, which signs in as it is.
            String code = phoneAuthCredential.getSmsCode();
            if (code != null) {
                codeInput.setText(code);

                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
                auth.signInWithCredential(credential)
                        .addOnCompleteListener(new OtpTokenListener(EnterOtpActivity.this));
            } else {
                auth.signInWithCredential(phoneAuthCredential)
                        .addOnCompleteListener(new OtpTokenListener(EnterOtpActivity.this));
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            Toast.makeText(EnterOtpActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

}
