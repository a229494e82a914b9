// Stand-in for the closed CytaTro survey SDK: one reward the survey server reports for the user.
package survey.sdk.core.model;

import java.util.Objects;

public class Transaction {
    public final long transactionId;
    public final float amount;
    public final String currency;
    public final int transactionType;

    public Transaction(long transactionId, float amount, String currency, int transactionType) {
        this.transactionId = transactionId;
        this.amount = amount;
        this.currency = currency;
        this.transactionType = transactionType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Transaction)) return false;
        Transaction t = (Transaction) o;
        return transactionId == t.transactionId && Float.compare(amount, t.amount) == 0
                && Objects.equals(currency, t.currency) && transactionType == t.transactionType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(transactionId, amount, currency, transactionType);
    }
}
