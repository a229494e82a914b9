/*
 * Turns the user info reply into its currency name or into a list of transactions. Each method
 * parses the whole body on its own, and a missing required key throws JSONException.
 */
package sdk.offers.wall.network.parsers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Transaction;

/** Reads the wall server's user info: {"response":{"currency_name","transactions":[{name,amount,status,date}]}}. */
public class UserInfoParser {

    public String parseCurrency(String body) throws JSONException {
        return new JSONObject(body).getJSONObject("response").getString("currency_name");
    }

    public ArrayList<Transaction> parseTransactions(String body) throws JSONException {
        JSONObject response = new JSONObject(body).getJSONObject("response");
        String currency = response.getString("currency_name");
        JSONArray items = response.getJSONArray("transactions");
        // Dates must be in yyyy-MM-dd form, and one format object serves the whole loop.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        ArrayList<Transaction> transactions = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // The same amount fills both points and amount, and every transaction takes the
            // reply-level currency. For example, amount 12.5 with currency_name "Coins" gives
            // points 12.5 and amount 12.5, both in Coins.
            double amount = item.getDouble("amount");
            try {
                // Transaction fills name, currency, points, date, status and amount from its 1st,
                // 2nd, 3rd, 5th, 7th and 8th arguments.
                transactions.add(new Transaction(item.getString("name"), currency, amount, null,
                        format.parse(item.getString("date")), 0, item.getString("status"), amount));
            } catch (ParseException e) {
                // A bad date becomes a JSONException so callers handle a single exception type;
                // the whole list is lost, not just that one entry.
                throw new JSONException("Bad date: " + item.optString("date"));
            }
        }
        return transactions;
    }
}
