/*
 * Shows the user's transaction history as four vertical lists: rewards, referrals, offers and
 * withdrawals. Each list is backed by its own HistoryAdapter over a list of untyped items.
 * onCreate builds the four adapters over empty lists, hides every list and the empty-state text,
 * shows a progress dialog and enqueues the history request with a TransactionHistoryCallback that
 * is handed this activity. Each adapter puts a header row at position 0 and the items after it.
 * Its numeric type code decides which model class each item is cast to and how that row's texts,
 * amount, status and icon are built, and server dates are read as UTC and shown in the device's
 * time zone.
 */
package com.normero.rewardr.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normero.rewardr.ApiResponses.GetTransactionHistoryResponse;
import com.normero.rewardr.ApiResponses.Offer;
import com.normero.rewardr.ApiResponses.ReferredUser;
import com.normero.rewardr.ApiResponses.Reward;
import com.normero.rewardr.ApiResponses.Withdrawal;
import com.normero.rewardr.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

import app.util.AppUtils;

import app.offerwall2.TransactionHistoryCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class TransactionHistoryActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public GetTransactionHistoryResponse historyResponse;
    /**
     * The adapters keep these same list objects, not copies, so anything added here appears in the
     * matching list once its adapter is notified. Each list must hold only the model class that
     * its adapter's type code casts to.
     */
    public ArrayList<Object> rewardItems, offerItems, withdrawalItems, referralItems;
    public HistoryAdapter offersAdapter, rewardsAdapter, referralsAdapter, withdrawalsAdapter;
    public RecyclerView rewardsRecyclerView, offersRecyclerView, referralsRecyclerView,
            withdrawalsRecyclerView;
    public TextView noTransactionsText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.darkBlue));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        rewardsRecyclerView = findViewById(R.id.transaction_recycler_view1);
        referralsRecyclerView = findViewById(R.id.transaction_recycler_view2);
        offersRecyclerView = findViewById(R.id.transaction_recycler_view5);
        withdrawalsRecyclerView = findViewById(R.id.transaction_recycler_view7);
        noTransactionsText = findViewById(R.id.no_transactions);

        findViewById(R.id.back).setOnClickListener(view -> finish());

        offerItems = new ArrayList<>();
        withdrawalItems = new ArrayList<>();
        rewardItems = new ArrayList<>();
        referralItems = new ArrayList<>();

        // All four lists and the empty-state text start hidden, and onCreate itself makes none of
        // them visible again.
        rewardsRecyclerView.setVisibility(View.GONE);
        referralsRecyclerView.setVisibility(View.GONE);
        offersRecyclerView.setVisibility(View.GONE);
        withdrawalsRecyclerView.setVisibility(View.GONE);
        noTransactionsText.setVisibility(View.GONE);

        // The int passed here picks the item class in onBindViewHolder (7 withdrawals, 5 offers, 1
        // rewards, 2 referrals), and the title string becomes the header row's text.
        withdrawalsAdapter = new HistoryAdapter(TransactionHistoryActivity.this, withdrawalItems, 7, "Withdrawals");
        withdrawalsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        withdrawalsRecyclerView.setAdapter(withdrawalsAdapter);

        offersAdapter = new HistoryAdapter(TransactionHistoryActivity.this, offerItems, 5, "Offers");
        offersRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        offersRecyclerView.setAdapter(offersAdapter);

        rewardsAdapter = new HistoryAdapter(TransactionHistoryActivity.this, rewardItems, 1, "Rewards");
        rewardsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rewardsRecyclerView.setAdapter(rewardsAdapter);

        referralsAdapter = new HistoryAdapter(TransactionHistoryActivity.this, referralItems, 2, "Referrals");
        referralsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        referralsRecyclerView.setAdapter(referralsAdapter);

        // Shown just before the request is enqueued, and onCreate itself never dismisses it.
        progressDialog.show();
        // The request uses the static AppUtils.userId, so that value must be set before this
        // screen opens. The callback receives this activity and so can reach its public lists,
        // adapters and views.
        AppUtils.createApiService(this).getTransactionsHistory(AppUtils.userId).enqueue(new TransactionHistoryCallback(TransactionHistoryActivity.this));
    }

    /**
     * One adapter class serves all four lists. type is fixed at construction, and every item row
     * in an instance is cast to the class that code names, so a list holding another class fails
     * at bind time.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;
        public ArrayList<Object> items;
        public int type;
        public ProgressDialog progressDialog;
        public String title;

        public HistoryAdapter(Context context, ArrayList<Object> items, int type, String title) {
            this.context = context;
            this.items = items;
            this.type = type;
            this.title = title;

            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only view types 0 (header layout) and 1 (item layout) are ever returned by
            // getItemViewType.
            switch (viewType) {
                case 0: {
                    // Inflated without attaching to the parent, so the RecyclerView can add the
                    // row itself.
                    View view = LayoutInflater.from(context).inflate(R.layout.transaction_history_header, parent, false);
                    return new HeaderViewHolder(view);
                }
                case 1: {
                    View view = LayoutInflater.from(context).inflate(R.layout.transaction_history_item, parent, false);
                    return new ItemViewHolder(view);
                }
                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // All five strings are reset on each bind, so a type code outside 1, 2, 5 and 7 leaves
            // the item row blank instead of keeping a recycled holder's old text.
            String date = "";
            String user = "";
            String title = "";
            String amount = "";
            String status = "";

            // Header rows only receive the adapter's title; everything below depends on the type
            // code.
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).headerText.setText(this.title);
            } else if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).subtitleText.setOnClickListener(null);

                // position 0 is the header, so items are shifted by one
                if (type == 1) {
                    // For example, adapter position 3 reads items.get(2), the third item.
                    Reward reward = (Reward) items.get(position - 1);

                    // The event title is preferred, and when it is null or empty the row falls
                    // back to the event id.
                    if (reward.getOfferTitle() != null && !reward.getOfferTitle().isEmpty()) {
                        user = "Event: " + reward.getOfferTitle();
                    } else {
                        user = "Event ID: " + reward.getEventId();
                    }

                    // The numeric reward type maps to a fixed source label. A null type or a code
                    // with no case (such as 4, or anything above 13) keeps the generic
                    // "Offerwall".
                    String offerwallName = "Offerwall";
                    Integer rewardType = reward.getType();
                    if (rewardType != null) {
                        switch (rewardType) {
                            case 0:
                                offerwallName = "Ironsource Offerwall";
                                break;
                            case 1:
                                offerwallName = "Pollfish Survey";
                                break;
                            case 2:
                                offerwallName = "Adgate Offerwall";
                                break;
                            case 3:
                                offerwallName = "Offertoro Offerwall";
                                break;
                            case 5:
                                offerwallName = "Obroro Offerwall";
                                break;
                            case 6:
                                offerwallName = "Ayet Offerwall";
                                break;
                            case 7:
                                offerwallName = "Offerdaddy Offerwall";
                                break;
                            case 8:
                                offerwallName = "Tapjoy Offerwall";
                                break;
                            case 9:
                                offerwallName = "CPA Lead Offerwall";
                                break;
                            case 10:
                                offerwallName = "Adwork Offerwall";
                                break;
                            case 11:
                                offerwallName = "Wannads Offerwall";
                                break;
                            case 12:
                                offerwallName = "Bitlabs Offerwall";
                                break;
                            case 13:
                                offerwallName = "Sayso Offerwall";
                                break;
                        }
                    }
                    // title, date and status carry bold and font-color tags and go through
                    // Html.fromHtml below, while user and amount are set as plain text.
                    title = "<b>Type:</b> " + offerwallName;
                    date = "<b>Date:</b> " + formatDate(reward.getCreatedAt());

                    status = "<b>Status:</b> <font color='#00cc00'>SUCCESS</font>";
                    // A non-empty status text from the server replaces the default SUCCESS label
                    // but keeps the green color. The amount below divides cents by 100.0f, so 250
                    // becomes "+$2.5" and 1234 becomes "+$12.34", with no padding to two decimals.
                    if (reward.getStatusTxt() != null && !reward.getStatusTxt().isEmpty())
                        status = "<b>Status:</b> <font color='#00cc00'>" + reward.getStatusTxt() + "</font>";
                    // rewards are stored in cents
                    amount = "+$" + reward.getRewards() / 100.0f;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ((ItemViewHolder) holder).iconView.setImageResource(R.drawable.ic_star);
                    } else {
                        ((ItemViewHolder) holder).iconView.setImageResource(R.drawable.ic_star);
                    }
                } else if (type == 2) {
                    ReferredUser referredUser = (ReferredUser) items.get(position - 1);
                    // Falls back to the literal "User" when the name is null or empty.
                    user = referredUser.getUsername() != null && !referredUser.getUsername().isEmpty() ? referredUser.getUsername() : "User";
                    title = "<b>User ID:</b> " + referredUser.getAppId();
                    date = "<b>Date:</b> " + formatDate(referredUser.getCreatedAt());
                    status = "<b>Status:</b> <font color='#00cc00'>SUCCESS</font>";
                    // The referral value is appended as it comes, with no cent conversion as is
                    // done for rewards.
                    amount = "+$" + referredUser.getValue();

                    // With a picture URL, Picasso loads it resized to the image view's bounds and
                    // center-cropped, and fit() waits until the view has been measured. Without
                    // one, the default avatar is set directly, which also replaces any picture a
                    // reused holder still shows.
                    if (referredUser.getProfilePic() != null && !referredUser.getProfilePic().isEmpty()) {
                        RequestCreator request = Picasso.get().load(referredUser.getProfilePic());
                        request.fit();
                        request.centerCrop();
                        // the default avatar is shown as placeholder while the picture loads
                        request.placeholder(R.drawable.ic_user_male);
                        // No callback is passed, so load completion is not observed here.
                        request.into(((ItemViewHolder) holder).iconView, null);
                    } else {
                        ((ItemViewHolder) holder).iconView.setImageResource(R.drawable.ic_user_male);
                    }
                } else if (type == 5) {
                    // Offer rows use the offer text as the main line, always show the star icon
                    // and always use the fixed "Daily reward" type.
                    Offer offer = (Offer) items.get(position - 1);
                    user = offer.getText();
                    date = "<b>Date:</b> " + formatDate(offer.getCreatedAt());
                    // As with referrals, the value is shown as it comes and is not divided by 100.
                    amount = "+$" + offer.getValue();
                    status = "<b>Status:</b> <font color='#00cc00'>SUCCESS</font>";

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ((ItemViewHolder) holder).iconView.setImageResource(R.drawable.ic_star);
                    } else {
                        ((ItemViewHolder) holder).iconView.setImageResource(R.drawable.ic_star);
                    }

                    title = "<b>Type:</b> Daily reward";
                } else if (type == 7) {
                    // Withdrawal rows show the destination in the subtitle and a fixed
                    // "Withdrawal" main line, and the amount is prefixed by a minus sign.
                    Withdrawal withdrawal = (Withdrawal) items.get(position - 1);
                    title = "<b>To:</b> " + withdrawal.getTransferTo();
                    date = "<b>Date:</b> " + formatDate(withdrawal.getCreatedAt());
                    // Status priority: a non-empty server status text wins, then a numeric status
                    // of 1 shows Completed, and anything else keeps this orange Processing label.
                    status = "<b>Status:</b> <font color='#fc8403'>Processing</font>";

                    // fall back to the raw currency code if it has no known symbol
                    String currency = withdrawal.getCurrency();
                    // Currency.getInstance accepts only ISO 4217 codes and throws on anything
                    // else, which the empty catch swallows so the raw code stays. getSymbol uses
                    // the default locale, so "USD" becomes "$" on a US-locale device.
                    try {
                        currency = Currency.getInstance(currency).getSymbol();
                    } catch (Exception e) {
                    }
                    amount = "-" + currency + withdrawal.getAmount();
                    user = "Withdrawal";

                    if (withdrawal.getStatusTxt() != null && !withdrawal.getStatusTxt().isEmpty())
                        status = "<b>Status:</b> <font color='#009df2'>" + withdrawal.getStatusTxt() + "</font>";
                    else if (withdrawal.getStatus() != null && withdrawal.getStatus() == 1)
                        status = "<b>Status:</b> <font color='#009df2'>Completed</font>";

                    // The destination is matched exactly and case-sensitively against "paypal",
                    // "bank" and "paytm", and any other value, including null, gets the wallet
                    // icon.
                    if (withdrawal.getTransferTo() != null && withdrawal.getTransferTo().equals("paypal")) {
                        ((ItemViewHolder) holder).iconView.setImageResource(R.drawable.paypal_icon_blue);
                    } else if (withdrawal.getTransferTo() != null && withdrawal.getTransferTo().equals("bank")) {
                        ((ItemViewHolder) holder).iconView.setImageResource(R.drawable.ic_account_balance_black_24dp);
                    } else if (withdrawal.getTransferTo() != null && withdrawal.getTransferTo().equals("paytm")) {
                        ((ItemViewHolder) holder).iconView.setImageResource(R.drawable.ic_iconfinder_paytm_1220356);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ((ItemViewHolder) holder).iconView.setImageResource(R.drawable.ic_wallet);
                        } else {
                            ((ItemViewHolder) holder).iconView.setImageResource(R.drawable.ic_wallet);
                        }
                    }
                }

                ((ItemViewHolder) holder).titleText.setText(user);
                ((ItemViewHolder) holder).subtitleText.setText(Html.fromHtml(title));
                ((ItemViewHolder) holder).dateText.setText(Html.fromHtml(date));
                ((ItemViewHolder) holder).amountText.setText(amount);
                ((ItemViewHolder) holder).statusText.setText(Html.fromHtml(status));
            }
        }

        @Override
        public int getItemCount() {
            // The extra one is the header row. An empty list still shows its header, and the item
            // at index i sits at adapter position i + 1.
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header, and every other position is an item.
            if (position == 0)
                return 0;
            else
                return 1;
        }

        // Converts a UTC date from the server into the local time zone for display.
        public final String formatDate(String date) {
            // The server pattern comes from a string resource, so changing that resource changes
            // which inputs parse.
            SimpleDateFormat serverDateFormat = new SimpleDateFormat(context.getString(R.string.dateDbFormat));
            serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date parsed = null;
            try {
                // A ParseException is logged and leaves parsed null, which selects the raw-input
                // fallback below.
                parsed = serverDateFormat.parse(Objects.toString(date, ""));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Output uses the device's default locale for month names and a 12-hour clock with
            // AM/PM. A missing or unparsable date is shown as it came (a missing one as empty).
            SimpleDateFormat userDateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
            // For example, an instant at 14:05 UTC prints with "04:05 PM" on a device two hours
            // ahead of UTC.
            userDateFormat.setTimeZone(TimeZone.getDefault());
            return parsed == null ? Objects.toString(date, "") : userDateFormat.format(parsed);
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public TextView headerText;

            public HeaderViewHolder(View viewItem) {
                super(viewItem);

                headerText = viewItem.findViewById(R.id.header_text);
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText, subtitleText, dateText, amountText, statusText;
            public ImageView iconView;

            /**
             * All six views are looked up once per inflation, so binding only sets content.
             */
            public ItemViewHolder(View viewItem) {
                super(viewItem);

                titleText = viewItem.findViewById(R.id.transaction_history_list_tv1);
                subtitleText = viewItem.findViewById(R.id.transaction_history_list_tv2);
                dateText = viewItem.findViewById(R.id.transaction_history_list_tv3);
                statusText = viewItem.findViewById(R.id.transaction_history_list_tv4);
                amountText = viewItem.findViewById(R.id.transaction_amount);
                iconView = viewItem.findViewById(R.id.transaction_history_imageView);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button closes the screen, just as the back view does.
        if (id == android.R.id.home) {
            TransactionHistoryActivity.this.finish();
        }
        // true is returned for every item, so all menu selections count as handled here, not only
        // home.
        return true;
    }
}
