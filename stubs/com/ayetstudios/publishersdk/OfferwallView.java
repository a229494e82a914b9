// Stand-in for the closed ayeT-Studios publisher SDK: the view of an offerwall answer (the balance, then one line per offer; a video offer's line opens the video).
package com.ayetstudios.publishersdk;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ayetstudios.publishersdk.messages.OfferwallResponse;

import app.callbacks.OfferwallEventListener;
import app.offerwall.VideoConfig;

public class OfferwallView extends LinearLayout {
    public OfferwallView(Context context, OfferwallResponse response, OfferwallEventListener listener) {
        super(context);
        setOrientation(VERTICAL);
        TextView balance = new TextView(context);
        balance.setText("Your coins: " + Math.round(response.available_currency));
        addView(balance);
        for (OfferwallResponse.Offer offer : response.offers) {
            TextView line = new TextView(context);
            line.setText(offer.title + " (+" + offer.payout + ")");
            if (offer.video_type != null) {
                line.setOnClickListener(v -> listener.onOfferClicked(new VideoConfig(context, offer.id, offer.id,
                        VideoType.valueOf(offer.video_type), true, "ayet", 0, listener)));
            }
            addView(line);
        }
    }
}
