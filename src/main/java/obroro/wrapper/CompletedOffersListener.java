/*
 * Receives the result of a completed-offers request and shows one short toast per completed offer,
 * with all of that offer's map values joined by spaces. A failed request is only logged.
 */
package obroro.wrapper;

import android.util.Log;
import android.widget.Toast;

import com.normero.rewardr.ObroroFiles.ObroroOffersActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import lib.offerwall.sdk.util.RequestCallback;

public class CompletedOffersListener implements RequestCallback {

    public final ObroroOffersActivity activity;

    public CompletedOffersListener(ObroroOffersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object responseObject) {
        Log.d("ObroroMediaWrapper", "getCompletedOffers onFailure()");
    }

    @Override
    public void onSuccess(ArrayList<Map<String, String>> completedOffersList) {
        StringBuilder completedOffer = new StringBuilder();
        if (completedOffersList != null) {
            for (Map<String, String> offer : completedOffersList) {
                Iterator iterator = offer.entrySet().iterator();
                // The builder is shared across offers, so it is emptied here so that each toast
                // holds only its own offer's values.
                completedOffer.setLength(0);
                while(iterator.hasNext()) {
                    Map.Entry pair = (Map.Entry) iterator.next();
                    completedOffer.append(pair.getValue() + " ");
                    // The entry is removed as it is read, so each offer's map is empty after it
                    // has been shown.
                    iterator.remove();
                }
                Toast.makeText(activity, "Completed offer with currency: "+ completedOffer.toString() ,Toast.LENGTH_SHORT).show();
            }
        }
    }



}
