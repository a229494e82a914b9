/*
 * Logs in through the API service, stores the returned token in the "Humm" preferences, and checks
 * that the service built from a context sends that token on the next call.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.normero.rewardr.ApiResponses.GetBalanceResponse;
import com.normero.rewardr.ApiResponses.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.BackendServer;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final BackendServer server = Backend.SERVER;

    @Test
    public void loginTokenFromThePrefsAuthorizesTheNextCall() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> body = new HashMap<>();
        body.put("email", "alice@example.com");
        body.put("password", "alice123");
        LoginResponse login = AppUtils.getApiService().login(body).execute().body();
        // commit() writes synchronously, so createApiService can read the token on the next line.
        context.getSharedPreferences("Humm", Context.MODE_PRIVATE).edit().putString("user_token", login.getToken()).commit();

        GetBalanceResponse balance = AppUtils.createApiService(context).getBalance(login.getUser().getId()).execute().body();

        // The server records the last Authorization header; the expected form is lowercase
        // "bearer", one space, then the token.
        assertEquals("bearer " + login.getToken(), server.lastAuthorization);
        assertEquals(1760, balance.balance.rewards);
    }
}
