/*
 * Lists the users the current user referred, fetched page by page from the API and shown in a
 * RecyclerView. onCreate builds the list and requests page 1. The scroll listener asks for the
 * next page when the user nears the end. loadReferredUsers sends the request, and its callback
 * appends the results to the shared list and tells the adapter. The fields page, lastPageReturned,
 * loading and allLoaded are read and written by both the scroll listener and the callbacks to stop
 * duplicate or needless requests. Each row shows a user's picture, name, status, join date and
 * earnings, and opens their profile when tapped.
 */
package com.normero.rewardr.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normero.rewardr.ApiResponses.GetReferredUserResponse;
import com.normero.rewardr.ApiResponses.ReferredUser;
import com.normero.rewardr.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import androidx.appcompat.app.AppCompatActivity;

import app.util.StringBuilderHelper;
import app.util.AppUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferredUsersActivity extends AppCompatActivity {

    public RecyclerView referredRecycler;
    public ArrayList<ReferredUser> referredUsers;

    public ReferredUsersAdapter adapter;

    public TextView noReferredUserText;
    public ProgressDialog progressDialog;

    //page for pagination, pageSize denotes the number of items returned in a single api call
    public int page = 1, lastPageReturned = 0, pageSize = 20;

    /**
     * loading is true between a scroll-triggered request and its response, and allLoaded becomes
     * true once a page comes back shorter than pageSize; while either holds, scrolling starts no
     * request.
     */
    public boolean loading = false, allLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        setContentView(R.layout.activity_referred_users);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        // back arrow clicked
        findViewById(R.id.back).setOnClickListener(v -> finish());


        noReferredUserText = findViewById(R.id.noreferred_user_text);
        referredRecycler = findViewById(R.id.referred_recycler);
        // The empty-list message starts hidden and is shown only by a callback that finds no users
        // loaded at all.
        noReferredUserText.setVisibility(View.GONE);

        referredUsers = new ArrayList<>();

        // The adapter keeps this same ArrayList, so addAll on referredUsers changes what getItemCount()
        // reports without passing a new list.
        adapter = new ReferredUsersAdapter(referredUsers, this);
        referredRecycler.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        referredRecycler.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(
                referredRecycler.getContext(),
                layoutManager.getOrientation());
        referredRecycler.addItemDecoration(divider);

        referredRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                int lastItem = layoutManager.findLastVisibleItemPosition();

                // A request starts once the last visible row is past position 6, so at least the
                // eighth row is on screen, and lies within five rows of the end. With 20 rows
                // loaded, positions 0 to 19, reaching position 15 fires it, since 15 >= 20 - 5.
                if (lastItem > 6 && lastItem >= adapter.getItemCount() - 5 && !loading && !allLoaded) {
                    // loading is set before the call, so further scroll events during the request
                    // do nothing.
                    loading = true;
                    // page is advanced before sending; onFailure steps it back so a later scroll
                    // asks for the same page again.
                    page++;
                    loadReferredUsers();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });

        // The first page is requested here rather than from the scroll listener, which cannot fire
        // while the list is empty.
        loadReferredUsers();

    }

    /**
     * Requests the current page for AppUtils.userId, and Retrofit delivers the answer on the main
     * thread. It returns early when page equals lastPageReturned, because that page has already
     * been answered.
     */
    public final void loadReferredUsers() {
        if (page == lastPageReturned) {
            Log.e("ReferredUsersActivity", "getReferredUsers: called with last page no. returned");
            return;
        }
        // Only the first page blocks the screen with the dialog; later pages load while the list
        // stays usable.
        if (page == 1) {
            progressDialog.show();
        }

        AppUtils.createApiService(this).getReferredUsers(AppUtils.userId, page).enqueue(new Callback<GetReferredUserResponse>() {
            @Override
            public void onResponse(Call<GetReferredUserResponse> call, Response<GetReferredUserResponse> response) {

                // dismiss loading
                progressDialog.dismiss();

                // list loaded
                loading = false;

                // set last page number returned (for if back-to-back calls are made before one returns)

                lastPageReturned = page;

                // A response with no body, such as an HTTP error, ends here and leaves allLoaded
                // as it was.
                if (response.body() == null) {
                    if (referredUsers.isEmpty()) noReferredUserText.setVisibility(View.VISIBLE);
                    return;
                }

                // Below, allLoaded is set from the size of this page: 20 users keeps it false, and
                // 13 sets it true, which stops further requests.
                GetReferredUserResponse usersResponse = response.body();

                // A non-empty page is appended to the list the adapter shares, and
                // notifyDataSetChanged redraws every row. An empty page shows the message only if
                // nothing was loaded before.
                if (usersResponse.getUsers().size() != 0) {
                    referredUsers.addAll(usersResponse.getUsers());
                    adapter.notifyDataSetChanged();
                } else if (referredUsers.isEmpty()) {
                    noReferredUserText.setVisibility(View.VISIBLE);
                }
                // no more responses to make if number of items in response < page size
                allLoaded = usersResponse.getUsers().size() < pageSize;

            }

            @Override
            public void onFailure(Call<GetReferredUserResponse> call, Throwable t) {
                progressDialog.dismiss();
                loading = false;
                // Stepping page back keeps it in line with lastPageReturned, so the next scroll
                // retries the same page number.
                page--;
                Toast.makeText(ReferredUsersActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                if (referredUsers.isEmpty()) noReferredUserText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Adapter over the activity's referredUsers list. It is an inner class so it can call the
     * activity's getResources for the dot colours.
     */
    public class ReferredUsersAdapter extends RecyclerView.Adapter {

        public ArrayList<ReferredUser> users;
        public Context context;

        public ReferredUsersAdapter(ArrayList<ReferredUser> users, Context context) {
            this.users = users;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.referred_user_recycler_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only ever returns this ViewHolder.
            ViewHolder holder = (ViewHolder) viewHolder;

            ReferredUser user = users.get(position);

            // Users with no picture, null or empty, get the bundled male_user drawable; others
            // load through Picasso, scaled to fit the view and centre-cropped.
            if (user.getProfilePic() == null || user.getProfilePic().isEmpty()) {
                holder.profileImage.setImageResource(R.drawable.male_user);
            } else {
                RequestCreator rc = Picasso.get().load(user.getProfilePic());
                rc.fit();
                rc.centerCrop();
                rc.into(holder.profileImage, null);
            }
            holder.userNameText.setText(user.getUsername());
            holder.statusText.setText(user.getStatusTxt());

            // createdAt is stored in UTC, shown in the local time zone
            StringBuilder joinedText = StringBuilderHelper.newBuilder("Joined ");
            String createdAt = user.getCreatedAt();
            // createdAt is parsed in UTC with the pattern from R.string.dateDbFormat, then
            // formatted in the device zone. The shown day can differ from the stored one: 23:30
            // UTC shows as the following day in UTC+2. A date in another pattern is shown as sent.
            SimpleDateFormat dbFormat = new SimpleDateFormat(context.getString(R.string.dateDbFormat));
            dbFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date joinedDate = null;
            try {
                joinedDate = dbFormat.parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The shown date has a month abbreviation, a two-digit day and a four-digit year.
            SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, yyyy");
            displayFormat.setTimeZone(TimeZone.getDefault());
            holder.dateText.setText(joinedText.append(joinedDate == null ? createdAt : displayFormat.format(joinedDate)).toString());

            // status sets the look of the row. With 2 it shows the earned value as +$ followed by
            // getValue and tints both dots bg_chat_blue. With 1 it hides the value and tints only
            // the first dot. Any other value hides it and leaves both dots chatBg.
            if (users.get(position).getStatus() == 2) {
                holder.earnedText.setVisibility(View.VISIBLE);
                holder.earnedText.setText(StringBuilderHelper.newBuilder("+$").append(users.get(position).getValue()).toString());
                holder.firstDot.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bg_chat_blue)));
                holder.secondDot.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bg_chat_blue)));

            } else if (users.get(position).getStatus() == 1) {
                holder.earnedText.setVisibility(View.GONE);
                holder.firstDot.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bg_chat_blue)));
                holder.secondDot.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chatBg)));
            } else {
                holder.earnedText.setVisibility(View.GONE);
                holder.firstDot.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chatBg)));
                holder.secondDot.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chatBg)));
            }

            // click listener for user profile
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, UserProfileActivity.class);
                intent.putExtra("user_id", user.getUserId());
                intent.putExtra("app_id", user.getAppId());
                intent.putExtra("name", user.getUsername());
                intent.putExtra("user_pic", user.getProfilePic());
                context.startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        /**
         * Holds a row's views, looked up once when the row is inflated so binding does not search
         * the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView userNameText, earnedText, statusText, dateText;
            public View firstDot, secondDot;
            public ImageView profileImage;

            public ViewHolder(View itemView) {
                super(itemView);
                earnedText = itemView.findViewById(R.id.earned_text);
                statusText = itemView.findViewById(R.id.status_textView);
                dateText = itemView.findViewById(R.id.date);
                firstDot = itemView.findViewById(R.id.dot1);
                secondDot = itemView.findViewById(R.id.dot2);
                profileImage = itemView.findViewById(R.id.profile_imageView);
                userNameText = itemView.findViewById(R.id.userName_text);


            }
        }
    }
}
