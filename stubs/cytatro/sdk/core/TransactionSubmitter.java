// Stand-in for the closed CytaTro survey SDK's reward submission: there is no CytaTro server here, so it answers with an error.
package cytatro.sdk.core;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Set;

public final class TransactionSubmitter {

    public interface SubmitListener {
        void onSuccess();

        void onError(Throwable error);
    }

    /** Calls onError on the main looper; the ids stay pending in the SDK. */
    public void submit(boolean staging, String token, Set<Long> ids, SubmitListener listener, String userId, String installId) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new IOException("CytaTro submission service is not available (stand-in)")));
    }
}
