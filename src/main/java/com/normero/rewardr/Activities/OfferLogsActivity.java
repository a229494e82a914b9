/*
 * Shows a paged list of reward activity entries from the API, with two filter tabs that choose the
 * filter value sent with each request. onCreate builds the list, reads the saved filter from
 * preferences and either switches to the second tab or loads page 1 directly; the scroll listener
 * then asks for the next page when the user nears the end. loadLogs sends userId, filterMode and
 * page, and its callback appends results to the one list shared by the activity and the adapter.
 * selectFilter resets all paging state, clears that list, saves the filter and reloads, bumping
 * tabSwitches so that answers to requests sent earlier drop themselves.
 */
package com.normero.rewardr.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normero.rewardr.ApiResponses.Reward;
import com.normero.rewardr.ApiResponses.RewardsActivityResponse;
import com.normero.rewardr.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferLogsActivity extends AppCompatActivity {

    /**
     * Page number of the most recent request, starting at 1; the scroll listener raises it before
     * a request and onFailure lowers it again.
     */
    public int page = 1;
    /**
     * Page number of the last answered request; 0 means none yet, so page 1 always passes the
     * check in loadLogs.
     */
    public int lastPage = 0;
    /**
     * A response with fewer items than this marks the end of the list.
     */
    public int pageSize = 10;
    /**
     * True while a scroll-triggered page request is out; it stops further scroll events from
     * raising page again.
     */
    public boolean loading = false;
    public boolean endReached = false;
    public Context context;

    public RecyclerView recyclerView;
    public RewardAdapter adapter;
    /**
     * The same list object is handed to the adapter, so adapter.rewards and this field are one
     * list.
     */
    public List<Reward> rewards;
    public ProgressDialog progressDialog;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    //filter value sent with the request, 0 or 1
    public int filterMode = 0;

    //the tab that's selected currently. 0 - first tab, 1 - second tab
    public int selectedTab = 0;
    //counts tab switches; a page asked for before the latest switch belongs to the other tab's list
    public int tabSwitches = 0;

    public RelativeLayout tab1Container, tab2Container;
    public TextView tab1Text, tab2Text;
    public ImageView tab1FirstArrow,tab1SecondArrow,tab2FirstArrow,tab2SecondArrow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_logs);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.darkBlue));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        preferences = getSharedPreferences("Humm",MODE_PRIVATE);
        findViewById(R.id.back).setOnClickListener(v->finish());

        tab1Container = findViewById(R.id.filterTab1);
        tab2Container = findViewById(R.id.filterTab2);
        tab1Text = findViewById(R.id.tvTab1);
        tab2Text = findViewById(R.id.tvTab2);
        tab1FirstArrow = findViewById(R.id.arrowTab1First);
        tab1SecondArrow = findViewById(R.id.arrowTab1Second);
        tab2FirstArrow = findViewById(R.id.arrowTab2First);
        tab2SecondArrow = findViewById(R.id.arrowTab2Second);

        //-1 when no filter has been saved yet
        int savedFilterMode = preferences.getInt("activity_filter", -1);

        context = OfferLogsActivity.this;
        recyclerView = findViewById(R.id.recyclerLog);
        rewards = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The constructor ignores its second argument.
        adapter = new RewardAdapter(rewards,null);
        recyclerView.setAdapter(adapter);

        tab1Container.setOnClickListener(v -> selectFilter(0));
        tab2Container.setOnClickListener(v -> selectFilter(1));

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Both checks must pass: with 10 items a load starts once item 7 is visible, and a
                // list whose last index is 6 or less never pages from scrolling.
                if (lastVisibleItem > 6)
                    if (lastVisibleItem >= adapter.getItemCount() - 5) {
                        if (!loading && !endReached) {
                            // loading is set before page is raised, so the many scroll events
                            // during one request raise page only once.
                            loading = true;
                            page++;
                            loadLogs();
                        }
                    }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });

        // Only a saved 1 goes through selectFilter, which performs the switch because selectedTab
        // starts at 0; a saved 0 or the default -1 would make selectFilter(0) return early, so
        // those load directly with filterMode 0.
        if(savedFilterMode == 1)
            selectFilter(savedFilterMode);
        else
            loadLogs();


    }

    public final void loadLogs() {
        Log.e("OfferLogsActivity", "getLogRequest: called. page no: " + page);
        // Returns without sending when page equals the last answered page, e.g. lastPage 1 and
        // page 1; loading is left as it is on this path.
        if (page == lastPage) {
            Log.e("OfferLogsActivity", "getLogRequest: called with last page no. returned");
            return;
        }
        // Only the first page blocks the screen with the dialog; later pages load in the
        // background.
        if (page == 1)
            progressDialog.show();

        AppUtils.createApiService(context).getRewardsActivity(AppUtils.userId, filterMode,page).enqueue(new Callback<RewardsActivityResponse>() {
            // Records the tab-switch count at send time; the callbacks compare it with the current
            // count to tell whether a tab switch happened in between.
            final int askedSwitches = tabSwitches;

            @Override
            public void onResponse(Call<RewardsActivityResponse> call, Response<RewardsActivityResponse> response) {
                // A response that arrives after a tab switch belongs to the other tab's list and
                // is dropped before touching any state.
                if (askedSwitches != tabSwitches) return;
                progressDialog.dismiss();
                loading = false;
                // lastPage and loading are updated before the null check, so a page with
                // response.body() null still counts as answered and adds nothing.
                lastPage = page;
                if (response.body() == null) return;
                // Appends to the shared list, so pages accumulate in request order.
                adapter.rewards.addAll(response.body().getRewards());
                adapter.notifyDataSetChanged();

                // Computed after appending.
                endReached = response.body().getRewards().size() < pageSize;

            }

            @Override
            public void onFailure(Call<RewardsActivityResponse> call, Throwable t) {
                // A failure that arrives after a tab switch is dropped, so it cannot lower the new
                // tab's page number.
                if (askedSwitches != tabSwitches) return;
                progressDialog.dismiss();
                loading = false;
                // Steps page back so the next scroll retries the same page number, e.g. page 3
                // fails and the next scroll asks for 3 again.
                page--;
                Log.e("OfferLogsActivity", "onFailure: Something went wrong");
            }
        });

    }

    /**
     * Inner, non-static class, so it uses the activity's resources, context and startActivity
     * directly.
     */
    public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardViewHolder> {

        public List<Reward> rewards;
        /**
         * Four card colors cycled by item position.
         */
        public List<Integer> colors = new ArrayList<>();

        public RewardAdapter(List<Reward> rewards, Object o) {
            this.rewards = rewards;
            colors.add(R.color.yellow);
            colors.add(R.color.orange);
            colors.add(R.color.reddish);
            colors.add(R.color.indigoish);
        }

        @Override
        public int getItemCount() {
            return rewards.size();
        }

        @NonNull
        @Override
        public RewardAdapter.RewardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_activity_recycler_item, parent, false);
            return new RewardAdapter.RewardViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RewardAdapter.RewardViewHolder holder, int position) {
            Reward reward = rewards.get(position);

            // position % 4 picks the color, e.g. position 5 gives orange and position 8 yellow
            // again.
            holder.rewardCard.setCardBackgroundColor(getResources().getColor(colors.get(position%4)));

            // The name is wrapped in bold tags and rendered through Html.fromHtml.
            String name = "<b>" + reward.getFullName() + "</b> completed an offer";

            holder.nameText.setText(Html.fromHtml(name));

            // Loads the picture URL with Picasso, scaled to fill the avatar view; a null or empty
            // URL shows the default user drawable instead.
            if(reward.getProfilePic() != null && !reward.getProfilePic().isEmpty()) {
                RequestCreator request = Picasso.get().load(reward.getProfilePic());
                request.fit();
                request.centerCrop();
                request.into(holder.avatarImage, null);
            } else
                holder.avatarImage.setImageResource(R.drawable.male_user);

            // The stored value is divided by 100 as a double, so 250 shows as "$2.5" and 300 as
            // "$3.0".
            holder.earnedText.setText("$" + Double.valueOf(reward.getRewards()) / 100);
            holder.offerwallText.setText(AppUtils.getOfferwallName(reward.getType()));
            // Falls back to the event id when the offer title is null.
            holder.offerNameText.setText(reward.getOfferTitle() == null ? reward.getEventId() : reward.getOfferTitle());

            if(reward.getTelCountry() != null) {
                // A Locale with an empty language and the stored country code yields that
                // country's name in the device language, e.g. "US" gives "United States".
                Locale locale = new Locale("", reward.getTelCountry());
                holder.locationText.setText(locale.getDisplayCountry());
            } else {
                holder.locationText.setText("N/A");
            }

            String time = null;
            String timeStamp = reward.getCreatedAt();
            // Server timestamps are read as UTC, so the difference to the device's current time
            // does not depend on the local zone.
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date pastDate = serverFormat.parse(timeStamp);

                Date currentDate = new Date();
                long diff = currentDate.getTime() - pastDate.getTime();
                long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                long hours = TimeUnit.MILLISECONDS.toHours(diff);
                long days = TimeUnit.MILLISECONDS.toDays(diff);
                // The largest whole unit wins: 90 minutes gives "1h", 45 days "1mon", 400 days
                // "1y"; days / 365 is integer division before Math.round, so 729 days still gives
                // "1y", and a timestamp in the future gives "now".
                if (days > 365)
                    time = Math.round(days / 365) + "y";
                else if (days > 30)
                    time = (days / 30) + "mon";
                else if (days > 0)
                    time = days + "d";
                else if (hours > 0)
                    time = hours + "h";
                else if (minutes > 0)
                    time = minutes + "min";
                else if (seconds <= 0)
                    time = "now";
                else
                    time = seconds + "s";
            } catch (ParseException e) {
            }
            // time stays null when parsing throws ParseException, which leaves the label empty.
            holder.timeText.setText(time);

            // The listener captures this bind's reward and position, passing the position as the
            // rank extra.
            holder.rootView.setOnClickListener(v->{
                Intent intent = new Intent(context, UserProfileActivity.class);
                intent.putExtra("user_id", reward.getUserId());
                intent.putExtra("app_id", reward.getAppId());
                intent.putExtra("name", reward.getFullName());
                intent.putExtra("user_pic", reward.getProfilePic());
                intent.putExtra("rank", position);
                startActivity(intent);
            });

        }

        /**
         * Looks up each row view once so binding does no further findViewById calls.
         */
        public class RewardViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText, earnedText, offerwallText, offerNameText, locationText, timeText;
            public CardView rewardCard;
            public ImageView avatarImage;
            public View rootView;

            public RewardViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                nameText = itemView.findViewById(R.id.name);
                avatarImage = itemView.findViewById(R.id.imgUser);
                rewardCard = itemView.findViewById(R.id.cardViewContainer);
                earnedText = itemView.findViewById(R.id.tvEarned);
                offerwallText = itemView.findViewById(R.id.offerwall);
                locationText = itemView.findViewById(R.id.location);
                timeText = itemView.findViewById(R.id.time);
                offerNameText = itemView.findViewById(R.id.offerName);
            }

        }
    }

    /**
     * Switches the list to tab 0 or 1: it resets paging, clears the list, updates the tab visuals,
     * saves the choice and loads page 1 for the new filter.
     */
    public final void selectFilter(int type){
        Log.e("OfferLogsActivity", "filterSelected: type: "+type);
        // Tapping the tab already shown does nothing, so no reload happens.
        if(selectedTab == type)
            return;
        selectedTab = type;
        // Any request still in flight now carries an older count and its callback returns early.
        tabSwitches++;
        // page and lastPage are reset together so loadLogs does not stop on its page == lastPage
        // check; loading and endReached belong to the other tab's list.
        page=1;
        lastPage=0;
        loading = false;
        endReached = false;
        // Clearing the shared list empties the activity's rewards as well.
        adapter.rewards.clear();
        adapter.notifyDataSetChanged();
        // filterMode follows the tab index; the selected tab's text turns white and shows its
        // arrows, the other turns light blue with its arrows hidden.
        if(type==1){//hides the first tab's arrows
            filterMode = 1;
            tab1FirstArrow.setVisibility(View.GONE);
            tab1SecondArrow.setVisibility(View.GONE);
            tab2FirstArrow.setVisibility(View.VISIBLE);
            tab2SecondArrow.setVisibility(View.VISIBLE);
            tab1Text.setTextColor(getResources().getColor(R.color.lightBlue));
            tab2Text.setTextColor(getResources().getColor(R.color.white));
        }
        else {
            filterMode = 0;
            tab1FirstArrow.setVisibility(View.VISIBLE);
            tab1SecondArrow.setVisibility(View.VISIBLE);
            tab2FirstArrow.setVisibility(View.GONE);
            tab2SecondArrow.setVisibility(View.GONE);
            tab1Text.setTextColor(getResources().getColor(R.color.white));
            tab2Text.setTextColor(getResources().getColor(R.color.lightBlue));
        }

        // Saved so the next onCreate reopens on the same tab.
        editor = preferences.edit();
        editor.putInt("activity_filter",filterMode);
        editor.apply();
        loadLogs();
    }
}
