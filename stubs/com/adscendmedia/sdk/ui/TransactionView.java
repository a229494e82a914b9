// Stand-in for the closed Adscend Media SDK: the completed-offer row of the offer history (root of obroro_list_item_transaction).
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.adscendmedia.sdk.rest.model.Transaction;

/** A plain text row: the offer's name and the currency it earned. */
public class TransactionView extends TextView {

    public TransactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModel(Transaction transaction) {
        setText(transaction.getOfferName() + "  +" + transaction.getCurrencyAdjustment());
    }
}
