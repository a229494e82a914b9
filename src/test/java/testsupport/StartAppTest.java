package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.normero.rewardr.Activities.LauncherActivity;
import com.normero.rewardr.Activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * The README's start command: the backend replacement on a loopback port, then LauncherActivity,
 * following each screen it starts until none follows, and the screen reached printed (activity and
 * visible texts). {@code -Dstart.session=alice} first stores the session of that seeded user
 * (alice, priya, carl), as a login leaves it. Without a session it must reach the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    private static final String MAIN = "com.normero.rewardr.Activities.MainActivity";
    private final BackendServer server = Backend.SERVER;

    @Test
    public void start() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        String session = System.getProperty("start.session", "").trim();
        BackendServer.User user = null;
        if (!session.isEmpty()) {
            user = server.findUserByEmail(session.contains("@") ? session : session + "@example.com");
            Sessions.store(app, user.email, user.password);
        }

        List<String> path = new ArrayList<>();
        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        path.add(screen.getClass().getSimpleName());
        while (true) {
            Intent next = awaitNext(screen);
            if (next == null) break;
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            path.add(type.getSimpleName());
        }

        StringBuilder out = new StringBuilder("\n=== Start (backend replacement at " + server.baseUrl() + ") ===\n");
        out.append("path: ").append(String.join(" -> ", path)).append('\n');
        out.append("screen reached: ").append(screen.getClass().getName()).append('\n');
        out.append("visible texts:\n");
        for (String text : Ui.visibleTexts(screen)) out.append("  ").append(text).append('\n');
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog: ").append(Ui.title(dialog)).append(" / ").append(Ui.message(dialog)).append('\n');
            for (String text : Ui.visibleTexts(dialog.getWindow().getDecorView())) out.append("  ").append(text).append('\n');
        }
        System.out.println(out);

        String reached = screen.getClass().getName();
        if (user == null) assertEquals(LoginActivity.class.getName(), reached);
        else if (!user.blocked) assertEquals(MAIN, reached);
    }

    /**
     * The app screen the activity starts next, waiting while the backend answers: null once nothing
     * more is started and the backend has been quiet for 2 s (15 s at most).
     */
    private Intent awaitNext(Activity screen) {
        long end = System.currentTimeMillis() + 15_000, quietSince = System.currentTimeMillis();
        long seen = requestCount();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().startsWith("com.normero.rewardr.")) {
                    return next;
                }
            }
            long count = requestCount();
            if (count != seen) {
                seen = count;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 2_000) {
                return null;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    private long requestCount() {
        synchronized (server) {
            return server.requests.size();
        }
    }
}
