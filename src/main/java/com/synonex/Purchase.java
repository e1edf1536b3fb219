package com.synonex;

/**
 * A bought in-app product, identified by its sku.
 */
public class Purchase {
    String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() { return mSku; }
}
