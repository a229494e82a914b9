/*
 * Shows a paged grid of surveys and offers from a remote offer-wall API, with sort and category
 * filters, a create-profile prompt and rewarded video launches. Startup runs AdIdLoadTask to read
 * the advertising id in the background, then asks ObroroApiClient for the profile with an
 * ObroroProfileCallback. loadOffers fetches surveys and puts up to two surveys, or a placeholder
 * Survey, at the head of the static offers list, then loadMoreOffers appends offer pages to the
 * same list. OffersAdapter is backed by that list, draws both row kinds, and asks for the next
 * page when the last row is drawn. Child screens return through onActivityResult by request code,
 * which refreshes completed transactions or restarts loading; isLoading blocks repeat page
 * requests and row taps while a page is pending.
 */
package com.normero.rewardr.ObroroFiles;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adscendmedia.sdk.rest.model.Category;
import com.adscendmedia.sdk.rest.model.Data;
import com.adscendmedia.sdk.rest.model.Offer;
import com.adscendmedia.sdk.rest.model.Sort;
import com.adscendmedia.sdk.rest.model.Survey;
import com.adscendmedia.sdk.rest.response.ADProfileResponse;
import com.adscendmedia.sdk.ui.CreateProfileView;
import com.adscendmedia.sdk.ui.FiltersActivity;
import com.adscendmedia.sdk.ui.MarketResearchActivity;
import com.adscendmedia.sdk.ui.RewardedVideoPlayActivity;
import com.adscendmedia.sdk.ui.SupportActivity;
import com.adscendmedia.sdk.ui.SurveyView;
import com.normero.rewardr.R;
import com.normero.rewardr.ObroroFiles.ui.OfferView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.obroro.callbacks.ObroroCompletedOffersCallback;
import app.obroro.callbacks.ObroroProfileCallback;
import app.obroro.api.ObroroApiClient;
import app.obroro.util.ObroroUtils;
import lib.offerwall.sdk.api.net.ResponseCallback;
import lib.offerwall.sdk.util.RequestCallback;
import offerwall.core.base.network.http.ImageLoader;
import offerwall.core.base.network.http.OffersListener;
import obroro.wrapper.TransactionsWrapper;

/**
 * Shared state for one offer wall. sort, category, offers, deviceId and limitTracking are static,
 * so they outlive a single instance, and a new instance keeps the last chosen sort and category.
 * offset counts offers received from the server (not rows shown) and is the next page's offset;
 * drawing the last row while hasMoreOffers requests that page.
 */
public class ObroroOffersActivity extends AppCompatActivity {
    /**
     * Sort order sent as sort_by; set to popularity in onCreate only while still null, and
     * replaced from the filter screen's result under request code 1.
     */
    public static Sort sort;
    /**
     * Offer filter: a category named Featured adds featured_only, All Categories adds nothing, and
     * any other name sends its categoryId.
     */
    public static Category category;
    /**
     * Every full reload resets this to 0; the 204 branch of loadMoreOffers also reads it to tell
     * whether the empty answer was the first page.
     */
    public int offset;
    /**
     * The same list object is handed to OffersAdapter, so clear, add and remove here change what
     * the grid shows once notifyDataSetChanged runs. Survey entries, real or placeholder, are
     * added before any Offer entries.
     */
    public static List<Data> offers;
    /**
     * Advertising id set by AdIdLoadTask, or an empty string when it could not be read; an empty
     * value keeps the device parameter out of offer requests.
     */
    public static String deviceId;
    /**
     * Holds "1" or "0" from the ad id lookup, or an empty string on failure, in which case
     * limit_tracking is not sent.
     */
    public static String limitTracking;
    /**
     * Set true by any non-204 page and false by a 204; the adapter requests further pages only
     * while it is true.
     */
    public boolean hasMoreOffers;
    /**
     * True when the surveys call returned at least one survey; decides whether a Survey row is
     * drawn as a survey or as the profile prompt.
     */
    public boolean hasSurveys;
    /**
     * False after a 404 from the surveys call; with hasSurveys it decides whether the placeholder
     * at index 0 is removed once offers arrive.
     */
    public boolean hasProfile;
    /**
     * When true, a 404 from the surveys call adds a placeholder Survey, which the adapter draws as
     * the create-profile prompt.
     */
    public boolean showProfilePrompt;
    /**
     * Set while an offers page is in flight; makes loadMoreOffers return at once and makes the row
     * click handlers ignore taps.
     */
    public boolean isLoading;

