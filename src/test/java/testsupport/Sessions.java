package testsupport;

import android.content.Context;

import com.normero.rewardr.ApiResponses.LoginResponse;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import app.util.AppUtils;
import server.BackendServer;

/** A stored session as a login leaves it: a fresh token from the backend and the user id in "Humm". */
public final class Sessions {
    private static int fresh;

    private Sessions() {
    }

    /** A new verified account of the caller alone (so what a test changes on the server stays its own), logged in. */
    public static BackendServer.User fresh(Context context, BackendServer server, String firstName, String lastName, String telCountry) {
        String email = firstName.toLowerCase() + (++fresh) + "-" + System.nanoTime() + "@example.com";
        try {
            AppUtils.getApiService().register(email, "secret12", firstName, lastName, null, telCountry, 1, "Pixel", "aid").execute();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.verifyEmail(email);
        store(context, email, "secret12");
        return server.findUserByEmail(email);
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
