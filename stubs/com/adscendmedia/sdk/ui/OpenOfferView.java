// Stand-in for the closed Adscend Media SDK: the open-offer row of the offer history (root of obroro_list_item_open_offer).
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adscendmedia.sdk.rest.model.Transaction;

/** A plain row: the offer's name and actionButton, whose clicks the history screen handles. */
public class OpenOfferView extends LinearLayout {
    public final Button actionButton;
    private final TextView name;

    public OpenOfferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        name = new TextView(context);
        actionButton = new Button(context);
        actionButton.setText("Missing credits?");
        addView(name);
        addView(actionButton);
    }

    public void setModel(Transaction transaction) {
        name.setText(transaction.getOfferName() + " (open)");
    }
}
