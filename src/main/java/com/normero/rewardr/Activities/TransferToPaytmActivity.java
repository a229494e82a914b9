/*
 * Lets the user register a Paytm mobile number or UPI ID and send part of their wallet balance to
 * it. onCreate builds the screen and requests the saved account through PaytmInfoCallback, and
 * updateBalanceText redraws the header from the name, minimums and balance it is given. The
 * account dialog posts the entry with addPaytm. The send button checks the amount against
 * walletBalance and the minimum for withdrawalType, and then transfer posts it. A RESULT_OK for
 * request code 1001, which showVerifyDialog uses to start VerifyPhoneActivity, triggers the same
 * account request again.
 */
package com.normero.rewardr.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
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

import app.offerwall2.PaytmInfoCallback;
import app.offerwall2.TransferToPaytmCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferToPaytmActivity extends BaseActivity{


    public LinearLayout addPaypalContainer;
    public LinearLayout linLayoutVerify;

    public ImageView paypalIcon, mobileVerifyIcon;
    public TextView paypalText, mobileVerifyText, subtitleText;
    public CardView mobileVerifyCard;

    public EditText amountEdit;
    public Button sendButton;

    /**
     * withdrawalType 0 selects the wallet minimum and 1 the UPI minimum in the send checks. While
     * paytmAccount is null, transfer stops with an alert instead of posting.
     */
    public String paytmAccount;
    public int withdrawalType;

    /**
     * walletBalance is the upper bound for a send and is also posted with each transfer. The
     * minimums are boxed Doubles, so null can mean not loaded, and the send checks skip a null
     * minimum. conversionRate is only shown in the subtitle, where a null value prints as the text
     * null.
     */
    public float walletBalance;
    public Double minWalletAmount;
    public Double minUpiAmount;
    public Double conversionRate;

    /**
     * Only getAccountType is read, so the dialog opens on the UPI option when it is 1. A null
     * response opens the dialog on the mobile option.
     */
    public GetPaytmResponse paytmResponse;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // VerifyPhoneActivity sets RESULT_OK only after its OTP screen returns success, so
        // reloading the account here picks up the verified number. A cancelled or failed
        // verification only shows a toast.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                showProgress();
                AppUtils.createApiService(this)
                        .getPaytmAccount(AppUtils.uid)
                        .enqueue(new PaytmInfoCallback(TransferToPaytmActivity.this));
            } else {
                showToast("Mobile verification failed");
            }
        }
    }





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor( ContextCompat.getColor(this, R.color.violetGradientColor));
        setContentView(R.layout.activity_transfer_to_paytm);

        addPaypalContainer = findViewById(R.id.add_paypal_container);
        paypalIcon = findViewById(R.id.paypal_icon);
        paypalText = findViewById(R.id.paypal_text);
        subtitleText = findViewById(R.id.subtitle);
        amountEdit = findViewById(R.id.amount_text);
        sendButton = findViewById(R.id.send_button);
        linLayoutVerify = findViewById(R.id.linLayoutVerify);
        mobileVerifyIcon = findViewById(R.id.mobileVerifyIcon);
        mobileVerifyText = findViewById(R.id.mobileVerifyText);
        mobileVerifyCard = findViewById(R.id.mobileVerifyCard);

        linLayoutVerify.setVisibility(View.GONE);

        findViewById(R.id.back).setOnClickListener(v->finish());

        // Before Lollipop the add icon is replaced with a warning icon. updateBalanceText repeats
        // this choice when no account name is given.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            paypalIcon.setImageDrawable( getResources().getDrawable(R.drawable.ic_add_circle_outline_red_blue));
        else
            paypalIcon.setImageDrawable( getResources().getDrawable(R.drawable.ic_warning_red_24dp));

        // Same account request as after verification. showProgress is called first so the wait is
        // visible until the reply is handled.
        showProgress();
        AppUtils.createApiService(this)
                .getPaytmAccount(AppUtils.uid)
                .enqueue(new PaytmInfoCallback(TransferToPaytmActivity.this));

        // A new dialog is built on each tap, so its inputs and listeners carry nothing over from
        // an earlier opening except through paytmAccount and paytmResponse.
        addPaypalContainer.setOnClickListener( v->{

            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.add_paypal_account_dialog, null);

            dialogBuilder.setView(dialogView);

            final androidx.appcompat.app.AlertDialog alertDialog = dialogBuilder.create();

            TextView tvhead = dialogView.findViewById(R.id.header_text);
            TextView tvbody = dialogView.findViewById(R.id.text_body);
            tvhead.setText( "Paytm Account");
            tvbody.setText("Please enter your Paytm number or UPI ID below");

            TextView cancel = dialogView.findViewById(R.id.manage_now_text);
            TextView ok = dialogView.findViewById(R.id.ok_text);


            EditText paypalIdEdit = dialogView.findViewById(R.id.paypal_id_edittext);

            final RadioButton rbMobile = dialogView.findViewById(R.id.radioFirst);
            rbMobile.setText("Paytm number");

            final RadioButton rbUpi = dialogView.findViewById(R.id.radioSecond);
            rbUpi.setText("Paytm UPI ID");

            RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroup);

            // Switching type resets the field: a mobile number gets digits only and at most 10
            // characters, and a UPI ID gets free text up to 100. The text is cleared so a value
            // typed for one type is not sent as the other.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {

                if( checkedId == R.id.radioFirst)
                {
                    paypalIdEdit.setFilters(new InputFilter[] {
                            new InputFilter.LengthFilter(10)
                    });
                    paypalIdEdit.setText("");
                    paypalIdEdit.setHint( R.string.enter_paytm_number);
                    paypalIdEdit.setKeyListener( new DigitsKeyListener());
                }
                else {
                    paypalIdEdit.setFilters(new InputFilter[] {
                            new InputFilter.LengthFilter(100)
                    });
                    paypalIdEdit.setText("");
                    paypalIdEdit.setHint( R.string.enter_paytm_upi);
                    paypalIdEdit.setKeyListener( new TextKeyListener(TextKeyListener.Capitalize.NONE, false));
                }
            });

            // The dialog opens on the type the server last stored. Account type 1 means UPI;
            // anything else, or no response yet, means mobile number.
            if( paytmResponse != null && paytmResponse.getAccountType() == 1) {
                paypalIdEdit.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(100)
                });
                paypalIdEdit.setHint( R.string.enter_paytm_upi);
                paypalIdEdit.setKeyListener( new TextKeyListener(TextKeyListener.Capitalize.NONE, false));
                rbUpi.setChecked(true);
            }

            else {
                paypalIdEdit.setKeyListener( new DigitsKeyListener());
                paypalIdEdit.setFilters (new InputFilter[] {
                        new InputFilter.LengthFilter(10)
                });
                paypalIdEdit.setHint(R.string.enter_paytm_number);
                rbMobile.setChecked(true);
            }


            // Checking a radio button above fires the group listener, which clears the field. The
            // saved account is filled in only after that, so it survives, and the cursor is placed
            // at its end.
            if( paytmAccount != null){
                paypalIdEdit.setText( paytmAccount);
                Selection.setSelection( paypalIdEdit.getText(), paypalIdEdit.getText().length());
            }

            ok.setOnClickListener( v2->{

                // type mirrors the selected radio button and is posted as 0 for a mobile number or
                // 1 for a UPI ID.
                String mobile = paypalIdEdit.getText().toString();
                int type = 0;
                if( radioGroup.getCheckedRadioButtonId() == R.id.radioSecond)
                    type = 1;

                if( !paypalIdEdit.getText().toString().isEmpty() ) {
                    // Only mobile numbers get a length check. With the 10-character filter,
                    // exactly 10 digits is the only accepted length, so 98765 is refused, while
                    // any non-empty UPI ID passes.
                    if (mobile.length() < 10 && type==0){
                        Toast.makeText(this,"Please enter valid Paytm number",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        showProgress();
                        AppUtils.createApiService(this)
                                .addPaytm(AppUtils.uid, mobile, type)
                                .enqueue(new TransferToPaytmCallback(TransferToPaytmActivity.this, mobile, type));
                        // The dialog closes as soon as the request is queued, not when it
                        // succeeds. TransferToPaytmCallback gets the entered value and type to
                        // handle the reply.
                        alertDialog.dismiss();
                    }
                }
                else
                    Toast.makeText(this,"Please enter your Paytm number or UPI ID", Toast.LENGTH_SHORT).show();
            });

            cancel.setOnClickListener(v3->alertDialog.dismiss());

            alertDialog.show();
            // Transparent background and a fixed width for the dialog
            Window window = alertDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(AppUtils.dpToPx(300.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        });

        // The balance is checked first, then the minimum for the current type. Example: with
        // balance 50.0 and wallet minimum 100.0, entering 80 fails on balance and 30 fails on the
        // minimum. Empty or non-numeric text throws NumberFormatException and shows the toast. A
        // minimum not loaded yet is skipped.
        sendButton.setOnClickListener(v->{

            String amount = amountEdit.getText().toString();

            try {
                double amountToSend = Double.parseDouble(amount);

                if( amountToSend > walletBalance){
                    showAlert("Error", "Wallet balance is insufficient");
                    return;
                }

                if( withdrawalType==0 && minWalletAmount != null && amountToSend < minWalletAmount)
                {
                    showAlert("Error","Minimum withdrawal limit for Paytm wallet is ₹"+minWalletAmount);
                    return;
                }

                if(withdrawalType==1 && minUpiAmount != null && amountToSend < minUpiAmount)
                {
                    showAlert("Error","Minimum withdrawal limit for Paytm UPI is ₹"+minUpiAmount);
                    return;
                }

                // Only an amount that passes every check reaches transfer, which still refuses
                // when no account is saved.
                transfer( amountToSend);

            } catch (NumberFormatException nfe) {

                Toast.makeText(this,"Please enter a valid amount", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the user to verify their phone. Verify Now starts VerifyPhoneActivity with request code
     * 1001, whose result onActivityResult handles, and Cancel only closes the dialog.
     */
    public void showVerifyDialog(String title, String message, View v){
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        DialogInterface.OnClickListener okListener =
                (dialog, which) -> startActivityForResult(new Intent(TransferToPaytmActivity.this, VerifyPhoneActivity.class),1001);

        alertDialog.setPositiveButton("Verify Now", okListener);

        DialogInterface.OnClickListener cancelListener =
                (dialog, which) -> dialog.dismiss();
        alertDialog.setNegativeButton("Cancel", cancelListener);

        alertDialog.show();
    }


    /**
     * total is shown with two decimals, while the minimums use Double's own text, so 50.5, 100.0
     * and 200.0 read ₹50.50, ₹100.0 and ₹200.0. A non-null name shows the Paytm icon and the name;
     * null falls back to the add-account prompt. conversionRate comes from the field, not a
     * parameter.
     */
    public final void updateBalanceText( String name, Double minWallet, Double minUpi, float total){
        String subtitle = "You have ₹"+ String.format("%.2f", total)+" in your wallet. Minimum transferable amount to Paytm wallet is ₹"+minWallet+" and that for Paytm UPI is ₹"+minUpi+".\nConversion rate: 1 USD = "+ conversionRate+" INR.";

        if( name != null) {
            paypalIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_iconfinder_paytm_1220356));
            paypalText.setText(name);
        }
        else {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                paypalIcon.setImageDrawable( getResources().getDrawable(R.drawable.ic_add_circle_outline_red_blue));
            else
                paypalIcon.setImageDrawable( getResources().getDrawable(R.drawable.ic_warning_red_24dp));

            paypalText.setText("Add your Paytm account");
        }


        subtitleText.setText(subtitle);
    }

    /**
     * Posts the transfer in rupees ("inr") with the current walletBalance and the saved account.
     * The send button stays disabled until either callback runs, so a second tap cannot queue a
     * duplicate transfer meanwhile.
     */
    public final void transfer(Double amount){
        if( paytmAccount == null) {
            showAlert("Error","Please add your Paytm account first");
            return;
        }

        this.sendButton.setEnabled(false);

        showProgress();
        AppUtils.createApiService(this)
                .transferToPaytm( AppUtils.uid, amount,"inr", walletBalance,paytmAccount)
                .enqueue( new Callback<StatusMsgResponse>(){

                    @Override
                    public void onResponse(Call<StatusMsgResponse> call, Response<StatusMsgResponse> response) {

                        hideProgress();
                        sendButton.setEnabled(true);

                        // Retrofit gives a null body for an unsuccessful HTTP reply. In that case
                        // only the progress is hidden, and nothing is shown to the user.
                        StatusMsgResponse msgResponse = response.body();
                        if( msgResponse != null){

                            // A status of 200 inside the body means success: the server message
                            // goes to PaymentSuccessfulActivity, and this screen finishes so Back
                            // does not return to it. Any other status shows the message in a
                            // failure alert.
                            if( msgResponse.getStatus() == 200){
                                Intent i = new Intent(TransferToPaytmActivity.this, PaymentSuccessfulActivity.class);
                                i.putExtra("text", msgResponse.getMessage());
                                startActivity(i);
                                finish();
                            }
                            else {
                                showAlertFor(TransferToPaytmActivity.this, "Failure", msgResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusMsgResponse> call, Throwable t) {
                        hideProgress();
                        sendButton.setEnabled(true);
                        showToast("Something went wrong");
                        Log.e("TransferToPaytmActivity", "onFailure: "+t.getMessage());
                    }
                });
    }

    /**
     * Static entry point that shows an alert on the given instance.
     */
    public static void showAlertFor(TransferToPaytmActivity activity, String title, String msg){
        activity.showAlert(title, msg);
    }

    public final void showAlert(String title, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);

        builder.setPositiveButton("OK", (dialog, i) -> dialog.dismiss());


        builder.show();
    }
    public void showAlertFromView(String title, String msg, View v){
        showAlert(title, msg);
    }



}
