/*
 * Adds a bearer Authorization header, built from the token saved in the app's preferences, to
 * every request that passes through the OkHttp client.
 */
package app.network;

import android.content.Context;

import java.io.IOException;

import app.util.StringBuilderHelper;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {
    public Context context;

    public AuthInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The token is read again on every request, so a token saved or cleared after the client
        // is built applies to the next call. header() replaces any Authorization header that is
        // already set.
        Request request = chain.request().newBuilder().header("Authorization", StringBuilderHelper.newBuilder("bearer ").append(this.context.getSharedPreferences("Humm", Context.MODE_PRIVATE).getString("user_token", null)).toString()).build();
        return chain.proceed(request);
    }
}
