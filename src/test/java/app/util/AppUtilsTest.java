package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.normero.rewardr.ApiResponses.GetBalanceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;
import server.BackendServer;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final BackendServer server = Backend.SERVER;

    @Test
    public void apiServiceSendsTheStoredBearerTokenToTheBackend() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("Humm", Context.MODE_PRIVATE).edit().putString("user_token", "token-alice").commit();

        Response<GetBalanceResponse> response = AppUtils.createApiService(context).getBalance(1001).execute();

        assertEquals("bearer token-alice", server.lastAuthorization);
        assertEquals(1760, response.body().balance.rewards);
    }

}
