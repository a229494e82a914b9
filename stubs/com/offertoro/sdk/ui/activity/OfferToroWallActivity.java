// Stand-in for the closed OfferToro SDK's offer-wall screen: a plain screen that shows the offer list
// through the repo's own OffersLoader, opens a tapped offer's link and opens the user info screen.
package com.offertoro.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.error.OfferException;
import app.model.Offer;
import app.model.wall.WallType;
import app.offers.tasks.OffersLoader;
import sdk.offers.wall.ui.listeners.WallHolder;

/**
 * start(...) records the wall type in {@link #shown} and starts this screen. It shows the message
 * it was handed, if any, and "Loading..." until OffersLoader fills in the currency texts and the
 * offer rows ("name: amount currency"), or shows the load's error. Tapping a row opens the offer's
 * link; tapping the "my currency" text opens {@link UserInfoActivity}. Needs a manifest entry.
 */
public class OfferToroWallActivity extends Activity {

    public static final String EXTRA_WALL_TYPE = "wall_type";
    public static final String EXTRA_MESSAGE = "message";

    /** One entry (the wall type) per start(...) call. */
    public static final List<WallType> shown = new ArrayList<>();

    public WallType wallType;
    public TextView earnText, myCurrencyText, progressView, errorText;
    public LinearLayout listView;
    public OfferList offerList;

    /** The offer rows; currency is set before setOffers. */
    public static class OfferList {
        public String currency;
        private final LinearLayout rows;

        OfferList(LinearLayout rows) {
            this.rows = rows;
        }

        public void setOffers(ArrayList<Offer> offers) {
            rows.removeAllViews();
            for (Offer offer : offers) {
                TextView row = new TextView(rows.getContext());
                row.setText(offer.name + ": " + offer.amount + " " + currency);
                row.setOnClickListener(v -> v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.url))));
                rows.addView(row);
            }
        }
    }

    public static void start(Activity activity, WallType wallType, String message) {
        shown.add(wallType);
        Intent intent = new Intent(activity, OfferToroWallActivity.class)
                .putExtra(EXTRA_WALL_TYPE, wallType)
                .putExtra(EXTRA_MESSAGE, message);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Offers");
        wallType = (WallType) getIntent().getSerializableExtra(EXTRA_WALL_TYPE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(this);
            messageView.setText(message);
            root.addView(messageView);
        }
        earnText = new TextView(this);
        myCurrencyText = new TextView(this);
        myCurrencyText.setVisibility(View.GONE);
        myCurrencyText.setOnClickListener(v -> startActivity(new Intent(this, UserInfoActivity.class)));
        progressView = new TextView(this);
        progressView.setText("Loading...");
        errorText = new TextView(this);
        errorText.setVisibility(View.GONE);
        listView = new LinearLayout(this);
        listView.setOrientation(LinearLayout.VERTICAL);
        listView.setVisibility(View.GONE);
        offerList = new OfferList(listView);
        for (View view : new View[]{earnText, myCurrencyText, progressView, errorText, listView}) {
            root.addView(view);
        }
        setContentView(root);

        try {
            new OffersLoader().load(new WallHolder(this));
        } catch (OfferException e) {
            showError(e, progressView);
        }
    }

    /** Hides one view and shows the other. */
    public void switchViews(View hide, View show, boolean animate) {
        hide.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
    }

    /** Shows the error's message in place of the view. */
    public void showError(OfferException error, View hide) {
        errorText.setText(error.getMessage());
        switchViews(hide, errorText, false);
    }
}