    /**
     * Merged into every offers request after the built-in keys, so any key here replaces sort_by,
     * device or a category key of the same name.
     */
    public Hashtable<String, String> optionalParams  = new Hashtable<>();

    public Menu menu;
    public Toolbar toolbar;
    public ProgressBar progressBar;
    public GridView offerGrid;
    public TextView emptyView;
    public OffersAdapter adapter;
    public RelativeLayout mainLayout;

    /**
     * Offer id returned by the video player under request code 3; the credits button of the
     * matching offer then opens its rewarded video link.
     */
    public String rewardedOfferId = null;
    /**
     * Each page is searched for the offer with this id; its currency count is kept for the profile
     * prompt and the offer is removed from the rows.
     */
    public String defaultOfferId = "115518";
    /**
     * Shown on the create-profile row; stays empty until a page contains the default offer.
     */
    public String currencyCount = "";

    /**
     * Source of all custom colors; it is null until assigned, so every use checks it and its
     * customization for null first.
     */
    public ADProfileResponse profileResponse;

    /**
     * onCreate reads these three extras under these exact keys and calls getExtras() without a
     * null check, so the screen expects an Intent built this way.
     */
    public static Intent newIntent(Context packageContext, String publisherId, String adwallId,
                                    String subId) {
        Intent intent = new Intent(packageContext, ObroroOffersActivity.class);
        intent.putExtra("pub_Id", publisherId);
        intent.putExtra("adwall_Id", adwallId);
        intent.putExtra("sub_id1", subId);
        return intent;
    }

    /**
     * Stores the id in the shared static field and returns it; AdIdLoadTask calls this from its
     * background thread.
     */
    public static String setAdvertisingId(String id) {
        deviceId = id;
        return deviceId;
    }

    public static String setLimitTracking(String value) {
        limitTracking = value;
        return limitTracking;
    }

    public final String logTag = ObroroUtils.makeLogTag(ObroroOffersActivity.class.getSimpleName());

