/*
 * Requests a profile's completed offers and reports only transactions this device has not reported
 * before. It checks the returned transaction ids against a comma-separated list stored in
 * SharedPreferences. New transactions whose notification is 0 become maps, their ids are added to
 * the stored list, and the maps go to the RequestCallback. A 204 response reports an empty list,
 * and a failure passes only the response code on.
 */
package obroro.wrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adscendmedia.sdk.rest.model.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.obroro.api2.ObroroProfile;
import lib.offerwall.sdk.api.net.ResponseCallback;
import lib.offerwall.sdk.util.RequestCallback;

public class TransactionsWrapper {

    /**
     * This returns at once. The listener is called later from the response callback, and the
     * context is needed to read and write the preferences.
     */
    public static void getCompletedTransactions(final Context context, String profileId, String stateCode, String zipCode, final RequestCallback listener) {
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(int responseCode, Object responseObject) {
                // A 204 response carries no offers, so the listener gets an empty list and the
                // preferences are left untouched.
                if (responseCode == 204){
                    Log.d("ObroroMediaWrapper", "204 Received, Offers Complete");
                    listener.onSuccess(new ArrayList<Map<String, String>>());
                }
                else{
                    Log.d("ObroroMediaWrapper", "200 Ok Received, Completed offers");
                    ArrayList<Transaction> offers = (ArrayList<Transaction>) responseObject;
                    ArrayList<Map<String, String>> completedOffersList  = new ArrayList<>();
                    // A null offer list reaches the listener as an empty list and stores nothing.
                    if (offers != null) {
                        // stored transaction IDs, comma-separated
                        String storedIds = "";
                        SharedPreferences sharedPreferences = context.getSharedPreferences("ObroroMediaSDK", Context.MODE_PRIVATE);
                        try{
                            // getString throws ClassCastException if the key holds a value that is
                            // not a string. In that case storedIds stays empty and every
                            // transaction counts as new.
                            storedIds = sharedPreferences.getString("Transaction", "");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // For example, "t1,t2" splits into t1 and t2.
                        String ids[] = storedIds.split(",");
                        // The inner loop recomputes this for each transaction, and it ends true
                        // only when a match broke the loop.
                        boolean duplicate = false;

                        for (Transaction o : offers) {
                            Map<String, String> complete = new HashMap<>();
                            // When nothing is stored yet, no duplicate check is needed.
                            if (storedIds.isEmpty() && o.notification == 0){
                                complete.put("CurrencyAdjustment", o.getCurrencyAdjustment());
                                complete.put("OfferName", o.getOfferName());
                                // The key ends with a space, and the reading loop below uses the
                                // same spelling.
                                complete.put("TransactionID ", o.transactionId);
                                completedOffersList.add(complete);
                            }
                            else if (!storedIds.isEmpty()) {
                                for (String tID : ids) {
                                    // Ids are compared without regard to case.
                                    if (tID.equalsIgnoreCase(o.transactionId)) {
                                        duplicate = true;
                                        break;
                                    } else {
                                        duplicate = false;
                                    }
                                }

                                // For example, with "t1,t2" stored and t2 and t3 returned, both
                                // with notification 0, only t3 is reported.
                                if (!duplicate && o.notification == 0) {
                                    complete.put("CurrencyAdjustment", o.getCurrencyAdjustment());
                                    complete.put("OfferName", o.getOfferName());
                                    complete.put("TransactionID ", o.transactionId);
                                    completedOffersList.add(complete);
                                }
                            }
                        }


                        // The reported IDs join the stored ones, so each completion is reported
                        // once. commit() writes synchronously.
                        if (!completedOffersList.isEmpty()){
                            SharedPreferences sharedPref =  context.getSharedPreferences("ObroroMediaSDK", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            for (Map<String, String> reported : completedOffersList) {
                                // Ids are appended in report order, so "t1,t2" plus t3 becomes
                                // "t1,t2,t3".
                                storedIds = storedIds.isEmpty() ? reported.get("TransactionID ") : storedIds + "," + reported.get("TransactionID ");
                            }
                            editor.putString("Transaction", storedIds);
                            editor.commit();
                        }

                    }
                    // The listener is called only after the preferences have been written.
                    listener.onSuccess(completedOffersList);
                }
            }

            @Override
            public void onFailure(int responseCode, Object responseObject) {
                Log.d("ObroroMediaWrapper", "response code of getCompletedTransactions " + responseCode);
                // Only the response code goes on to the listener; the response object is dropped.
                listener.onFailure(responseCode);
            }
        };
        ObroroProfile.getInstance().getCompletedOffers(context, profileId, stateCode, zipCode, responseCallback);
    }

}
