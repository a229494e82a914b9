/*
 * Lets the user link a PayPal account (email or PayPal.me link) and withdraw wallet dollars to it.
 * onCreate wires the views and starts the account fetch, passing this activity to
 * PaypalInfoCallback. The public fields and the updateBalanceView and updateVerifyStatus methods
 * render account data handed to them. Send validates the amount against the balance, the minimum
 * and an optional maximum. transferBalance then posts a form of string parameters, and success
 * opens PaymentSuccessfulActivity. The account dialog validates the id and posts it with the
 * device's ANDROID_ID to TransferToPaypalCallback. Phone verification returns through request code
 * 1001 and repeats the account fetch.
 */
package com.normero.rewardr.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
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

import com.normero.rewardr.ApiResponses.GetPaypalResponse;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;
import com.normero.rewardr.R;

import java.util.HashMap;

import androidx.appcompat.app.AlertDialog;
import app.util.AppUtils;

import app.offerwall2.TransferToPaypalCallback;
import app.offerwall2.PaypalInfoCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferToPaypalActivity extends BaseActivity {

    public LinearLayout addAccountContainer;
    public ImageView paypalIcon;
    public TextView paypalText;
    public TextView subtitleText;

    public EditText amountInput;
    public Button sendButton;

    public String paypalId; // Stores the user-entered PayPal ID
    public Double minAmount; // Stores the minimum withdrawal amount from API
    /**
     * Dollar balance; 0 until set, so the Send balance check rejects every positive amount before
     * then.
     */
    public float walletBalance;

    public CardView mobileVerifyCard;
    public LinearLayout verifyLayout;
    public ImageView mobileVerifyIcon;
    public TextView mobileVerifyText;
    public GetPaypalResponse paypalResponse;

    public int transferCount;
    /**
     * Upper withdrawal limit, checked only while maxLimitEnabled is true; that flag starts false,
     * so the maximum check is off until something sets it.
     */
    public Double maxAmount;
    public boolean maxLimitEnabled = false;


    /**
     * Both branches write the same subtitle; only the icon and label depend on whether an account
     * name is present. Balance prints with two decimals (12.0 → "$12.00") and the minimum as
     * Double text, e.g. "$5.0".
     */
    public static void updateBalanceView(TransferToPaypalActivity activity, String accountName, Double minAmt, float balance) {
        if (accountName != null) {
            activity.paypalIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.paypal_icon_blue));
            String subtitle = "You have $" + String.format("%.2f", balance)
                    + " in your wallet. Minimum transferable amount to PayPal is $" + minAmt;
            activity.paypalText.setText(accountName);
            activity.subtitleText.setText(subtitle);
        } else {
            activity.resetPaypalIcon();
            String subtitle = "You have $" + String.format("%.2f", balance)
                    + " in your wallet. Minimum transferable amount to PayPal is $" + minAmt;
            activity.paypalText.setText("Add your PayPal account");
            activity.subtitleText.setText(subtitle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.violetGradientColor));

        setContentView(R.layout.activity_transfer_to_paypal);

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

        verifyLayout.setVisibility(View.GONE);

        // Back button click listener
        findViewById(R.id.back).setOnClickListener(view -> finish());

        paypalIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_circle_outline_red_blue));

        // Same fetch as after a successful phone verification in onActivityResult; its response
        // goes to PaypalInfoCallback with this activity.
        showProgress();
        AppUtils.createApiService(TransferToPaypalActivity.this)
                .getPaypalAccount(AppUtils.userId)
                .enqueue(new PaypalInfoCallback(this));

        // Add PayPal account click listener
        addAccountContainer.setOnClickListener(v -> showPaypalAccountDialog());

        sendButton.setOnClickListener(v -> {
            String text = amountInput.getText().toString();
            try {
                double amountToSend = Double.parseDouble(text);
                // Order: balance, minimum, then the optional maximum. With balance 12.00, min 5.0
                // and max 10.0 enabled, 11 fails the maximum and 4 fails the minimum. The minimum is
                // skipped until the account load has one.
                if (amountToSend > this.walletBalance) {
                    showAlert("Error", "Wallet balance is insufficient");
                } else if (this.minAmount != null && amountToSend < this.minAmount) {
                    showAlert("Error", "Minimum withdrawal limit is $" + this.minAmount);
                } else if (this.maxLimitEnabled && amountToSend > this.maxAmount) {
                    showAlert("Error", "Maximum withdrawal limit is $" + this.maxAmount);
                } else {
                    transferBalance(amountToSend);
                }
            } catch (NumberFormatException e) {
                Toast.makeText(TransferToPaypalActivity.this, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the appcompat AlertDialog imported above; OK only closes it.
     */
    public final void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TransferToPaypalActivity.this);
        builder.setTitle(title);
        builder.setMessage(message);
        DialogInterface.OnClickListener listener = (dialog, which) -> dialog.dismiss();
        builder.setPositiveButton("OK", listener);
        builder.show();
    }

    /**
     * Without a linked id this opens the account dialog and returns, so the user must tap Send
     * again after linking. Send is disabled until the response or failure arrives.
     */
    public final void transferBalance(Double amountToSend) {
        Log.e("TransferToPaypalActivit", "transferBalancePaypal: called");
        if (paypalId == null) {
            showPaypalAccountDialog();
            return;
        }

        sendButton.setEnabled(false);
        showProgress();
        // Every value travels as a string, e.g. amount 7.5 → "7.5" and a float balance of 12.0 →
        // "12.0". The currency is fixed to "usd" and the destination to "paypal".
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(AppUtils.uid));
        params.put("amount", String.valueOf(amountToSend));
        params.put("currency", "usd");
        params.put("rewards_before", String.valueOf(walletBalance));
        params.put("transfer_to", "paypal");
        params.put("paypal_id", paypalId);
        Log.e("TransferToPaypalActivit", "transferBalancePaypal: params: " + params);

        Call<StatusMsgResponse> call = AppUtils.createApiService(TransferToPaypalActivity.this).transferToPaypal(params);
        call.enqueue(new Callback<StatusMsgResponse>() {
            @Override
            public void onResponse(Call<StatusMsgResponse> call, Response<StatusMsgResponse> response) {
                Log.e("TransferToPaypalActivit", "onResponse: " + response);
                hideProgress();
                sendButton.setEnabled(true);
                StatusMsgResponse res = response.body();
                if (res != null) {
                    if (res.getStatus() == 200) {
                        Intent intent = new Intent(TransferToPaypalActivity.this, PaymentSuccessfulActivity.class);
                        intent.putExtra("text", res.getMessage());
                        // The success screen also gets the amount sent, alongside the server
                        // message.
                        intent.putExtra("amount", amountToSend);
                        startActivity(intent);
                        finish();
                    } else {
                        // A null body skips both branches, so only the progress is hidden and Send
                        // re-enabled.
                        showFailure(TransferToPaypalActivity.this, "FAILURE", res.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
                Log.e("TransferToPaypalActivit", "onFailure: " + t.getMessage());
                hideProgress();
                sendButton.setEnabled(true);
                showToast("Something went wrong");
            }
        });
    }

    /**
     * Static wrapper that shows the failure through the given activity's showAlert.
     */
    public static void showFailure(TransferToPaypalActivity activity, String title, String message) {
        activity.showAlert(title, message);
    }

    /**
     * Shows the verification card. If shouldWarn is true the card is yellow and its tap offers
     * Verify Now, which starts VerifyPhoneActivity for request 1001. Otherwise it is green and its
     * tap shows msg in a plain alert.
     */
    public final void updateVerifyStatus(String msg, boolean shouldWarn) {
        verifyLayout.setVisibility(View.VISIBLE);
        if (shouldWarn) {
            mobileVerifyIcon.setImageDrawable(getResources().getDrawable(R.drawable.info));
            mobileVerifyText.setText("Mobile not verified");
            mobileVerifyCard.setCardBackgroundColor(getResources().getColor(R.color.yellow));
            verifyLayout.setOnClickListener(v -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(TransferToPaypalActivity.this, R.style.MyAlertDialogStyle);
                builder.setTitle("Mobile not verified");
                builder.setMessage(msg);
                DialogInterface.OnClickListener verifyListener = (dialog, which) -> {
                    Intent intent = new Intent(TransferToPaypalActivity.this, VerifyPhoneActivity.class);
                    startActivityForResult(intent, 1001);
                };
                builder.setPositiveButton("Verify Now", verifyListener);
                DialogInterface.OnClickListener listener = (dialog, which) -> dialog.dismiss();
                builder.setNegativeButton("Cancel", listener);
                builder.show();
            });
        } else {
            mobileVerifyIcon.setImageDrawable(getResources().getDrawable(R.drawable.check_circle));
            mobileVerifyText.setText("Mobile verified");
            mobileVerifyCard.setCardBackgroundColor(getResources().getColor(R.color.light_green));
            verifyLayout.setOnClickListener(v -> showAlert("Mobile verified", msg));
        }
    }

    /**
     * Builds the link dialog on each call, so every open starts with fresh views and listeners.
     */
    public final void showPaypalAccountDialog() {
        // Open the dialog with the layout
        AlertDialog.Builder builder = new AlertDialog.Builder(TransferToPaypalActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.add_paypal_account_dialog, null);
        builder.setView(dialogView);

        // Create the dialog
        AlertDialog dialog = builder.create();

        TextView manageNow = dialogView.findViewById(R.id.manage_now_text);
        TextView okText = dialogView.findViewById(R.id.ok_text);
        EditText paypalIdEditText = dialogView.findViewById(R.id.paypal_id_edittext);

        paypalIdEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        // Rejects whitespace in the entered id
        paypalIdEditText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            if (source.equals("")) { // for backspace
                return source;
            }
            if (source.toString().matches("[\\S]+")) {
                return source;
            }
            return "";
        }});

        // Forces the field to keep the "paypal.me/" prefix. An edit that breaks it resets the
        // whole field to the bare prefix, e.g. "paypal.me/jo" edited to "paypal.mejo" becomes
        // "paypal.me/". The setText inside re-enters the watcher, but the new text starts with the
        // prefix, so it stops there.
        TextWatcher prefixWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().startsWith("paypal.me/")) {
                    paypalIdEditText.setText("paypal.me/");
                    Selection.setSelection(paypalIdEditText.getText(), paypalIdEditText.getText().length());
                }
            }
        };

        RadioButton firstEmail = dialogView.findViewById(R.id.radioFirst);
        firstEmail.setText("Email");
        RadioButton secondLink = dialogView.findViewById(R.id.radioSecond);
        secondLink.setText("PayPal.me link");
        RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroup);

        // The watcher must be removed before the Email branch clears the field, or it would put
        // the prefix straight back. The link branch writes the prefix before adding the watcher.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radioFirst) {
                paypalIdEditText.removeTextChangedListener(prefixWatcher);
                paypalIdEditText.setText("");
                paypalIdEditText.setHint(R.string.enter_paypal_email);
                Selection.setSelection(paypalIdEditText.getText(), paypalIdEditText.getText().length());
            } else {
                paypalIdEditText.setHint(R.string.enter_paypalme_id);
                paypalIdEditText.setText("paypal.me/");
                Selection.setSelection(paypalIdEditText.getText(), paypalIdEditText.getText().length());
                paypalIdEditText.addTextChangedListener(prefixWatcher);
            }
        });
        // Type 1 is the PayPal.me link, matching the type sent on OK. Checking a radio can run the
        // group listener, which then sets the hint and text for that type.
        if (paypalResponse != null && paypalResponse.getAccountType() == 1) {
            paypalIdEditText.setHint(R.string.enter_paypal_email);
            secondLink.setChecked(true);
        } else {
            paypalIdEditText.setHint(R.string.enter_paypalme_id);
            firstEmail.setChecked(true);
        }

        // Prefilled after the radio is checked so the listener's clearing does not wipe it. In
        // link mode, a saved id without the prefix is replaced by the bare prefix through the
        // watcher.
        if (paypalId != null) {
            paypalIdEditText.setText(paypalId);
            Selection.setSelection(paypalIdEditText.getText(), paypalIdEditText.getText().length());
        }

        okText.setOnClickListener(v -> {
            Toast t;
            if (paypalIdEditText.getText().toString().isEmpty()) {
                t = Toast.makeText(TransferToPaypalActivity.this, "Please enter a paypal id", Toast.LENGTH_SHORT);
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.radioFirst && !(!TextUtils.isEmpty(paypalIdEditText.getText()) && Patterns.EMAIL_ADDRESS.matcher(paypalIdEditText.getText()).matches())) {
                t = Toast.makeText(TransferToPaypalActivity.this, "Please enter a valid paypal email", Toast.LENGTH_LONG);
            } else if (radioGroup.getCheckedRadioButtonId() != R.id.radioSecond || paypalIdEditText.getText().toString().startsWith("paypal.me/")) {
                // Lowercased before sending, e.g. "paypal.me/JohnDoe" → "paypal.me/johndoe".
                String accountId = paypalIdEditText.getText().toString().toLowerCase();
                int accountType = radioGroup.getCheckedRadioButtonId() == R.id.radioSecond ? 1 : 0;
                showProgress();
                // The device's Settings.Secure.ANDROID_ID is sent with the account.
                String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                AppUtils.createApiService(this).
                        addPaypal(String.valueOf(AppUtils.uid), accountId, accountType, deviceId)
                        .enqueue(new TransferToPaypalCallback(this, accountId, accountType));
                // Returning here skips t.show(), since no toast is created on the success path.
                // The dialog closes once the request is queued.
                dialog.dismiss();
                return;
            } else {
                t = Toast.makeText(TransferToPaypalActivity.this, "Please enter a valid paypal.me link in the format paypal.me/johndoe", Toast.LENGTH_LONG);
            }
            t.show();
        });

        manageNow.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(AppUtils.dpToPx(300.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Puts back the add icon shown when no account is linked.
     */
    public final void resetPaypalIcon() {
        paypalIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_circle_outline_red_blue));
    }

    /**
     * Only request 1001 is handled. RESULT_OK repeats the account fetch so the card and balance
     * refresh; any other result shows a failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                showProgress();
                AppUtils.createApiService(TransferToPaypalActivity.this)
                        .getPaypalAccount(AppUtils.userId)
                        .enqueue(new PaypalInfoCallback(this));
            } else {
                showToast("Mobile verification failed");
            }
        }
    }

}