    /**
     * Binds the views, resets paging, copies the launch extras into the static API client fields
     * and starts AdIdLoadTask; offers are requested only later, after the ad id and profile steps.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the Universal Image Loader singleton with default settings for the app context
        // before any rows are inflated.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(getApplicationContext()));
        setContentView(R.layout.activity_obroro_offers);
        mainLayout = findViewById(R.id.main_layout);
        offerGrid = findViewById(R.id.activity_offers_collectionview);
        emptyView = findViewById(R.id.activity_offers_not_available);
        progressBar = findViewById(R.id.activity_offers_progressbar);
        toolbar = findViewById(R.id.activity_offers_toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        ViewGroup obroroLogo = findViewById(R.id.obroro_logo_root);

        obroroLogo.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(
                        new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://adscendmedia.com/publishers")));
                }
            });

        // Each new instance replaces the static offers list with an empty one and binds a fresh
        // adapter to it, so old rows are dropped while sort and category carry over.
        offset = 0;
        offers = new ArrayList();
        adapter = new OffersAdapter(this, 0, offers);
        offerGrid.setAdapter(adapter);
        // These defaults apply only on first use; later instances keep whatever was last chosen.
        if (sort == null) {
            sort = new Sort("Popularity", "popularity");
        }
        if (category == null) {
            category = new Category("All Categories");
        }

        Bundle extras = getIntent().getExtras();
        // The ids go into static fields of ObroroApiClient, and every later request in this class
        // reads them from there.
        ObroroApiClient.publisherId = extras.getString("pub_Id");
        ObroroApiClient.adwallId = extras.getString("adwall_Id");
        ObroroApiClient.subId = extras.getString("sub_id1");
        String optional = extras.getString("optional_params");
        if (optional != null) {
            // The JSON object becomes the table of extra offer parameters merged in
            // loadMoreOffers.
            optionalParams = new Gson().fromJson(optional, Hashtable.class);
        }
        extras.getString("is_unity");
        ObroroApiClient.userId = "4";
        // The lookup runs off the main thread; its onPostExecute continues with the profile fetch.
        new AdIdLoadTask().execute();

    }

    /**
     * Keeps the menu so applyCustomization can tint its icons; applyCustomization reads this field
     * without a null check, so the menu must exist before it runs.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.obroro_menu_offers, menu);
        return true;
    }

    /**
     * Sort opens the filter screen with the current selections as JSON; support opens the support
     * screen. Either way the pressed icon gets the pressed-state color when customization is
     * present.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.action_sort) {
            Intent intent = new Intent(this, FiltersActivity.class);
            intent.putExtra("selected_sort", new Gson().toJson(sort));
            intent.putExtra("selected_category", new Gson().toJson(category));

            if (profileResponse != null) {
                intent.putExtra("settings", new Gson().toJson(profileResponse.customization));
            }
            // Request code 1 brings the chosen sort and category back into onActivityResult.
            startActivityForResult(intent, 1);

            // mutate() gives this drawable its own state, so the color filter does not spread to
            // other users of the same icon resource.
            Drawable icon = menuItem.getIcon();
            if (icon != null && profileResponse != null) {
                if (profileResponse.customization != null) {
                    icon.mutate();
                    icon.setColorFilter(
                        Color.parseColor(profileResponse.customization.header_menu_icon_color_on_press),
                        PorterDuff.Mode.SRC_ATOP);
                }
            }
            // Returning here means the sort item skips the second tint below and the superclass
            // handler.
            return true;
        } else if (id == R.id.action_support) {
            Intent intent = SupportActivity.a(this, ObroroApiClient.publisherId, ObroroApiClient.adwallId, ObroroApiClient.subId);

            if (profileResponse != null) {
                if (profileResponse.customization != null) {
                    intent.putExtra("settings", new Gson().toJson(profileResponse.customization));
                }
            }
            startActivity(intent);
        }
        // Reached for the support item and any other item, so each gets the pressed tint before
        // the default handling.
        Drawable icon = menuItem.getIcon();
        if (icon != null && profileResponse != null) {
            if (profileResponse.customization != null) {
                icon.mutate();
                icon.setColorFilter(
                    Color.parseColor(
                        profileResponse.customization.header_menu_icon_color_on_press),
                    PorterDuff.Mode.SRC_ATOP);
            }
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Redraws rows when the screen comes back, and reapplies colors if the profile is already
     * known.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (profileResponse != null) {
            applyCustomization();
        }
    }

    /**
     * getAdvertisingIdInfo blocks and may not be called on the main thread, so it runs in
     * doInBackground; the profile request then starts from onPostExecute on the main thread.
     */
    public class AdIdLoadTask extends AsyncTask<Void, Void, String> {
        /**
         * Lets code holding the task reach the activity; onPostExecute passes the task itself to
         * ObroroProfileCallback.
         */
        public final ObroroOffersActivity activity = ObroroOffersActivity.this;

        @Override
        protected String doInBackground(Void... params) {
            try {
                AdvertisingIdClient.Info adInfo =
                    AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                ObroroOffersActivity.setAdvertisingId(adInfo.getId());
                ObroroOffersActivity.setLimitTracking(adInfo.isLimitAdTrackingEnabled() ? "1" : "0");
            } catch (Exception e) {
                Log.d(logTag, "Could not retrieve Google Services AdID");
                ObroroOffersActivity.setAdvertisingId("");
                ObroroOffersActivity.setLimitTracking("");
            }
            return deviceId;
        }

        @Override
        protected void onPostExecute(String deviceId) {
            // Shows the spinner while the profile request runs.
            progressBar.setVisibility(View.VISIBLE);
            ObroroApiClient.getInstance().fetchProfile(ObroroApiClient.publisherId, ObroroApiClient.adwallId, new ObroroProfileCallback(this));
        }
    }


    /**
     * Full reset: empties the list, rewinds paging, redraws the empty grid and starts again with
     * surveys.
     */
    public void reloadOffers() {
        offers.clear();
        offset = 0;
        adapter.notifyDataSetChanged();
        loadOffers();
    }

