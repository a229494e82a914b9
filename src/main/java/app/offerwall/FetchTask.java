/*
 * Runs one request off the main thread and hands its outcome to a listener on the main thread.
 * doInBackground calls SdkUtils.callUrl with the endpoint and params and stores the response in
 * the public result field. onPostExecute then passes the success flag and that stored response to
 * the TaskListener, with false as the third argument.
 */
package app.offerwall;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.callbacks.TaskListener;
import app.util.StringBuilderHelper;
import sdk.helpers.SdkUtils;

public class FetchTask extends AsyncTask<Void, Void, Boolean> {

    public String result = "";

    public final String taskName;
    public String endpoint;
    public String params;
    public Context context;
    public TaskListener callback;

    public FetchTask(Context context, String endpoint, String params, TaskListener listener, final String taskName) {
        this.taskName = taskName;
        this.context = context;
        this.endpoint = endpoint;
        this.params = params;
        this.callback = listener;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Log.d("AyetSdk", StringBuilderHelper.newBuilder("Start task execution for ").append(taskName).toString());
        boolean result = false;

        try {
            this.result = SdkUtils.callUrl(this.endpoint, this.params);
            // A null response counts as failure. If callUrl throws, the exception is swallowed,
            // the task reports false and result keeps its initial empty string.
            if (this.result == null) {
                return false;
            }
            result = true;
        }
        catch (Exception e) {
        }

        return result;
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if (callback == null) {
            return;
        }

        callback.onTaskDone(success, result, false);
    }

}
