/*
 * Sends a report about a failed offer-wall exchange to an error-logging endpoint and passes the
 * outcome to a listener. Callers set the outer requestBody, responseBody, offerId and adSource
 * fields, then run a ReportTask. Its background step submits those fields as form values and turns
 * the first reply into a ReportResult holding either a status string or an OfferException.
 * onPostExecute then calls onSuccess only for a "success" status, and onError for any mapped
 * failure.
 */
package app.offers.tasks;

import android.os.AsyncTask;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.helpers.SdkUtils;
import sdk.offers.wall.errors.ErrorLevel;
import app.error.OfferException;
import sdk.offers.wall.logging.ErrorLogger;
import app.offerwall3.WallRequester;
import app.model.wall.WallType;
import sdk.offers.wall.network.FormBuilder;

public class OfferReporter extends ApiClient {
    /**
     * All four outer fields are read only when doInBackground runs, so they must be set before the
     * task is executed.
     */
    public String requestBody;
    public String responseBody;
    public String offerId;
    public WallType adSource;

    public interface ReportCallback {
    }

    public class ReportTask extends AsyncTask<Void, Void, ReportTask.ReportResult> {
        /**
         * This is cast to WallRequester.ReportListener in onPostExecute, so any other
         * ReportCallback throws ClassCastException there.
         */
        public ReportCallback callback;

        public ReportTask(ReportCallback callback) {
            this.callback = callback;
        }

        @Override
        public ReportResult doInBackground(Void... params) {
            ReportResult result;
            try {
                String url = SdkUtils.buildLogErrorUrl(adSource);
                FormBuilder formBuilder = new FormBuilder(url, "UTF-8");
                formBuilder.add("request", requestBody);
                formBuilder.add("response", responseBody);
                formBuilder.add("offer_id", offerId);
                // Only the first reply in this list is examined.
                List<String> responses = formBuilder.build();
                if (responses.size() > 0) {
                    String status = null;
                    // An empty list goes to the else branch, which ends in the 1010 error with the
                    // fixed text.
                    String response = responses.get(0);
                    if (response != null) {
                        // A body that is not JSON is logged and thrown on, which ends in the 1007
                        // error.
                        try {
                            JSONObject json = new JSONObject(response);
                            try {
                                // optString gives "" when "status" is missing, so such a reply
                                // ends in neither callback.
                                status = json.optString("status");
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                            throw e;
                        }
                    }
                    // A null first reply leaves status null, which likewise ends in neither
                    // callback.
                    result = new ReportResult(status);
                } else {
                    throw new Exception();
                }
            } catch (UnknownHostException e) {
                OfferException offerException = new OfferException(1005, "Connection failed. Please check your internet connection.", ErrorLevel.ERROR);
                result = new ReportResult(offerException);
            } catch (SocketTimeoutException e) {
                OfferException offerException = new OfferException(1006, "Connection closed due to timeout. Please check your internet connection.", ErrorLevel.ERROR);
                result = new ReportResult(offerException);
            } catch (JSONException e) {
                OfferException offerException = new OfferException(1007, "The request did not succeed, unable to parse the response", ErrorLevel.ERROR);
                result = new ReportResult(offerException);
            } catch (Exception e) {
                // Any other exception keeps its own message as the 1010 text; only a message-less
                // one gets the fallback.
                String errorMessage = e.getMessage();
                if (errorMessage == null) {
                    errorMessage = "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.";
                }
                OfferException offerException = new OfferException(1010, errorMessage, ErrorLevel.ERROR);
                result = new ReportResult(offerException);
            }
            return result;
        }

        @Override
        public void onPostExecute(ReportResult result) {
            // Runs on the main thread. Only the exact status "success" reaches onSuccess, while a
            // set error always goes to onError.
            if (result.getError() == null) {
                if ("success".equals(result.status)) {
                    ((WallRequester.ReportListener) callback).onSuccess();
                }
            } else {
                ((WallRequester.ReportListener) callback).onError(result.getError());
            }
        }

        /**
         * Each constructor sets either status or error; a null getError marks the status shape.
         */
        public class ReportResult {
            public String status;
            public OfferException error;

            public ReportResult(String status) {
                this.status = status;
            }

            public ReportResult(OfferException error) {
                this.error = error;
            }

            public OfferException getError() {
                return error;
            }
        }
    }
}
