/*
 * Fetches the offer wall list for the configured app and user, and fills the wall screen with it.
 * load checks the AppConfig credentials, builds the offers API URL and starts an OffersTask with
 * it. The task downloads the body, lets WallParser pull the offers, currency and count out of the
 * same text, and wraps them or a mapped OfferException in an OffersResult. On the main thread,
 * onPostExecute either updates the activity behind the WallHolder callback and swaps the progress
 * view for the list, or shows the error in place of the progress view.
 */
package app.offers.tasks;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.offertoro.sdk.ui.activity.OfferToroWallActivity;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONException;

import sdk.helpers.SdkUtils;
import app.offerwall.sdk.AppConfig;
import sdk.offers.wall.R;
import sdk.offers.wall.data.cache.SessionCache;
import sdk.offers.wall.errors.ErrorLevel;
import app.error.OfferException;
import app.offerwall3.WallRequester;
import app.model.Offer;
import app.model.wall.WallType;
import sdk.offers.wall.network.parsers.WallParser;
import sdk.offers.wall.ui.listeners.WallHolder;

public class OffersLoader extends ApiClient {
    public WallType adSource;

    public interface OffersCallback {
    }

    /**
     * Always tags the load as SDK_WALL. validateConfig runs before any task exists, so a config
     * failure reaches the caller as a thrown OfferException rather than through the callback.
     */
    public OffersTask load(OffersCallback callback) throws OfferException {
        this.adSource = WallType.SDK_WALL;
        AppConfig appConfig = AppConfig.getInstance();
        String secretKey = appConfig.appSecret;
        String appId = appConfig.appId;
        String userId = appConfig.userId;
        SdkUtils.validateConfig(secretKey, appId, userId);
        // appendQueryParameter encodes each value, so a key or user id containing spaces or
        // ampersands stays a single parameter.
        Uri uri = Uri.parse(HOST_URL).buildUpon()
                .appendPath("api")
                .appendQueryParameter("secretkey", secretKey)
                .appendQueryParameter("USER_ID", userId)
                .appendQueryParameter("appid", appId)
                .appendQueryParameter("platform", "mobile")
                .appendQueryParameter("show_html_tags", "1")
                .appendQueryParameter("v", "4.1.0")
                .appendQueryParameter("device", "android")
                .build();
        String url = uri.toString();
        OffersTask task = new OffersTask(callback);
        task.execute(url);
        // The running task is returned so the caller can keep it or cancel it.
        return task;
    }

    public class OffersTask extends AsyncTask<String, Void, OffersTask.OffersResult> {
        public OffersCallback callback;
        public String responseBody;
        public String url;

        public OffersTask(OffersCallback callback) {
            this.callback = callback;
        }

        @Override
        public OffersResult doInBackground(String... params) {
            OffersResult result;
            try {
                // url and responseBody are kept on the task so the JSONException handler can
                // report exactly what was requested and received.
                this.url = params[0];
                responseBody = ApiClient.get(url);
                WallParser parser = new WallParser();
                // All three parse calls read the same body; a JSONException from any of them
                // discards the whole result.
                ArrayList<Offer> offers = parser.parseOffers(responseBody);
                String currency = parser.parseCurrency(responseBody);
                int count = parser.parseOfferCount(responseBody);
                result = new OffersResult(currency, count, offers);
            } catch (UnknownHostException e) {
                OfferException offerException = new OfferException(1005, "Connection failed. Please check your internet connection.", ErrorLevel.ERROR);
                result = new OffersResult(offerException);
            } catch (SocketTimeoutException e) {
                OfferException offerException = new OfferException(1006, "Connection closed due to timeout. Please check your internet connection.", ErrorLevel.ERROR);
                result = new OffersResult(offerException);
            } catch (JSONException e) {
                // A body that is not the expected JSON is sent to WallRequester as a bad response
                // before the 1007 message is built.
                WallRequester requester = WallRequester.getInstance();
                requester.reportBadResponse(adSource, url, responseBody);

                OfferException offerException = new OfferException(1007, "Sorry, there are no offers for your location at the moment, try again later", ErrorLevel.ERROR);
                result = new OffersResult(offerException);
            } catch (OfferException e) {
                result = new OffersResult(e);
            } catch (IOException e) {
                OfferException offerException = new OfferException(1008, "Cleartext HTTP traffic not permitted. Please allow cleartext traffic.", ErrorLevel.CRITICAL);
                result = new OffersResult(offerException);
            } catch (Exception e) {
                OfferException offerException = new OfferException(1000, "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.", ErrorLevel.ERROR);
                result = new OffersResult(offerException);
            }
            return result;
        }

        @Override
        public void onPostExecute(OffersResult result) {
            if (result.getError() == null) {
                String currency = result.currency;
                ArrayList<Offer> offers = result.offers;
                // The callback must be a WallHolder, or this cast throws ClassCastException on the
                // main thread.
                WallHolder holder = (WallHolder) callback;
                OfferToroWallActivity activity = holder.activity;
                activity.earnText.setText(activity.getString(R.string.ot_earn_currency, currency));
                Spanned spanned = Html.fromHtml(activity.getString(R.string.ot_my_currency, currency));
                activity.myCurrencyText.setText(spanned);
                if (activity.wallType == WallType.SDK_WALL) {
                    activity.myCurrencyText.setVisibility(View.VISIBLE);
                }
                // Both the cached items and the cached entries of the current session are emptied
                // before the new offers are shown, with ensureSession called before each session
                // access.
                SessionCache itemsCache = SessionCache.getInstance();
                itemsCache.ensureSession();
                itemsCache.session.cachedItems.clear();
                SessionCache entriesCache = SessionCache.getInstance();
                entriesCache.ensureSession();
                entriesCache.session.cachedEntries.clear();
                // Offers reach the list only on an SDK_WALL activity; other wall types still get
                // the header texts and the view switch.
                if (activity.wallType == WallType.SDK_WALL) {
                    activity.offerList.currency = currency;
                    activity.offerList.setOffers(offers);
                }
                activity.switchViews(activity.progressView, activity.listView, true);
            } else {
                OfferException error = result.getError();
                OfferToroWallActivity activity = ((WallHolder) callback).activity;
                activity.showError(error, activity.progressView);
            }
        }

        public class OffersResult {
            public String currency;
            /**
             * Filled from parseOfferCount; onPostExecute reads only currency and offers.
             */
            public int offerCount;
            public ArrayList<Offer> offers;
            public OfferException error;

            public OffersResult(String currency, int offerCount, ArrayList<Offer> offers) {
                this.currency = currency;
                this.offerCount = offerCount;
                this.offers = offers;
            }

            public OffersResult(OfferException error) {
                this.error = error;
            }

            public OfferException getError() {
                return error;
            }
        }
    }
}
