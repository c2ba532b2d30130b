// Stand-in for a Play Billing purchase history record. The billing stand-in never hands one out.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHistoryRecord {
    private List<String> skus = new ArrayList<>();

    public List<String> getSkus() {
        return skus;
    }
}
