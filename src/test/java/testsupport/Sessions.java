package testsupport;

import android.content.Context;

import com.normero.rewardr.ApiResponses.LoginResponse;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import app.util.AppUtils;

/** A stored session as a login leaves it: a fresh token from the backend and the user id in "Humm". */
public final class Sessions {
    private Sessions() {
    }

    public static int store(Context context, String email, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        LoginResponse login;
        try {
            login = AppUtils.getApiService().login(body).execute().body();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (login == null || login.getUser() == null) throw new IllegalStateException("login refused: " + email);
        context.getSharedPreferences("Humm", Context.MODE_PRIVATE).edit()
                .putInt("user_id", login.getUser().getId())
                .putString("user_token", login.getToken())
                .commit();
        return login.getUser().getId();
    }
}
