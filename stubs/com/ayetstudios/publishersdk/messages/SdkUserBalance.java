// Stand-in for the closed ayeT-Studios publisher SDK: a balance change reported to the host.
package com.ayetstudios.publishersdk.messages;

public class SdkUserBalance {
    private final double availableBalance;
    private final double spentBalance;
    private final double pendingBalance;

    public SdkUserBalance(double availableBalance, double spentBalance, double pendingBalance) {
        this.availableBalance = availableBalance;
        this.spentBalance = spentBalance;
        this.pendingBalance = pendingBalance;
    }

    public double getAvailableBalance() {
        return availableBalance;
    }

    public double getSpentBalance() {
        return spentBalance;
    }

    public double getPendingBalance() {
        return pendingBalance;
    }
}
