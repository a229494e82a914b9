/*
 * Lets the user link a Google Pay account (mobile number or UPI ID) and withdraw wallet money to
 * it in rupees. onCreate wires the views and listeners and calls loadAccount. loadAccount fills
 * the shared fields (saved id, minimum, conversion rate and a rupee balance) and then redraws the
 * header and the mobile-verification card. Send reads these fields to validate the amount before
 * transferBalance posts the withdrawal. A successful withdrawal opens PaymentSuccessfulActivity. A
 * successful phone verification returns through onActivityResult with code 1001, which reloads the
 * account.
 */
package com.normero.rewardr.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.method.BaseKeyListener;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.normero.rewardr.ApiResponses.GetPaytmResponse;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;
import com.normero.rewardr.R;

import app.util.AppUtils;

import app.offerwall2.TransferToGoogleCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferToGoogleActivity extends BaseActivity {

    public LinearLayout addAccountContainer;
    public ImageView paypalIcon;
    public TextView paypalText;
    public TextView subtitleText;

    public EditText amountInput;
    public Button sendButton;

    /**
     * One progress dialog shared by loadAccount, the link dialog's OK button and transferBalance;
     * each shows it before starting its request.
     */
    public ProgressDialog loadingDialog;

    public String googlePayId; // Stores the Google Pay account id
    public Double minAmount; // Stores the minimum withdrawal amount from API
    /**
     * Rupee balance: the server's wallet balance times conversionRate, e.g. 2.5 × 80.0 = 200.0. It
     * stays 0 until loadAccount succeeds, so before then the Send check rejects every positive
     * amount as insufficient.
     */
    public float walletBalance;
    /**
     * INR per USD as sent by the server; used for the balance and printed in the subtitle.
     */
    public Double conversionRate;

    public CardView mobileVerifyCard;
    public LinearLayout verifyLayout;
    public ImageView mobileVerifyIcon;
    public TextView mobileVerifyText;
    /**
     * Last account response; its account type (1 = UPI, otherwise mobile) picks which radio the
     * link dialog starts on.
     */
    public GetPaytmResponse paytmResponse;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.violetGradientColor));

        setContentView(R.layout.activity_transfer_to_google);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");

        // Initialize views
        addAccountContainer = findViewById(R.id.add_paypal_container);
        paypalIcon = findViewById(R.id.paypal_icon);
        paypalText = findViewById(R.id.paypal_text);
        subtitleText = findViewById(R.id.subtitle);
        amountInput = findViewById(R.id.amount_text);
        sendButton = findViewById(R.id.send_button);
        verifyLayout = findViewById(R.id.linLayoutVerify);
        mobileVerifyIcon = findViewById(R.id.mobileVerifyIcon);
        mobileVerifyText = findViewById(R.id.mobileVerifyText);
        mobileVerifyCard = findViewById(R.id.mobileVerifyCard);

        // Hidden until loadAccount gets a non-null body and decides between the verified and
        // not-verified card.
        verifyLayout.setVisibility(View.GONE);

        // Back button click listener
        findViewById(R.id.back).setOnClickListener(v -> finish());

        paypalIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_circle_outline_red_blue));

        // The response arrives asynchronously, so the listeners set below can run while the fields
        // still hold their defaults.
        loadAccount();

        // Add Google Pay account click listener
        addAccountContainer.setOnClickListener(v -> {
            // Open the dialog with the layout
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(TransferToGoogleActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.add_paypal_account_dialog, null);


            builder.setView(dialogView);

            // Create the dialog
            androidx.appcompat.app.AlertDialog dialog = builder.create();


            TextView header = dialogView.findViewById(R.id.header_text);
            TextView body = dialogView.findViewById(R.id.text_body);
            header.setText("Google Pay Account");
            body.setText("Please enter your Google Pay account below");

            TextView manageNow = dialogView.findViewById(R.id.manage_now_text);
            TextView okText = dialogView.findViewById(R.id.ok_text);
            EditText paypalIdEditText = dialogView.findViewById(R.id.paypal_id_edittext);


            RadioButton mobileRadio = dialogView.findViewById(R.id.radioFirst);
            mobileRadio.setText("Mobile number");
            RadioButton upiRadio = dialogView.findViewById(R.id.radioSecond);
            upiRadio.setText("UPI ID");
            RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroup);

            // Switching type clears the field and swaps its rules. Mobile allows up to 10
            // characters with the digits-only key listener, and UPI allows up to 100 characters of
            // free text without auto-capitalisation.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                BaseKeyListener keyListener;
                if (checkedId == R.id.radioFirst) {
                    paypalIdEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    paypalIdEditText.setText("");
                    paypalIdEditText.setHint(R.string.enter_google_mobile);
                    keyListener = new DigitsKeyListener();
                } else {
                    paypalIdEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                    paypalIdEditText.setText("");
                    paypalIdEditText.setHint(R.string.enter_google_upi);
                    keyListener = new TextKeyListener(TextKeyListener.Capitalize.NONE, false);
                }
                paypalIdEditText.setKeyListener(keyListener);
            });


            // Checking a radio here can fire the group listener above, which clears the text. That
            // is why the saved id is filled in only after this block.
            if (paytmResponse != null && paytmResponse.getAccountType() == 1) {
                paypalIdEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                paypalIdEditText.setHint(R.string.enter_google_upi);
                paypalIdEditText.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.NONE, false));

                upiRadio.setChecked(true);
            } else {
                paypalIdEditText.setKeyListener(new DigitsKeyListener());
                paypalIdEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                paypalIdEditText.setHint(R.string.enter_google_mobile);
                mobileRadio.setChecked(true);
            }

            // Prefill with the linked id and put the caret at its end so the user can edit it
            // straight away.
            if (googlePayId != null) {
                paypalIdEditText.setText(googlePayId);
                Selection.setSelection(paypalIdEditText.getText(), paypalIdEditText.getText().length());
            }

            okText.setOnClickListener(v1 -> {
                if (!paypalIdEditText.getText().toString().isEmpty()) {
                    String userInput = paypalIdEditText.getText().toString();
                    // Type 1 is UPI and 0 is mobile. With the 10-character cap, a mobile entry
                    // must be exactly 10 characters, e.g. "98765" is rejected, while any non-empty
                    // UPI text goes through.
                    int accountType = radioGroup.getCheckedRadioButtonId() == R.id.radioSecond ? 1 : 0;
                    if (userInput.length() < 10 && accountType == 0) {
                        Toast.makeText(TransferToGoogleActivity.this, "Please enter valid Google number", Toast.LENGTH_SHORT).show();
                    } else {
                        // The result of the link request is handled by TransferToGoogleCallback,
                        // which gets this activity and the entered text. The dialog closes right
                        // after the request is queued.
                        loadingDialog.show();
                        AppUtils.createApiService(TransferToGoogleActivity.this)
                                .linkGooglePay(AppUtils.uid, userInput, accountType)
                                .enqueue(new TransferToGoogleCallback(this, userInput));
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(TransferToGoogleActivity.this, "Please enter your Google Pay account", Toast.LENGTH_SHORT).show();
                }
            });

            manageNow.setOnClickListener(v2 -> dialog.dismiss());

            // Show the dialog
            dialog.show();
            // Applied after show() so the transparent background and the 300 dp width replace the
            // window settings the dialog sets when shown.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(AppUtils.dpToPx(300.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        });

        // Handle Google Pay transfer
        sendButton.setOnClickListener(v -> {
            String amountStr = amountInput.getText().toString();
            // Empty or non-numeric text lands in the NumberFormatException branch. The checks run
            // balance first, then minimum, both in rupees; the minimum is skipped until loadAccount
            // has one.
            try {
                double amountToSend = Double.parseDouble(amountStr);

                if (amountToSend > walletBalance) {
                    showAlert("Error", "Wallet balance is insufficient");
                } else if (minAmount != null && amountToSend < minAmount) {
                    showAlert("Error", "Minimum withdrawal limit for Google Pay is ₹" + minAmount);
                } else {
                    transferBalance(amountToSend);
                }

            } catch (NumberFormatException e) {
                Toast.makeText(TransferToGoogleActivity.this, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the account, then stores its fields and redraws the screen. A null body or a network
     * failure only dismisses the progress dialog and leaves earlier values in place. Runs from
     * onCreate and again after a successful phone verification.
     */
    public final void loadAccount() {
        loadingDialog.show();
        Call<GetPaytmResponse> call = AppUtils.createApiService(TransferToGoogleActivity.this).getGoogleAccount(AppUtils.uid);
        call.enqueue(new Callback<GetPaytmResponse>() {
            @Override
            public void onResponse(Call<GetPaytmResponse> call, Response<GetPaytmResponse> response) {
                loadingDialog.dismiss();
                GetPaytmResponse res = response.body();
                if (res != null) {
                    paytmResponse = res;

                    // A missing id in the response keeps any id already held rather than clearing
                    // it.
                    if (res.getPaytmId() != null) googlePayId = res.getPaytmId();

                    minAmount = res.getMinAmt();
                    conversionRate = res.getConversionRate();
                    // The server balance is in dollars; e.g. 3.0 at a rate of 83.5 gives 250.5
                    // rupees.
                    walletBalance = (float) (conversionRate * res.getWalletBalance());

                    updateBalanceView(googlePayId, minAmount, walletBalance);

                    String status = res.getLimitMsg();
                    boolean shouldWarn = res.isLimit();

                    // The card always shows once a body arrives. When isLimit is true the card is
                    // yellow and tapping it offers verification; otherwise it is green and tapping
                    // it just shows the server message.
                    verifyLayout.setVisibility(View.VISIBLE);
                    if (shouldWarn) {
                        mobileVerifyIcon.setImageDrawable(getResources().getDrawable(R.drawable.info));
                        mobileVerifyText.setText("Mobile not verified");
                        mobileVerifyCard.setCardBackgroundColor(getResources().getColor(R.color.yellow));
                        verifyLayout.setOnClickListener(v -> showVerifyDialog("Mobile not verified", status, v));

                    } else {
                        mobileVerifyIcon.setImageDrawable(getResources().getDrawable(R.drawable.check_circle));
                        mobileVerifyText.setText("Mobile verified");
                        mobileVerifyCard.setCardBackgroundColor(getResources().getColor(R.color.light_green));
                        verifyLayout.setOnClickListener(v -> showVerifiedDialog("Mobile verified", status, v));
                    }
                }
            }

            @Override
            public void onFailure(Call<GetPaytmResponse> call, Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Verify Now starts VerifyPhoneActivity with request code 1001, which onActivityResult
     * handles; Cancel only closes the dialog.
     */
    public void showVerifyDialog(String title, String msg, View v) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(msg);
        DialogInterface.OnClickListener verifyListener = (dialog, which) -> {
            Intent intent = new Intent(this, VerifyPhoneActivity.class);
            this.startActivityForResult(intent, 1001);
        };
        builder.setPositiveButton("Verify Now", verifyListener);
        DialogInterface.OnClickListener listener = (dialog, which) -> dialog.dismiss();
        builder.setNegativeButton("Cancel", listener);
        builder.show();
    }

    /**
     * Balance is shown with two decimals (200.0 → "₹200.00"), while the minimum and rate print as
     * Double text, e.g. "100.0". Without a linked account the row shows the add icon and prompt
     * instead of the id.
     */
    public final void updateBalanceView(String accountName, Double minAmt, float balance) {
        String subtitle = "You have ₹" + String.format("%.2f", balance) + " in your wallet. Minimum transferable amount to " + "Google Pay" + " is ₹" + minAmt + ".\nConversion rate: 1 USD = " + conversionRate + " INR.";

        if (accountName != null) {
            paypalIcon.setImageDrawable(getResources().getDrawable(R.drawable.google_pay));
            paypalText.setText(accountName);
        } else {
            paypalIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_circle_outline_red_blue));
            paypalText.setText("Add your Google Pay account");
        }
        subtitleText.setText(subtitle);
    }

    /**
     * Without a linked id no request is made. While a request is pending, Send stays disabled so a
     * second tap cannot start another one.
     */
    public final void transferBalance(Double amountToSend) {
        if (googlePayId == null) {
            showAlert("Error", "Please add your Google Pay account first");
            return;
        }

        sendButton.setEnabled(false);
        loadingDialog.show();
        // Sends the amount, currency "inr", the rupee-converted balance held before the transfer,
        // and the linked id.
        Call<StatusMsgResponse> call = AppUtils.createApiService(TransferToGoogleActivity.this).transferToGoogle(AppUtils.uid, amountToSend, "inr", walletBalance, googlePayId);
        call.enqueue(new Callback<StatusMsgResponse>() {
            @Override
            public void onResponse(Call<StatusMsgResponse> call, Response<StatusMsgResponse> response) {
                loadingDialog.dismiss();
                sendButton.setEnabled(true);
                StatusMsgResponse res = response.body();
                if (res != null) {
                    // Only status 200 counts as success. It opens PaymentSuccessfulActivity with
                    // the server's message and closes this screen. A null body does nothing beyond
                    // dismissing the progress dialog and enabling Send again.
                    if (res.getStatus() == 200) {
                        Intent intent = new Intent(TransferToGoogleActivity.this, PaymentSuccessfulActivity.class);
                        intent.putExtra("text", res.getMessage());
                        startActivity(intent);
                        finish();
                    } else {
                        showAlert("Failure", res.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
                loadingDialog.dismiss();
                sendButton.setEnabled(true);
                showToast("Something went wrong");
                Log.e("TransferToGoogleActivit", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Uses the framework AlertDialog rather than the appcompat one the other dialogs here use; OK
     * only closes it.
     */
    public final void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TransferToGoogleActivity.this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * The verified state offers no action, only an alert with the server's message.
     */
    public void showVerifiedDialog(String title, String msg, View v) {
        showAlert(title, msg);
    }

    /**
     * Only request 1001 (phone verification) is handled. RESULT_OK reloads the account so the card
     * and balance refresh; any other result, including backing out, shows a failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                loadAccount();
            } else {
                showToast("Mobile verification failed");
            }
        }
    }

}