    /**
     * First phase of a load: asks for surveys with no extra parameters, fills the head of the
     * list, and on success or failure always goes on to loadMoreOffers.
     */
    public final void loadOffers() {
        progressBar.setVisibility(View.VISIBLE);

        if (adapter != null) {
            // Because the adapter is backed by the shared offers list, clear() empties that list
            // as well.
            adapter.clear();
        }

        ObroroApiClient.getInstance().getSurveys(getApplicationContext(), ObroroApiClient.publisherId, ObroroApiClient.adwallId, ObroroApiClient.subId, new Hashtable<String, String>(), new ResponseCallback() {
            @Override
            public void onFailure(int code, Object payload) {
                // A failed survey request still goes on to offers; hasSurveys and hasProfile keep
                // their earlier values.
                progressBar.setVisibility(View.INVISIBLE);
                loadMoreOffers();
            }

            @Override
            public void onSuccess(int code, Object payload) {
                // A missing profile arrives as code 404 through onSuccess; the list then holds at
                // most the placeholder prompt.
                if (code == 404) {
                    Log.d(logTag, "user profile doesn't exists");
                    hasSurveys = false;
                    hasProfile = false;
                    progressBar.setVisibility(View.INVISIBLE);
                    Survey survey = new Survey();

                    if (showProfilePrompt) {
                        offers.add(survey);
                    }
                } else {
                    hasProfile = true;
                    progressBar.setVisibility(View.INVISIBLE);
                    // At most two surveys are moved to the front, in order. Example: three surveys
                    // give rows 0 and 1, and the third is not added.
                    List<Data> surveys = (List<Data>) payload;
                    if (surveys.size() > 0) {
                        hasSurveys = true;
                    } else {
                        hasSurveys = false;
                        // A profile with no surveys still gets a placeholder at index 0.
                        // loadMoreOffers removes it when offers arrive, or when the first page is
                        // empty, because hasProfile is true and hasSurveys is false.
                        Survey survey = new Survey();
                        offers.add(survey);
                    }
                    if (surveys.size() > 0) {
                        offers.add(surveys.remove(0));
                    }
                    if (surveys.size() > 0) {
                        offers.add(surveys.remove(0));
                    }
                }
                loadMoreOffers();
            }
        });
    }

