/*
 * Renders transactions into a container and binds the refresh click. currency must be set before
 * setTransactions, or each row shows the word "null".
 */
package sdk.offers.wall.ui.presenters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.Transaction;
import sdk.offers.wall.ui.listeners.UserInfoRefresh;

/** Shows the user's transactions as rows ("name: amount currency (status)") and wires the refresh view. */
public class UserInfoPresenter {
    public String currency;
    public final ViewGroup rows;
    public final View refreshView;

    public UserInfoPresenter(ViewGroup rows, View refreshView) {
        this.rows = rows;
        this.refreshView = refreshView;
    }

    public void setTransactions(ArrayList<Transaction> transactions) {
        // Clearing first makes each call replace the rows, and an empty list leaves the container
        // empty.
        rows.removeAllViews();
        for (Transaction transaction : transactions) {
            TextView row = new TextView(rows.getContext());
            // For example, name "Quiz", status "credited" and currency "Coins" give "Quiz:
            // <points> Coins (credited)".
            row.setText(transaction.name + ": " + transaction.points + " " + currency + " (" + transaction.status + ")");
            rows.addView(row);
        }
    }

    public void setListener(UserInfoRefresh listener) {
        refreshView.setOnClickListener(listener);
    }
}
