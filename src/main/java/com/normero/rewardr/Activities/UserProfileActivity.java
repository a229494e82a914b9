/*
 * Shows the profile of the user named by the user_id extra. Name, handle and picture come from the
 * launching intent, while rewards history, payouts and bio are fetched from the API. Rewards are
 * paged: the scroll listener on the outer NestedScrollView advances page and calls
 * loadRewardsHistory. Its callback appends to the list shared with RewardsAdapter and updates
 * page, lastPage, loading and lastPageReached. Payouts and bio are requested once in onCreate
 * through ProfilePayoutsCallback and BioCallback, which receive this activity, and PayoutsAdapter
 * renders Withdrawal rows with a currency symbol and a type icon.
 */
package com.normero.rewardr.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normero.rewardr.ApiResponses.Reward;
import com.normero.rewardr.ApiResponses.RewardsHistoryResponse;
import com.normero.rewardr.ApiResponses.Withdrawal;
import com.normero.rewardr.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import app.offerwall2.ProfilePayoutsCallback;
import app.offerwall2.BioCallback;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileActivity extends AppCompatActivity {

    public Context context;
    public RecyclerView rewardsList, payoutsList;
    public RewardsAdapter rewardsAdapter;
    public LinearLayoutManager layoutManager;
    public ImageView userImage;
    public TextView nameText, appIdText, earnedText, completedText, bioText;
    public LinearLayout payoutsLayout;
    public NestedScrollView scrollView;

    /**
     * Shown only while the first page loads, and dismissed by both callbacks.
     */
    public ProgressDialog loadingDialog;

    /**
     * Paging state shared by the scroll listener and loadRewardsHistory. page is the page to
     * request, and lastPage is the last page answered; it starts at 0 so page 1 is allowed.
     * loading blocks overlapping requests, and lastPageReached stops paging once a reply holds
     * fewer items than pageSize.
     */
    public int page = 1;
    public int lastPage = 0;
    public int pageSize = 20;
    public boolean loading = false;
    public boolean lastPageReached = false;

    public int userId;

    public ArrayList<Reward> rewards;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile );

        getWindow().setStatusBarColor( ContextCompat.getColor(this, R.color.darkBlue));


        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");

        context = this;
        nameText = findViewById(R.id.name);
        appIdText = findViewById(R.id.appId);
        userImage = findViewById(R.id.imgUser);
        rewardsList = findViewById(R.id.recyclerRewards);
        earnedText = findViewById(R.id.tvEarned);
        completedText = findViewById(R.id.tvCompletedOffers);
        bioText = findViewById(R.id.bio);
        payoutsLayout = findViewById(R.id.linLayoutPayouts);
        payoutsList = findViewById(R.id.recyclerPayouts);
        scrollView = findViewById(R.id.nestedScrollView);

        findViewById(R.id.back).setOnClickListener(v->finish());

        bioText.setVisibility(View.GONE);
        payoutsLayout.setVisibility(View.GONE);


        Intent i = getIntent();

        // A missing user_id gives -1, which is still sent to all three requests.
        userId= i.getIntExtra("user_id", -1);
        String appId = i.getStringExtra("app_id");
        String name = i.getStringExtra("name");
        String userPic = i.getStringExtra("user_pic");
        int level = i.getIntExtra("rank",0);

        nameText.setText(name);
        appIdText.setText( "@" + appId );

        // Picasso loads the picture only for a non-empty URL. fit and centerCrop scale it to the
        // ImageView's measured size.
        if( userPic != null && !userPic.equals("")){
            RequestCreator request = Picasso.get().load( userPic);
            request.fit();
            request.centerCrop();
            request.into( userImage, null);
        }

        // rewards list
        {

            // The adapter keeps this list object rather than a copy, so rewards must not be
            // replaced with a new list later.
            rewards = new ArrayList<>();
            rewardsAdapter = new RewardsAdapter( this, rewards);
            layoutManager = new LinearLayoutManager( this, RecyclerView.VERTICAL, false);
            rewardsList.setLayoutManager( layoutManager);
            rewardsList.setAdapter( rewardsAdapter);
        }

        // Loads the next page when the outer scroll view is within 800 px of its bottom while
        // moving down. Example: content 3000 px tall in a 1200 px view gives a threshold of 3000 -
        // 800 - 1200 = 1000, so scrolling down to scrollY 1000 or more qualifies. The list must
        // also be non-empty with its last item fully visible, and neither loading nor
        // lastPageReached may be set.
        scrollView.setOnScrollChangeListener( (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            if (v.getChildAt(v.getChildCount() - 1) != null) {
                if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - 800 - v.getMeasuredHeight()) &&
                        scrollY > oldScrollY) {

                    //code to fetch more data for endless scrolling

                    if(!loading){
                        if (!lastPageReached) {
                            if (layoutManager != null) {
                                if (layoutManager.findLastCompletelyVisibleItemPosition() == rewards.size() - 1) {
                                    if (rewards.size() > 0) {
                                        //bottom of list!
                                        page++;
                                        loadRewardsHistory( userId);
                                        loading = true;
                                    }
                                }
                            }
                        }
                    }
                }
            } });

        // First page. Payouts and bio load alongside it.
        loadRewardsHistory( userId);

        AppUtils.createApiService(this)
                .getPayoutHistory(AppUtils.userId, userId)
                .enqueue(new ProfilePayoutsCallback(this));

        AppUtils.createApiService(this)
                .getUserBio( userId, AppUtils.userId)
                .enqueue( new BioCallback( this));

    }



    /**
     * Binds Reward rows from the activity's rewards list.
     */
    public class RewardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<Reward> rewards;
        public Context context;


        public RewardsAdapter(Context context, ArrayList<Reward> rewards){
            this.context = context;
            this.rewards = rewards;
        }

        @Override
        public int getItemCount(){
            return rewards.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.rewards_history_item, parent, false);
            return new RewardViewHolder( view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RewardViewHolder rewardViewHolder = (RewardViewHolder) holder;
            Reward reward = rewards.get(position);

            // A missing or empty offer title falls back to the event id. The offerwall name for
            // the reward type is then appended, giving e.g. "Event: 42 - " followed by that name.
            String title = (reward.getOfferTitle() == null || reward.getOfferTitle().isEmpty()) ? "Event: "+reward.getEventId() : reward.getOfferTitle();

            title += " - "+ AppUtils.getOfferwallName(reward.getType().intValue());

            String dateStr = reward.getCreatedAt();

            // Server times are parsed as UTC and shown in the device zone. A record at 23:30 UTC
            // therefore shows the next day in a zone one hour or more ahead of UTC. A date in
            // another pattern is shown as sent.
            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.dateDbFormat));
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = null;
            try {
                date = sdf.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, yyyy");
            displayFormat.setTimeZone(TimeZone.getDefault());

            String dateStringTimeZone = date == null ? dateStr : displayFormat.format(date);

            // Rewards are in cents, so 1234 shows as $12.34.
            String pointStr = "$" + String.format("%.2f", reward.getRewards() / 100.0);
            rewardViewHolder.titleText.setText(title);
            rewardViewHolder.dateText.setText( dateStringTimeZone);
            rewardViewHolder.pointsText.setText( pointStr);

        }

        public class RewardViewHolder extends RecyclerView.ViewHolder{

            public TextView titleText, dateText, pointsText;

            public RewardViewHolder(View itemView) {
                super(itemView);

                titleText = itemView.findViewById(R.id.transaction_history_list_tv1);
                dateText = itemView.findViewById(R.id.transaction_history_list_tv3);
                pointsText = itemView.findViewById(R.id.transaction_amount);
            }
        }
    }

    /**
     * Renders payout rows from the list passed in. The list is read directly, so changes to it
     * need a notify call on this adapter.
     */
    public class PayoutsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<Withdrawal> withdrawals;
        public Context context;


        public PayoutsAdapter(Context context, List<Withdrawal> payouts){
            this.context = context;
            this.withdrawals = payouts;
        }

        @Override
        public int getItemCount(){
            return withdrawals.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.payouts_history_item, parent, false);
            return new PayoutViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PayoutViewHolder payoutHolder = (PayoutViewHolder) holder;
            Withdrawal payout = withdrawals.get(position);


            String dateStr = payout.getCreatedAt();

            // Same UTC-to-device-zone date conversion as in RewardsAdapter, falling back to the
            // raw text when parsing fails.
            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.dateDbFormat));
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = null;
            try {
                date = sdf.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, yyyy");
            displayFormat.setTimeZone(TimeZone.getDefault());

            String dateStringTimeZone = date == null ? dateStr : displayFormat.format(date);

            String currencyStr = payout.getCurrency();

            // A currency code becomes its symbol for the device locale, e.g. USD may show as $ or
            // US$. An unknown code makes getInstance throw, and the raw code is kept. The amount
            // is appended unformatted.
            try{
                currencyStr = Currency.getInstance(currencyStr).getSymbol();
            }catch (Exception ignored){}
            String amountStr = currencyStr + payout.getAmount();

            payoutHolder.dateText.setText( dateStringTimeZone);
            payoutHolder.amountText.setText( amountStr);


            // Icon by destination: paypal, bank and paytm have their own icons. Any other value,
            // including null, gets the wallet icon, or a warning icon before Lollipop.
            if( payout.getTransferTo()!=null && payout.getTransferTo().equals("paypal"))
                payoutHolder.typeIcon.setImageResource( R.drawable.paypal_icon_blue);
            else if( payout.getTransferTo()!=null && payout.getTransferTo().equals("bank"))
                payoutHolder.typeIcon.setImageResource( R.drawable.ic_account_balance_black_24dp);
            else if( payout.getTransferTo()!=null && payout.getTransferTo().equals("paytm"))
                payoutHolder.typeIcon.setImageResource( R.drawable.ic_iconfinder_paytm_1220356);
            else {
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    payoutHolder.typeIcon.setImageResource(R.drawable.ic_wallet);
                else
                    payoutHolder.typeIcon.setImageResource( R.drawable.ic_warning_red_24dp);
            }

        }

        public class PayoutViewHolder extends RecyclerView.ViewHolder{

            public TextView dateText, amountText;
            public ImageView typeIcon;

            public PayoutViewHolder(View itemView) {
                super(itemView);

                dateText = itemView.findViewById(R.id.transaction_history_list_tv3);
                amountText = itemView.findViewById(R.id.transaction_amount);
                typeIcon = itemView.findViewById( R.id.ivPayoutType);

            }
        }
    }
    /**
     * Requests the current page unless it equals lastPage, which stops the same page from being
     * fetched twice. Example: after page 2 arrives, lastPage is 2, so only page 3 goes out next. A
     * failure decrements page, undoing the scroll listener's increment so that page can be
     * requested again.
     */
    public final void loadRewardsHistory( int id){
        if( this.page==this.lastPage) {
            Log.e("UserProfileActivity", "getUserRewardsHistory: called with last page no. returned");
        }
        else {
            // Only the first page shows the blocking dialog; later pages load in the background.
            if( this.page == 1)
                this.loadingDialog.show();



            AppUtils.createApiService(UserProfileActivity.this)
                    .getRewardsHistory( AppUtils.userId, id, this.page)
                    .enqueue(new Callback<RewardsHistoryResponse>() {
                        @Override
                        public void onResponse(Call<RewardsHistoryResponse> call, Response<RewardsHistoryResponse> response) {
                            loadingDialog.dismiss();
                            loading = false;
                            // lastPage is recorded before the empty check, so an empty page is not
                            // requested again either.
                            lastPage = page;
                            if (response.body() == null||response.body().getRewards().size()==0)
                                return;


                            // the adapter shares this list, so adding once is enough
                            rewards.addAll( response.body().getRewards());
                            rewardsAdapter.notifyDataSetChanged();

                            // The earned total is in cents like the rows. Both totals are taken
                            // only from page 1.
                            if( page == 1) {
                                earnedText.setText("$" + String.format("%.2f", (response.body().getEarned() / 100.0)));
                                completedText.setText(String.valueOf(response.body().getCompleted()));
                            }

                            // A page shorter than pageSize ends paging: 20 items keep it going,
                            // while 7 stop it.
                            lastPageReached = response.body().getRewards().size() < pageSize;
                        }

                        @Override
                        public void onFailure(Call<RewardsHistoryResponse> call, Throwable t) {
                            loadingDialog.dismiss();
                            loading = false;
                            // Reverses the scroll listener's increment. A failed first page leaves
                            // page at 0, and the next scroll raises it back to 1.
                            page--;
                            Log.e("UserProfileActivity", t.toString());
                        }

                    });

        }
    }


}
