/*
 * Shows one toast per completed offer that the offer wall SDK returns, listing that offer's map
 * values separated by spaces; a failure is only logged.
 */
package app.obroro.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.normero.rewardr.ObroroFiles.ObroroOffersActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import lib.offerwall.sdk.util.RequestCallback;

public class ObroroCompletedOffersCallback implements RequestCallback {
    public final ObroroOffersActivity activity;

    public ObroroCompletedOffersCallback(ObroroOffersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<Map<String, String>> list) {
        if (list != null) {
            for (Map<String, String> completedOffer : list) {
                StringBuilder completedOfferData = new StringBuilder();
                // Each entry is removed as it is read, so the maps in the list are empty
                // afterwards; {"amount":"50","currency":"coins"} gives "50 coins " in the map's
                // iteration order.
                for (Iterator<Map.Entry<String, String>> iterator = completedOffer.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, String> entry = iterator.next();
                    completedOfferData.append(entry.getValue()).append(" ");
                    iterator.remove();
                }
                Toast.makeText(activity, "Completed offer with currency: " + completedOfferData.toString(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Object error) {
        Log.d("ObroroMediaWrapper", "getCompletedOffers onFailure()");
    }
}
