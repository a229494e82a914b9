/*
 * Loads the user's currency name and transaction history and shows them on the user info screen.
 * An InfoTask is executed with the request URL as its first argument. In the background it
 * downloads the body and lets UserInfoParser extract the currency and the transactions, wrapping
 * them or a mapped OfferException in an InfoResult. On the main thread, onPostExecute fills the
 * activity behind the InfoListener callback and switches from the progress view to the list, or
 * shows the error over the progress view.
 */
package app.offers.tasks;

import android.os.AsyncTask;

import com.offertoro.sdk.ui.activity.UserInfoActivity;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONException;

import sdk.offers.wall.R;
import sdk.offers.wall.errors.ErrorLevel;
import app.error.OfferException;
import app.offerwall3.WallRequester;
import app.model.Transaction;
import app.model.wall.WallType;
import sdk.offers.wall.network.parsers.UserInfoParser;
import sdk.offers.wall.ui.listeners.UserInfoRefresh;
import sdk.offers.wall.ui.presenters.UserInfoPresenter;

public class UserInfoLoader extends ApiClient {
    /**
     * Passed to reportBadResponse when the reply cannot be parsed.
     */
    public WallType adSource;

    public interface InfoCallback {
    }

    public class InfoTask extends AsyncTask<String, Void, InfoTask.InfoResult> {
        public InfoCallback callback;
        public String responseBody;
        public String url;

        public InfoTask(InfoCallback callback) {
            this.callback = callback;
        }

        @Override
        public InfoResult doInBackground(String... params) {
            InfoResult result;
            try {
                // Only params[0] is used. Executing with no argument throws
                // ArrayIndexOutOfBoundsException, which falls into the generic 1000 handler.
                this.url = params[0];
                responseBody = ApiClient.get(url);
                UserInfoParser parser = new UserInfoParser();
                String currency = parser.parseCurrency(responseBody);
                ArrayList<Transaction> transactions = parser.parseTransactions(responseBody);
                result = new InfoResult(currency, transactions);
            } catch (UnknownHostException e) {
                OfferException offerException = new OfferException(1005, "Connection failed. Please check your internet connection.", ErrorLevel.ERROR);
                result = new InfoResult(offerException);
            } catch (SocketTimeoutException e) {
                OfferException offerException = new OfferException(1006, "Connection closed due to timeout. Please check your internet connection.", ErrorLevel.ERROR);
                result = new InfoResult(offerException);
            } catch (JSONException e) {
                WallRequester requester = WallRequester.getInstance();
                requester.reportBadResponse(adSource, url, responseBody);

                OfferException offerException = new OfferException(1007, "The request did not succeed, unable to parse the response", ErrorLevel.ERROR);
                result = new InfoResult(offerException);
            } catch (Exception e) {
                OfferException offerException = new OfferException(1000, "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.", ErrorLevel.ERROR);
                result = new InfoResult(offerException);
            }
            return result;
        }

        @Override
        public void onPostExecute(InfoResult result) {
            if (result.getError() == null) {
                String currency = result.currency;
                ArrayList<Transaction> transactions = result.transactions;
                // The callback must be a UserInfoActivity.InfoListener. The same listener is later
                // wrapped in a UserInfoRefresh and handed to the presenter.
                UserInfoActivity.InfoListener listener = (UserInfoActivity.InfoListener) callback;
                UserInfoActivity activity = listener.activity;
                activity.currencyText.setText(activity.getString(R.string.ot_your_currency, currency));
                activity.amountHeader.setText(activity.amountHeaderText(currency));
                UserInfoPresenter presenter = activity.presenter;
                presenter.currency = currency;
                presenter.setTransactions(transactions);
                presenter.setListener(new UserInfoRefresh(listener));
                // The list replaces the progress view only after the texts and the presenter data
                // are set.
                activity.switchViews(activity.progressView, activity.listView, true);
            } else {
                OfferException error = result.getError();
                UserInfoActivity activity = ((UserInfoActivity.InfoListener) callback).activity;
                activity.showError(error, activity.progressView);
            }
        }

        /**
         * Each constructor sets either currency and transactions or error; a null getError marks
         * the success shape.
         */
        public class InfoResult {
            public String currency;
            public ArrayList<Transaction> transactions;
            public OfferException error;

            public InfoResult(String currency, ArrayList<Transaction> transactions) {
                this.currency = currency;
                this.transactions = transactions;
            }

            public InfoResult(OfferException error) {
                this.error = error;
            }

            public OfferException getError() {
                return error;
            }
        }
    }
}
