// Stand-in for the Play Billing client. Billing is not rebuilt: it answers unpaid (the connection
// reports OK and no purchase is ever owned).
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
    }

    private boolean ready;

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * The listener is called synchronously inside this call; the Play Billing client reports setup
     * later, once its service connects.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<Purchase>());
    }

    public static class Builder {
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
