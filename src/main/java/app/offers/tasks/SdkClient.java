package app.offers.tasks;

import android.net.Uri;
import android.os.AsyncTask;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONObject;

import app.error.OfferException;
import app.model.wall.WallType;
import app.offerwall.sdk.AppConfig;
import sdk.helpers.SdkUtils;
import sdk.offers.wall.errors.ErrorLevel;

/**
 * The wall request: requestWall(...) throws the configuration error of a missing app id, secret
 * key or user id; otherwise it asks the wall server for the app's wall, and the callback's
 * onSuccess() or onError(...) runs on the main thread as the reply says.
 */
public class SdkClient extends ApiClient {

    /** Told how a wall request ended. */
    public interface ResultCallback {
        void onSuccess();

        void onError(OfferException error);
    }

    public void requestWall(String appId, String secretKey, WallType wallType, ResultCallback callback) throws OfferException {
        String userId = AppConfig.getInstance().userId;
        SdkUtils.validateConfig(secretKey, appId, userId);
        String url = Uri.parse(HOST_URL).buildUpon()
                .appendPath("api")
                .appendQueryParameter("secretkey", secretKey)
                .appendQueryParameter("USER_ID", userId)
                .appendQueryParameter("appid", appId)
                .appendQueryParameter("platform", "mobile")
                .appendQueryParameter("device", "android")
                .build().toString();
        new WallTask(callback).execute(url);
    }

    /** GETs the wall; the reply's "response" either names an error or holds the wall. */
    public static class WallTask extends AsyncTask<String, Void, OfferException> {
        public final ResultCallback callback;

        public WallTask(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public OfferException doInBackground(String... params) {
            try {
                JSONObject response = new JSONObject(ApiClient.get(params[0])).getJSONObject("response");
                if (response.has("error")) {
                    return new OfferException(1000, response.getString("error"), ErrorLevel.ERROR);
                }
                return null;
            } catch (UnknownHostException e) {
                return new OfferException(1005, "Connection failed. Please check your internet connection.", ErrorLevel.ERROR);
            } catch (SocketTimeoutException e) {
                return new OfferException(1006, "Connection closed due to timeout. Please check your internet connection.", ErrorLevel.ERROR);
            } catch (OfferException e) {
                return e;
            } catch (Exception e) {
                return new OfferException(1007, "The request did not succeed, unable to parse the response", ErrorLevel.ERROR);
            }
        }

        @Override
        public void onPostExecute(OfferException error) {
            if (error == null) {
                callback.onSuccess();
            } else {
                callback.onError(error);
            }
        }
    }
}
