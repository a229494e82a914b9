package sdk.offers.wall.ui.listeners;

import android.view.View;

import com.offertoro.sdk.ui.activity.UserInfoActivity;

/** A click that loads the user info again into the same screen. */
public class UserInfoRefresh implements View.OnClickListener {
    public final UserInfoActivity.InfoListener listener;

    public UserInfoRefresh(UserInfoActivity.InfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.activity.load();
    }
}
