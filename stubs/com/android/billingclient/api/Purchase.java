/* Stand-in for Google Play Billing's Purchase: a bought product, reported by BillingClient. */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        // Always PURCHASED here; Play Billing can also report pending.
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        // Always false here, even after acknowledgePurchase.
        return false;
    }

    public String getPurchaseToken() {
        return "token-" + sku;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
