/*
 * Shows the referral screen: it goes full screen without a title, binds its views, and wires the
 * back button, the policy link and the referred-people card. It then loads a banner image with
 * Picasso, shows a progress dialog and requests the user's referral link. The request is queued
 * with Retrofit's enqueue, so onCreate returns before any answer arrives. ReferralLinkCallback is
 * given this activity, and the activity's view fields are public.
 */
package com.normero.rewardr.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normero.rewardr.R;

import androidx.appcompat.app.AppCompatActivity;

import app.offerwall2.ReferralLinkCallback;
import app.util.AppUtils;

import com.squareup.picasso.Picasso;

public class ReferActivity extends AppCompatActivity {
    public SharedPreferences prefs;

    public ProgressDialog progressDialog;


    public ImageView referImage;
    public TextView shareLinkText, step3Text, referalLinkStatus, numberSignedUp, moneyEarnedText, referralPolicyLink;
    public Button shareLinkButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this order has
        // to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_refer);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        prefs = getSharedPreferences(
                "Humm", Context.MODE_PRIVATE);
        referImage = findViewById(R.id.imgRefer);
        shareLinkText = findViewById(R.id.share_link_text);
        step3Text = findViewById(R.id.step3_text);
        shareLinkButton = findViewById(R.id.share_link_button);
        referalLinkStatus = findViewById(R.id.referal_link_status);
        numberSignedUp = findViewById(R.id.number_signed_up);
        moneyEarnedText = findViewById(R.id.money_earned_text);
        referralPolicyLink = findViewById(R.id.referral_policy_link);

        // The policy link opens in whatever app handles ACTION_VIEW for a web address.
        referralPolicyLink.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.app-vendor.example/app/referral_explanation"))));

        findViewById(R.id.back).setOnClickListener(v -> finish());

        // Tapping the card with the count of people opens ReferredUsersActivity, the paged list of
        // referred users.
        findViewById(R.id.cardViewNumPeople).setOnClickListener(v -> startActivity(new Intent(ReferActivity.this, ReferredUsersActivity.class)));

        Picasso.get().load("https://assets.app-vendor.example/utils/app/refer.png").into(referImage, null);

        // The dialog is shown just before the asynchronous request, and this method never
        // dismisses it.
        progressDialog.show();
        AppUtils.createApiService(this).getReferralLink(AppUtils.userId).enqueue(new ReferralLinkCallback(this));
    }


}
