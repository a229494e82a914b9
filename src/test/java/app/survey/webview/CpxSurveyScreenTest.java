/*
 * Opens the survey web view from the dashboard card and checks the URL it loads. It then taps
 * Share, Screenshot and Close and checks them against the survey server's tickets.
 */
package app.survey.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.makeopinion.cpxresearchlib.views.CPXWebViewActivity;
import com.normero.rewardr.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cpxserver.CpxServer;
import server.BackendServer;
import testsupport.Backend;
import testsupport.Sessions;
import testsupport.Ui;

/** The dashboard's CPX Research card opens the CPX survey web view, whose buttons run the app's listeners. */
@RunWith(RobolectricTestRunner.class)
public class CpxSurveyScreenTest {

    @Test
    public void cpxCardOpensTheSurveyScreenWhoseButtonsShareSendAScreenshotAndClose() {
        Context app = RuntimeEnvironment.getApplication();
        BackendServer.User user = Sessions.fresh(app, Backend.SERVER, "Gina", "Ortiz", "us");
        // commit() stores the profile before the dashboard reads it.
        app.getSharedPreferences("Humm", Context.MODE_PRIVATE).edit().putString("uid", user.uid)
                .putString("email", user.email).putString("first_name", "Gina").putString("country", "us").commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After the card is enabled, the loop below drains the intents started during setup, so
        // the next intent popped is the survey screen.
        Ui.await("the CPX card", () -> a.cardCpxResearch.isEnabled());
        while (shadowOf(a).getNextStartedActivity() != null) ;

        a.cardCpxResearch.performClick(); // through the IP gate to CPXResearch.show
        Intent[] started = new Intent[1];
        Ui.await("the CPX screen", () -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        CPXWebViewActivity cpx = Robolectric.buildActivity(CPXWebViewActivity.class, started[0]).setup().get();
        String url = shadowOf(cpx.webView).getLastLoadedUrl();
        // The URL appends the app id, the user's id as ext_user_id, and the secure hash to the
        // server's base URL.
        assertEquals(Backend.CPX.baseUrl() + "index.php?app_id=YOUR_SURVEY_APP_ID&ext_user_id=" + user.id
                + "&secure_hash=YOUR_SURVEY_SECURE_HASH", url);

        Ui.withText(cpx.getWindow().getDecorView(), "Share").performClick();
        // Share opens a chooser whose wrapped intent carries the survey URL as EXTRA_TEXT.
        Intent chooser = shadowOf(cpx).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        CpxServer cpxServer = Backend.CPX;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the screen is laid out
        // The screenshot must open a help ticket for this user on the server, and the help page
        // the web view then loads must name that ticket's number.
        Ui.withText(cpx.getWindow().getDecorView(), "Screenshot").performClick();
        Ui.await("the help page", () -> shadowOf(cpx.webView).getLastLoadDataWithBaseURL() != null);
        // The ticket list is read under the server's lock, and the latest ticket is the one
        // checked.
        synchronized (cpxServer) {
            CpxServer.Ticket ticket = cpxServer.tickets.get(cpxServer.tickets.size() - 1);
            assertEquals(String.valueOf(user.id), ticket.userId);
            assertTrue(shadowOf(cpx.webView).getLastLoadDataWithBaseURL().data.contains("help ticket #" + ticket.number));
        }
        // The last help entry must be the screenshot's file name.
        assertEquals("screenshot_help.png", CPXWebViewActivity.help.get(CPXWebViewActivity.help.size() - 1));

        Ui.withText(cpx.getWindow().getDecorView(), "Close").performClick();
        // Close finishes the survey screen.
        assertTrue(cpx.isFinishing());
    }
}
