// Stand-in for a Play Billing purchase. The billing stand-in never hands one out.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private int purchaseState;
    private List<String> skus = new ArrayList<>();

    public int getPurchaseState() {
        return purchaseState;
    }

    public List<String> getSkus() {
        return skus;
    }
}
