/*
 * Shows a paged leaderboard in a RecyclerView with two filter tabs. onCreate restores the saved
 * filter from the "Humm" preferences and starts the first load, and the scroll listener asks for
 * the next page as the list nears its end. setFilter resets paging state and clears the list
 * before loading page one of the new filter. loadUsers calls the API with AppUtils.userId, the
 * filter and currentPage; its callback appends users, records the last page answered, and ignores
 * replies that arrive after a filter switch. The adapter and the activity share one users list.
 */
package com.normero.rewardr.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normero.rewardr.ApiResponses.UserLeaderboard;
import com.normero.rewardr.ApiResponses.UsersLeaderboardResponse;
import com.normero.rewardr.R;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderboardActivity extends AppCompatActivity {

    /**
     * The same list object is given to the adapter, so changes made through adapter.users show up
     * here too.
     */
    public List<UserLeaderboard> users;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public RelativeLayout filterTab1, filterTab2;
    public ImageView arrowTab1First, arrowTab1Second, arrowTab2First, arrowTab2Second;
    public TextView tabText1, tabText2;
    public RecyclerView recyclerView;
    public LeaderboardAdapter adapter;
    public ProgressDialog progressDialog;

    /**
     * One-based page number. It is raised before a scroll-triggered request and lowered again if
     * that request fails.
     */
    public int currentPage = 1;
    /**
     * Page number of the last successful response. It starts at 0 so that page 1 always passes the
     * guard in loadUsers.
     */
    public int lastPage = 0;
    /**
     * Not sent to the API. A page with fewer users than this is treated as the final one.
     */
    public int pageSize = 20;
    /**
     * Set by the scroll listener before requesting a page and cleared when a response or a failure arrives,
     * or when the filter switches.
     * While it is set, further scroll events request nothing.
     */
    public boolean loading = false;
    public boolean lastPageReached = false;
    /**
     * Filter value sent to the API, either 0 or 1. currentFilter separately tracks the selected
     * tab for the no-change check in setFilter.
     */
    public int filter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.darkBlue));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        prefs = getSharedPreferences("Humm", Context.MODE_PRIVATE);

        findViewById(R.id.back).setOnClickListener(v -> finish());

        filterTab1 = findViewById(R.id.filterTab1);
        filterTab2 = findViewById(R.id.filterTab2);
        tabText1 = findViewById(R.id.tvTab1);
        tabText2 = findViewById(R.id.tvTab2);
        arrowTab1First = findViewById(R.id.arrowTab1First);
        arrowTab1Second = findViewById(R.id.arrowTab1Second);
        arrowTab2First = findViewById(R.id.arrowTab2First);
        arrowTab2Second = findViewById(R.id.arrowTab2Second);

        users = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerLeaderboard);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LeaderboardAdapter(users);
        recyclerView.setAdapter(adapter);

        filterTab1.setOnClickListener(v -> setFilter(0));
        filterTab2.setOnClickListener(v -> setFilter(1));

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int pos = layoutManager.findLastVisibleItemPosition();

                // Load the next page when the list is scrolled near its end
                if (pos > 6 && pos >= (adapter.getItemCount() - 5)) {
                    if (!loading && !lastPageReached) {
                        loading = true;
                        // Advanced before the request; onFailure steps it back so that the same
                        // page is retried on the next scroll.
                        currentPage++;
                        loadUsers();
                    }
                }
            }
        });

        // A missing key yields -1. Only 1 calls setFilter, because currentFilter starts at 0 and
        // setFilter(0) would return without loading anything.
        int savedFilter = prefs.getInt("leaderboard_filter", -1);

        if (savedFilter == 1) {
            setFilter(savedFilter);
        } else {
            loadUsers();
        }
    }

    public int currentFilter = 0;
    /** Counts filter switches; a page asked for before the latest switch belongs to the old list. */
    public int filterSwitches = 0;

    /**
     * Switches tabs. It does nothing when the filter is unchanged, and otherwise resets paging,
     * clears the list, restyles the tabs, saves the choice and loads page 1.
     */
    public final void setFilter(int filter) {
        if (currentFilter == filter) {
            return;
        }

        currentFilter = filter;
        // Raising the counter makes the callback of any request still in flight discard its
        // result.
        filterSwitches++;
        currentPage = 1;
        lastPage = 0;
        // Cleared here because a superseded request's callback returns early and would never clear
        // it.
        loading = false;
        lastPageReached = false;
        // Clears the list shared with the activity, so stale rows from the other filter are not
        // mixed in.
        adapter.users.clear();
        adapter.notifyDataSetChanged();

        if (filter == 1) {
            this.filter = 1;
            arrowTab1First.setVisibility(View.GONE);
            arrowTab1Second.setVisibility(View.GONE);
            arrowTab2First.setVisibility(View.VISIBLE);
            arrowTab2Second.setVisibility(View.VISIBLE);

            tabText1.setTextColor(getResources().getColor(R.color.lightBlue));
            tabText2.setTextColor(getResources().getColor(R.color.white));
        } else {
            this.filter = 0;
            arrowTab1First.setVisibility(View.VISIBLE);
            arrowTab1Second.setVisibility(View.VISIBLE);
            arrowTab2First.setVisibility(View.GONE);
            arrowTab2Second.setVisibility(View.GONE);

            tabText1.setTextColor(getResources().getColor(R.color.white));
            tabText2.setTextColor(getResources().getColor(R.color.lightBlue));
        }

        // Saved so that the next onCreate reopens on the same tab.
        editor = prefs.edit();
        editor.putInt("leaderboard_filter", this.filter);
        editor.apply();

        loadUsers();
    }

    public final void loadUsers() {
        Log.e("LeaderboardActivity", "getUserRequest: called with page no: " + currentPage + ", last page no: " + lastPage);

        // A page that already got a response is not requested again.
        if (currentPage == lastPage) {
            Log.e("LeaderboardActivity", "getUserRequest: called with last page no. returned");
            return;
        }

        // Only the first page shows the blocking dialog; later pages load in the background.
        if (currentPage == 1) {
            progressDialog.show();
        }

        AppUtils.createApiService(this).getLeaderboard(AppUtils.userId, filter, currentPage).enqueue(new Callback<UsersLeaderboardResponse>() {
            // Records the switch count at enqueue time so that the reply can tell whether the
            // filter changed since.
            final int askedSwitches = filterSwitches;

            @Override
            public void onResponse(Call<UsersLeaderboardResponse> call, Response<UsersLeaderboardResponse> response) {
                // A reply for the old filter is dropped, leaving the dialog and paging state to
                // the newer request.
                if (askedSwitches != filterSwitches) return;
                progressDialog.dismiss();
                loading = false;
                // Recorded even when the body is null, so the guard in loadUsers still sees this
                // page as answered.
                lastPage = currentPage;

                if (response.body() != null) {
                    Log.e("LeaderboardActivity", "onResponse: response body: " + response.body().getUsers());

                    adapter.users.addAll(response.body().getUsers());
                    adapter.notifyDataSetChanged();

                    // For example, a page of 20 users leaves paging open, while 13 users marks the
                    // end. A null body leaves the flag unchanged.
                    lastPageReached = response.body().getUsers().size() < pageSize;
                }

            }

            @Override
            public void onFailure(Call<UsersLeaderboardResponse> call, Throwable t) {
                if (askedSwitches != filterSwitches) return;
                progressDialog.dismiss();
                loading = false;
                // Undoes the increment made by the scroll listener so that the failed page is
                // requested again.
                currentPage--;
            }
        });

    }


    /**
     * Binds leaderboard users to rows, colouring the cards in rotation and opening a profile
     * screen when a row is tapped.
     */
    public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder> {

        public List<UserLeaderboard> users;
        /**
         * Four card colours that the rows cycle through in this order.
         */
        public List<Integer> colors = new ArrayList<>();

        LeaderboardAdapter(List<UserLeaderboard> users) {
            this.users = users;

            colors.add(R.color.yellow);
            colors.add(R.color.orange);
            colors.add(R.color.reddish);
            colors.add(R.color.indigoish);
        }

        public class LeaderboardViewHolder extends RecyclerView.ViewHolder {

            public View rootView;
            public TextView nameText, rankText, earnedText;
            private ImageView avatarImage;
            public CardView cardContainer;

            public LeaderboardViewHolder(View v) {
                super(v);

                rootView = v;
                nameText = v.findViewById(R.id.name);
                avatarImage = v.findViewById(R.id.imgUser);
                cardContainer = v.findViewById(R.id.cardViewContainer);
                earnedText = v.findViewById(R.id.tvEarned);
                rankText = v.findViewById(R.id.tvRank);
            }
        }

        @Override
        public LeaderboardAdapter.LeaderboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_leaderboard_recycler_item, parent, false);
            return new LeaderboardAdapter.LeaderboardViewHolder(v);
        }

        @Override
        public void onBindViewHolder(LeaderboardAdapter.LeaderboardViewHolder holder, int position) {
            UserLeaderboard user = users.get(position);

            // The colour follows position % 4; for example, row 5 gets index 1, which is orange.
            holder.cardContainer.setCardBackgroundColor(getResources().getColor(colors.get(position % 4)));
            holder.nameText.setText(user.getFullName());
            // A null or empty thumbnail falls back to the default drawable, which also replaces
            // any image left over in a recycled view.
            if (user.getPicThumb() != null && !user.getPicThumb().isEmpty()) {
                RequestCreator request = Picasso.get().load(user.getPicThumb());
                request.fit();
                request.centerCrop();
                request.into(holder.avatarImage, null);
            } else {
                holder.avatarImage.setImageResource(R.drawable.male_user);
            }

            // The displayed rank is the row position plus one, so it depends on the order the
            // server returns; position 0 shows "1".
            holder.rankText.setText(String.valueOf(position + 1));
            // The earned value is divided by 100 before it is shown after a dollar sign.
            holder.earnedText.setText("$" + user.getEarned() / 100);

            holder.rootView.setOnClickListener(v -> {
                Intent intent = new Intent(LeaderboardActivity.this, UserProfileActivity.class);
                intent.putExtra("user_id", user.getUserId());
                intent.putExtra("app_id", user.getAppId());
                intent.putExtra("name", user.getFullName());
                intent.putExtra("user_pic", user.getPicThumb());
                // The rank extra carries the zero-based position, one less than the number shown
                // on the row.
                intent.putExtra("rank", position);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

    }
}
