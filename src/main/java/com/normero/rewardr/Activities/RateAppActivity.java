/*
 * Asks the user to rate the app and stores in shared preferences how far to push back the next
 * prompt. A star rating above 3 opens the store listing right away; 3 or less reveals a review box
 * whose submit sends the rating and text to the API. Each choice adds launches and days to the
 * extra_launches and extra_days counters, and the never-ask button sets dontshowagain instead.
 * prefs is static and assigned in onCreate, so addExtraLaunches, addExtraDays and the button
 * handlers all depend on onCreate having run.
 */
package com.normero.rewardr.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.normero.rewardr.R;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import app.offerwall2.AppRatingCallback;

public class RateAppActivity extends AppCompatActivity {

    /**
     * Static and assigned in onCreate; addExtraLaunches reads it, so calling it before any
     * onCreate would find it null.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public RatingBar ratingBar;
    public TextView reviewText;
    public Button submitButton, askLaterButton, dontAskButton;
    public float selectedRating;
    public LinearLayout buttonsContainer;
    public View spacer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_app);

        ratingBar = findViewById(R.id.rating);
        reviewText = findViewById(R.id.reviewText);
        submitButton = findViewById(R.id.submit);
        askLaterButton = findViewById(R.id.askAgainLater);
        dontAskButton = findViewById(R.id.dontAskAgain);
        buttonsContainer = findViewById(R.id.linLayoutBtnsContainer);
        spacer = findViewById(R.id.spacing);

        reviewText.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);

        // Opened from a rate-us button, the ask-later and never-ask buttons are hidden and the
        // spacer takes their place.
        if(getIntent().getBooleanExtra("is_user_click", false)){//if user clicked on rateus button
            buttonsContainer.setVisibility(View.GONE);
            spacer.setVisibility(View.VISIBLE);
        } else {
            buttonsContainer.setVisibility(View.VISIBLE);
            spacer.setVisibility(View.GONE);
        }

        prefs = getSharedPreferences("Humm", MODE_PRIVATE);

        // Fires on every change; each rating above 3 opens the store again and adds 30 launches
        // and 15 days again.
        ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            selectedRating = rating;
            if (rating > 3) {
                openPlayStore();
                addExtraLaunches(30);
                addExtraDays(15);
            } else {
                submitButton.setVisibility(View.VISIBLE);
                reviewText.setVisibility(View.VISIBLE);
                buttonsContainer.setVisibility(View.GONE);
                spacer.setVisibility(View.VISIBLE);
            }

        });

        // With a review entered, a rating above 3 opens the store; otherwise the screen closes and
        // the rating, cut to an int, is sent with the review. Either way 30 launches and 30 days
        // are added.
        submitButton.setOnClickListener(v -> {
            String review = reviewText.getText().toString();
            // An empty review only shows a message; the counters below are left as they are.
            if (review.isEmpty()) {
                Toast.makeText(RateAppActivity.this, "Please enter your feedback", Toast.LENGTH_SHORT).show();
                return;
            } else if (selectedRating > 3)
                openPlayStore();
            else {
                RateAppActivity.this.finish();
                AppUtils.createApiService(RateAppActivity.this).submitReport(AppUtils.userId, "appRating", (int) selectedRating, review, null).enqueue(new AppRatingCallback(RateAppActivity.this));
            }
            addExtraLaunches(30);
            addExtraDays(30);
        });

        // Postpones the next prompt by 5 launches and 5 days.
        askLaterButton.setOnClickListener(v -> {
            finish();
            addExtraLaunches(5);
            addExtraDays(5);
        });

        // Sets dontshowagain to true; the counters are left unchanged.
        dontAskButton.setOnClickListener(v -> {
            finish();
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("dontshowagain", true);
            prefsEditor.apply();
        });
    }

    /**
     * Adds to the stored extra_launches count, starting from 0 when none is stored, e.g. 0 + 30
     * gives 30.
     */
    public static void addExtraLaunches(int addition) {
        long newValue = prefs.getLong("extra_launches", 0) + addition;
        prefsEditor = prefs.edit();
        prefsEditor.putLong("extra_launches", newValue);
        prefsEditor.apply();
    }

    public final void addExtraDays(int days) {
        // Converts days to milliseconds in long arithmetic so it cannot overflow int, e.g. 15 days
        // adds 1,296,000,000 and 30 days 2,592,000,000.
        Long newValue = prefs.getLong("extra_days", 0) + (days * 1000L * 60 * 60 * 24);
        prefsEditor = prefs.edit();
        prefsEditor.putLong("extra_days", newValue);
        prefsEditor.apply();
    }

    public final void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=com.normero.rewardr");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // The store screen opens in its own task and is left out of the back history once the user
        // leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.normero.rewardr")));
        }
    }
}
