/*
 * Fetches the user's credit totals and, for the SDK wall, announces a credit event and rearms the
 * wall timeout. load validates the AppConfig credentials, builds the usertotals URL, remembers the
 * ad source and starts a TotalsTask. The task reads new_amount and total_amount from the first
 * entry of response.results and returns them, or a mapped OfferException, in a TotalsResult.
 * onPostExecute routes that result to OfferWallManager or to the listener's onError.
 */
package app.offers.tasks;

import android.net.Uri;
import android.os.AsyncTask;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.helpers.SdkUtils;
import app.offerwall.sdk.AppConfig;
import sdk.offers.wall.errors.ErrorLevel;
import app.error.OfferException;
import app.offerwall3.OfferWallManager;
import app.offerwall3.WallRequester;
import app.offerwall3.WallTimeoutScheduler;
import app.model.wall.WallType;

public class TotalsLoader extends ApiClient {
    public WallType adSource;

    public interface TotalsCallback {
    }

    /**
     * The adSource given here is kept for bad-response reporting. A failing validateConfig throws
     * before any task starts.
     */
    public TotalsTask load(TotalsCallback callback, WallType adSource) throws OfferException {
        this.adSource = adSource;
        AppConfig appConfig = AppConfig.getInstance();
        String secretKey = appConfig.appSecret;
        String appId = appConfig.appId;
        String userId = appConfig.userId;
        SdkUtils.validateConfig(secretKey, appId, userId);
        Uri uri = Uri.parse(HOST_URL).buildUpon()
                .appendPath("api")
                .appendPath("usertotals")
                .appendQueryParameter("secretkey", secretKey)
                .appendQueryParameter("USER_ID", userId)
                .appendQueryParameter("appid", appId)
                .build();
        String url = uri.toString();
        TotalsTask task = new TotalsTask(callback);
        task.execute(url);
        return task;
    }

    public class TotalsTask extends AsyncTask<String, Void, TotalsTask.TotalsResult> {
        public TotalsCallback callback;
        public String responseBody;
        public String url;

        public TotalsTask(TotalsCallback callback) {
            this.callback = callback;
        }

        @Override
        public TotalsResult doInBackground(String... params) {
            TotalsResult result;
            try {
                this.url = params[0];
                responseBody = ApiClient.get(url);
                // Expected shape: {"response":{"results":[{"new_amount":5,"total_amount":120}]}},
                // which yields newAmount 5.0 and totalAmount 120.0; only the first element of
                // results is read.
                JSONObject json = new JSONObject(responseBody);
                // optJSONObject and optJSONArray return null when a key is missing or has another
                // type, and an empty results array gives a null first element. The next call then
                // throws NullPointerException, which ends as the generic 1000 error, not 1007.
                JSONObject response = json.optJSONObject("response");

                ArrayList<Double> credits = new ArrayList<>();
                JSONArray results = response.optJSONArray("results");
                JSONObject firstResult = results.optJSONObject(0);
                // optDouble yields NaN for a missing or non-numeric amount, so such a reply still
                // succeeds and NaN is passed on.
                credits.add(firstResult.optDouble("new_amount"));
                credits.add(firstResult.optDouble("total_amount"));

                double newAmount = credits.get(0);
                double totalAmount = credits.get(1);

                result = new TotalsResult(newAmount, totalAmount);
            } catch (UnknownHostException e) {
                OfferException offerException = new OfferException(1005, "Connection failed. Please check your internet connection.", ErrorLevel.ERROR);
                result = new TotalsResult(offerException);
            } catch (SocketTimeoutException e) {
                OfferException offerException = new OfferException(1006, "Connection closed due to timeout. Please check your internet connection.", ErrorLevel.ERROR);
                result = new TotalsResult(offerException);
            } catch (JSONException e) {
                WallRequester requester = WallRequester.getInstance();
                requester.reportBadResponse(adSource, url, responseBody);

                OfferException offerException = new OfferException(1007, "Sorry,  data about credits not found", ErrorLevel.ERROR);
                result = new TotalsResult(offerException);
            } catch (OfferException e) {
                result = new TotalsResult(e);
            } catch (Exception e) {
                OfferException offerException = new OfferException(1000, "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.", ErrorLevel.ERROR);
                result = new TotalsResult(offerException);
            }
            return result;
        }

        @Override
        public void onPostExecute(TotalsResult result) {
            if (result.getError() == null) {
                double newAmount = result.newAmount;
                double totalAmount = result.totalAmount;
                // The callback must be a WallRequester.WallListener. Its own adSource, not the
                // loader's field, decides whether anything happens on success.
                WallRequester.WallListener listener = (WallRequester.WallListener) callback;
                if (listener.adSource == WallType.SDK_WALL) {
                    // For any other source, a successful reply has no effect. The credit event is
                    // dispatched before the timeout is scheduled for the same source.
                    OfferWallManager.getInstance().dispatchEvent(OfferWallManager.WallEvent.AD_CREDITED, newAmount, totalAmount, null);
                    WallTimeoutScheduler.getInstance().scheduleTimeout(listener.adSource);
                }
            } else {
                ((WallRequester.WallListener) callback).onError(result.getError());
            }
        }

        public class TotalsResult {
            /**
             * Both amounts stay 0.0 in an error result, so getError must be checked first.
             */
            public double newAmount;
            public double totalAmount;
            public OfferException error;

            public TotalsResult(double newAmount, double totalAmount) {
                this.newAmount = newAmount;
                this.totalAmount = totalAmount;
            }

            public TotalsResult(OfferException error) {
                this.error = error;
            }

            public OfferException getError() {
                return error;
            }
        }
    }
}
