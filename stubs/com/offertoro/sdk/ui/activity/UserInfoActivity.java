// Stand-in for the closed OfferToro SDK's user info screen: a plain screen that loads the user's
// currency and transactions through the repo's own UserInfoLoader.
package com.offertoro.sdk.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.error.OfferException;
import app.model.wall.WallType;
import app.offers.tasks.ApiClient;
import app.offers.tasks.UserInfoLoader;
import app.offerwall.sdk.AppConfig;
import sdk.offers.wall.ui.presenters.UserInfoPresenter;

/**
 * Shows "Loading..." until UserInfoLoader fills in the currency, the amount header and the
 * transaction rows (GET {wall server}/api/usertransactions with the AppConfig credentials), or
 * shows the load's error. "Refresh" loads again once a load has succeeded. Needs a manifest entry.
 */
public class UserInfoActivity extends Activity {

    public TextView currencyText, amountHeader, progressView, errorText, refreshView;
    public LinearLayout listView;
    public UserInfoPresenter presenter;

    /** The loader's callback: the screen the info is shown on. */
    public static class InfoListener implements UserInfoLoader.InfoCallback {
        public final UserInfoActivity activity;

        public InfoListener(UserInfoActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("My account");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        currencyText = new TextView(this);
        amountHeader = new TextView(this);
        progressView = new TextView(this);
        progressView.setText("Loading...");
        errorText = new TextView(this);
        errorText.setVisibility(View.GONE);
        listView = new LinearLayout(this);
        listView.setOrientation(LinearLayout.VERTICAL);
        listView.setVisibility(View.GONE);
        refreshView = new TextView(this);
        refreshView.setText("Refresh");
        for (View view : new View[]{currencyText, amountHeader, progressView, errorText, listView, refreshView}) {
            root.addView(view);
        }
        setContentView(root);
        presenter = new UserInfoPresenter(listView, refreshView);
        load();
    }

    /** Starts a load of the user's info. */
    public void load() {
        AppConfig config = AppConfig.getInstance();
        String url = Uri.parse(ApiClient.HOST_URL).buildUpon()
                .appendPath("api")
                .appendPath("usertransactions")
                .appendQueryParameter("secretkey", config.appSecret)
                .appendQueryParameter("USER_ID", config.userId)
                .appendQueryParameter("appid", config.appId)
                .build().toString();
        UserInfoLoader loader = new UserInfoLoader();
        loader.adSource = WallType.SDK_WALL;
        loader.new InfoTask(new InfoListener(this)).execute(url);
    }

    public CharSequence amountHeaderText(String currency) {
        return currency + " earned";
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