    /**
     * Fetches the page starting at offset with the current filters and appends it; the adapter
     * calls this every time the last row is drawn, and isLoading drops those calls while a page is
     * pending.
     */
    public void loadMoreOffers() {
        if (!isLoading) {
            isLoading = true;
            progressBar.setVisibility(View.VISIBLE);

            OffersListener offersListener = new OffersListener() {
                @Override
                public void onSuccess(int code, Object data, int count) {
                    // 204 means no more offers; any other code is a page whose count is added to
                    // offset. Example: offset 0 and a page of 25 give offset 25 for the next
                    // request.
                    if (code != 204) {
                        hasMoreOffers = true;
                        offset += count;

                        // Once real offers arrive, the no-surveys placeholder at index 0 is
                        // removed; a 404 placeholder stays, since hasProfile is false then.
                        if (hasProfile && !hasSurveys) {
                            if (offers != null && offers.size() > 0 && offers.get(0) instanceof Survey) {
                                offers.remove(0);
                            }
                        }
                        offers.addAll((List<Data>) data);
                        // Scans the whole list, not only the new page, for the default offer; the
                        // break right after remove stops the loop so iteration does not continue
                        // over a changed list.
                        for (Data offer : offers) {
                            if (offer instanceof Offer) {
                                if (((Offer) offer).getOfferId().equalsIgnoreCase(defaultOfferId)) {
                                    currencyCount = ((Offer) offer).getCurrencyCount();
                                    offers.remove(offer);
                                    break;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        isLoading = false;
                        progressBar.setVisibility(View.INVISIBLE);
                        // An empty list after a page shows the empty view and replaces the layout
                        // background with the custom wall color.
                        if (offers.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);

                            if (profileResponse != null && profileResponse.customization != null) {
                                // The background drawable is cleared first so the solid color is
                                // what shows.
                                mainLayout.setBackgroundDrawable(null);
                                mainLayout.setBackgroundColor(Color.parseColor(profileResponse.customization.offerwall_background_color));
                            }
                        } else {
                            emptyView.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        // Paging stops, so drawing the last row no longer calls loadMoreOffers.
                        hasMoreOffers = false;
                        isLoading = false;
                        progressBar.setVisibility(View.INVISIBLE);
                        Log.d(logTag, "204 Received, Offers Complete");
                        // An empty first page drops the no-surveys placeholder and shows the empty view.
                        if (offset == 0) {
                            if (hasProfile && !hasSurveys && offers.size() > 0 && offers.get(0) instanceof Survey) {
                                offers.remove(0);
                            }
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(offers.size() == 0 ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, Object data) {
                    Log.d(logTag, "loadMoreOffers onFailure()");
                    isLoading = false;
                    progressBar.setVisibility(View.INVISIBLE);
                    showConnectionError();
                }
            };
            // Built fresh for each request: sort_by always, then device and limit_tracking when
            // non-empty, then category keys, then the optional parameters.
            Hashtable offersParams = new Hashtable<String, String>();
            offersParams.put("sort_by", sort.value);
            // length() is called on both statics, so AdIdLoadTask must have set them before the
            // first page request.
            if (deviceId.length() > 0) {
                offersParams.put("device", deviceId);
            }
            if (limitTracking.length() > 0) {
                offersParams.put("limit_tracking", limitTracking);
            }
            if (category.categoryName.equals("Featured")) {
                offersParams.put("featured_only", "1");
            } else if (!category.categoryName.equals("All Categories")) {
                offersParams.put("category_id", category.categoryId);
            }
            offersParams.putAll(optionalParams);
           // Offset is sent as a string; offersListener above handles the page or the failure.
           ObroroApiClient.getInstance().getOffers(
               getApplicationContext(),
               ObroroApiClient.publisherId,
               ObroroApiClient.adwallId,
               ObroroApiClient.subId,
                offset + "",
                offersParams,
                offersListener);
        }
    }

    /**
     * Row type 0 is a Survey entry, drawn as a survey or as the create-profile prompt; type 1 is
     * an Offer entry. Binding reads the activity's flags, currency count and custom colors.
     */
    public class OffersAdapter extends ArrayAdapter<Data> {
        @Override
        public int getItemViewType(int position) {
            if (offers.size() > 0) {
                return offers.get(position) instanceof Survey ? 0 : 1;
            } else {
                return IGNORE_ITEM_VIEW_TYPE;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must cover both values returned above, so view recycling keeps survey and offer rows
            // apart.
            return 2;
        }

        public OffersAdapter(Context context, int resource, List<Data> objects) {
            super(context, resource, objects);
        }

        /**
         * Binds one row by type and attaches click handlers that launch child screens under
         * distinct request codes: 2 offer link, 3 video player, 4 rewarded video link, 5 survey
         * link, 6 profile setup. It ends with the paging trigger.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            Data data;
            switch (getItemViewType(position)) {
                case 0:
                    // A Survey row is a real survey only when surveys exist; otherwise it is the
                    // placeholder and becomes the profile prompt.
                    if (hasSurveys) {
                        final Survey survey;
                        try {
                            data = getItem(position);
                            Map<String, Boolean> compatible = new HashMap<>();
                            // a recycled profile prompt cannot be reused as a survey row
                            if (convertView != null && convertView.getTag().toString().contentEquals("ProfileView")) {
                                convertView = null;
                            }
                            final SurveyView surveyView;
                            if (convertView == null) {
                                surveyView = (SurveyView) LayoutInflater.from(getContext()).inflate(R.layout.obroro_surveys_list_item, null);
                                surveyView.setTag("SurveyView");
                            } else {
                                surveyView = (SurveyView) convertView;
                            }
                            survey = (Survey) data;

                            if (profileResponse != null) {
                                if (profileResponse.customization != null) {
                                    surveyView.setCustomColorSettings(profileResponse.customization);
                                }
                            }
                            surveyView.setModel(survey);

                            surveyView.d.setOnClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    // Taps are ignored while a page loads; request code 5 makes
                                    // onActivityResult check completed transactions and reload.
                                    if (!getActivity().isLoading) {
                                        try {
                                            Log.d("clicked url: ", survey.clickURL);
                                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(survey.clickURL)), 5);
                                        } catch (Exception e) {
                                            Log.e(ObroroOffersActivity.class.getSimpleName(), e.getMessage());
                                        }
                                    }
                                }
                            });
                            convertView = surveyView;
                        } catch (ClassCastException e) {
                            Log.d("surveyView:ClassCast ", e + "");
                            break;
                        }
                    } else {
                        try {
                            // The prompt is drawn only when showProfilePrompt is set and no
                            // surveys exist.
                            if (!showProfilePrompt || hasSurveys) {
                                break;
                            }
                            CreateProfileView profileView;
                            // Custom colors are applied only to a newly inflated prompt; a
                            // recycled prompt keeps the colors it already has.
                            if (convertView == null) {
                                profileView = (CreateProfileView) LayoutInflater.from(getContext()).inflate(R.layout.obroro_list_item_createprofile, null);
                                profileView.setTag("ProfileView");
                                if (profileResponse != null) {
                                    if (profileResponse.customization != null) {
                                        profileView.setCustomColorSettings(profileResponse.customization);
                                    }
                                }
                            } else {
                                profileView = (CreateProfileView) convertView;
                            }

                            // Shows the currency count taken from the default offer in
                            // loadMoreOffers.
                            profileView.setCurrencyCount(currencyCount);
                            profileView.a.setOnClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    // Request code 6 makes onActivityResult rerun the startup
                                    // chain from the ad id lookup.
                                    if (!isLoading) {
                                        Intent intent = MarketResearchActivity.a(ObroroOffersActivity.this, ObroroApiClient.publisherId, ObroroApiClient.adwallId, ObroroApiClient.subId);
                                        intent.putExtra("is_integrated_wall", "1");
                                        startActivityForResult(intent, 6);
                                    }
                                }
                            });
                            convertView = profileView;
                            break;
                        } catch (ClassCastException e) {
                            Log.d("ClassCast ", e + "");
                            break;
                        }
                    }
                    break;
                case 1:
                    data = getItem(position);
                    // Offer rows inflate a new view on every call instead of reusing convertView.
                    final OfferView offerView = (OfferView) LayoutInflater.from(getContext()).inflate(R.layout.obroro_offers_list_item, null);
                    final Offer offer = (Offer) data;
                    if (!(profileResponse == null || profileResponse.customization == null)) {
                        offerView.setCustomColorSettings(profileResponse.customization);
                    }
                    offerView.setModel(offer);
                    // Picks one launch: the rewarded video link when the offer has a video and its
                    // id matches rewardedOfferId (code 4); the plain click URL when it has no
                    // video or is already watched (code 2); otherwise a background request to the
                    // click URL plus the video player (code 3).
                    offerView.creditsButton.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            if (!getActivity().isLoading) {
                                Offer selectedOffer;
                                try {
                                    // The offer is looked up by position at tap time, so the list
                                    // contents at that moment decide which offer is used.
                                    selectedOffer = (Offer) getItem(position);
                                    if (selectedOffer != null && selectedOffer.getRewardedVideo() != null && rewardedOfferId != null && rewardedOfferId.equalsIgnoreCase(selectedOffer.getOfferId())) {
                                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(selectedOffer.getRewardedVideo().app_click_url)), 4);
                                    } else if (selectedOffer == null || selectedOffer.getRewardedVideo() == null || selectedOffer.is_watch) {
                                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(selectedOffer.clickURL)), 2);
                                    } else {
                                        if (selectedOffer.clickURL != null) {
                                            // The click URL request runs in the background and the
                                            // player opens without waiting for it; only a
                                            // successful reply sets RESULT_OK.
                                            ImageLoader.getInstance().request(selectedOffer.clickURL, new ResponseCallback() {
                                                @Override
                                                public void onSuccess(int code, Object result) {
                                                    Log.d(logTag, "postback onSuccess()");
                                                    // RESULT_OK reports to the launcher of this wall
                                                    // that a postback succeeded.
                                                    setResult(RESULT_OK);
                                                }

                                                @Override
                                                public void onFailure(int responseCode, Object error) {
                                                    Log.d(logTag, "postback onFailure()");
                                                }
                                            });
                                        }
                                        Intent intent = RewardedVideoPlayActivity.a(ObroroOffersActivity.this, ObroroApiClient.publisherId, ObroroApiClient.adwallId, ObroroApiClient.subId);
                                        RewardedVideoPlayActivity.p = selectedOffer;
                                        startActivityForResult(intent, 3);
                                    }
                                } catch (Exception e) {
                                    Log.e(ObroroOffersActivity.class.getSimpleName(), e.getMessage());
                                }
                            }
                        }
                    });
                    // Always takes the request-and-player path, sending the click URL request only
                    // when the offer and its URL are non-null.
                    offerView.videoPlayButton.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            if (!getActivity().isLoading) {
                                Offer selectedOffer = (Offer) getItem(position);
                                if (!(selectedOffer == null || selectedOffer.clickURL == null)) {
                                    Log.d(logTag, "click url: " + selectedOffer.clickURL);
                                    ImageLoader.getInstance().request(selectedOffer.clickURL, new ResponseCallback() {
                                        @Override
                                        public void onSuccess(int code, Object result) {
                                            Log.d(logTag, "postback onSuccess()");
                                            setResult(RESULT_OK);
                                        }

                                        @Override
                                        public void onFailure(int responseCode, Object error) {
                                            Log.d(logTag, "postback onFailure()");
                                        }
                                    });
                                }
                                Intent intent = RewardedVideoPlayActivity.a(ObroroOffersActivity.this, ObroroApiClient.publisherId, ObroroApiClient.adwallId, ObroroApiClient.subId);
                                RewardedVideoPlayActivity.p = selectedOffer;
                                startActivityForResult(intent, 3);
                            }
                        }
                    });
                    offerView.closeButton.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            if (!isLoading) {
                                // Removes the offer from the shared list only; no request is sent
                                // from here.
                                offers.remove(position);
                                OffersAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });
                    convertView = offerView;
                    break;
                default:
                    break;
            }
            // Paging trigger: drawing the last row while more offers exist requests the next
            // page. Example: with 20 rows, drawing position 19 loads more.
            if (position == getCount() - 1 && hasMoreOffers) {
                loadMoreOffers();
            }
            return convertView;
        }

        /**
         * Lets the anonymous click listeners read the activity's isLoading flag.
         */
        final ObroroOffersActivity getActivity() {
            return ObroroOffersActivity.this;
        }
    }

    /**
     * Each request code is checked in its own if; every branch that resets paging ends in
     * loadOffers, reloadOffers or a new AdIdLoadTask run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filter result: the chosen sort and category come back as JSON, replace the statics, and
        // loading restarts from offset 0.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            String sort = extras.getString("selected_sort");
            String category = extras.getString("selected_category");
            ObroroOffersActivity.sort = new Gson().fromJson(sort, Sort.class);
            ObroroOffersActivity.category = new Gson().fromJson(category, Category.class);
            offers.clear();
            offset = 0;
            adapter.notifyDataSetChanged();
            loadOffers();
        }
        // After an offer link, completed transactions are fetched whatever the result code; each
        // is shown as a toast and the list is reloaded.
        if (requestCode == 2) {
            RequestCallback obroroTransactionCallback = new RequestCallback() {
                @Override
                public void onSuccess(ArrayList<Map<String, String>> transactions) {
                    if (transactions != null) {
                        for (Map<String, String> map : transactions) {
                            StringBuilder stringBuilder = new StringBuilder();
                            // Joins each transaction's values with a trailing space and empties
                            // the map as it goes. Example: a map holding only 50 gives "Completed
                            // offer with currency: 50 ".
                            Iterator it = map.entrySet().iterator();
                            while (it.hasNext()) {
                                stringBuilder.append((String) ((Map.Entry) it.next()).getValue()).append(" ");
                                it.remove();
                            }
                            Toast.makeText(ObroroOffersActivity.this, "Completed offer with currency: " + stringBuilder.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The reload happens only when the transactions call succeeds; a failure
                    // leaves the list as it was.
                    offset = 0;
                    offers.clear();
                    adapter.notifyDataSetChanged();
                    loadOffers();
                }

                @Override
                public void onFailure(Object error) {
                    Log.d("ObroroMediaWrapper", "getCompletedOffers onFailure()");
                }
            };

            TransactionsWrapper.getCompletedTransactions(getApplicationContext(), ObroroApiClient.publisherId, ObroroApiClient.adwallId, ObroroApiClient.subId, obroroTransactionCallback);
        }
        // A browser hand-off reloads; otherwise the returned offer id is stored, the matching
        // offer gets setVideoWatch(true), and completed transactions go to
        // ObroroCompletedOffersCallback.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras.getBoolean("fromBrowser", false)) {
                reloadOffers();
            } else {
                rewardedOfferId = extras.getString("OfferId");
                for (Data item : offers) {
                    if (item instanceof Offer) {
                        Offer offer = (Offer) item;
                        // Matching ignores case, as in the credits button check.
                        if (rewardedOfferId != null && rewardedOfferId.equalsIgnoreCase(offer.getOfferId())) {
                            offer.setVideoWatch(true);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                ObroroCompletedOffersCallback completedCallback = new ObroroCompletedOffersCallback(ObroroOffersActivity.this);
                TransactionsWrapper.getCompletedTransactions(getApplicationContext(), ObroroApiClient.publisherId, ObroroApiClient.adwallId, ObroroApiClient.subId, completedCallback);
            }
        }
        // Survey link result, handled the same way as request code 2.
        if (requestCode == 5) {
            RequestCallback obroroTransactionCallback = new RequestCallback() {
                @Override
                public void onSuccess(ArrayList<Map<String, String>> transactions) {
                    if (transactions != null) {
                        for (Map<String, String> map : transactions) {
                            StringBuilder stringBuilder = new StringBuilder();
                            Iterator it = map.entrySet().iterator();
                            while (it.hasNext()) {
                                stringBuilder.append((String) ((Map.Entry) it.next()).getValue()).append(" ");
                                it.remove();
                            }
                            Toast.makeText(ObroroOffersActivity.this, "Completed offer with currency: " + stringBuilder.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    offset = 0;
                    offers.clear();
                    adapter.notifyDataSetChanged();
                    loadOffers();
                }

                @Override
                public void onFailure(Object error) {
                    Log.d("ObroroMediaWrapper", "getCompletedOffers onFailure()");
                }
            };

            TransactionsWrapper.getCompletedTransactions(getApplicationContext(), ObroroApiClient.publisherId, ObroroApiClient.adwallId, ObroroApiClient.subId, obroroTransactionCallback);
        }
        // Profile setup result: clears the list and restarts from the ad id lookup, which leads
        // back into the profile fetch.
        if (requestCode == 6) {
            offers.clear();
            offset = 0;
            new AdIdLoadTask().execute();
        }
        // Rewarded video link result always reloads, whatever the result code.
        if (requestCode == 4) {
            reloadOffers();
        }
    }

    /**
     * Colors the toolbar and each menu icon from the profile customization; Color.parseColor
     * throws on a malformed color string, and the menu must already exist.
     */
    public final void applyCustomization() {
        if (profileResponse != null) {
            if (profileResponse.customization != null) {
                toolbar.setBackgroundColor(Color.parseColor(profileResponse.customization.headerBgColor));
                toolbar.setTitleTextColor(Color.parseColor(profileResponse.customization.headerTextColor));

                for (int i = 0; i < menu.size(); i++) {
                    MenuItem mi = menu.getItem(i);
                    Drawable icon = mi.getIcon();
                    if (icon != null) {
                        icon.mutate();
                        icon.setColorFilter(Color.parseColor(profileResponse.customization.header_menu_icon_color), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
        }
    }

    /**
     * The OK button only closes the alert, and the alert is shown only while the activity is not
     * finishing, since a dialog cannot attach to a finishing activity's window.
     */
    public final void showConnectionError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.check_internet);
        builder.setTitle(R.string.no_connection);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        Dialog alert = builder.create();

        if (!isFinishing()) {
            alert.show();
        }
    }
}
