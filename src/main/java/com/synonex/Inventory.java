package com.synonex;

/**
 * The products the user owns, by sku. Without a billing service nothing is owned.
 */
public class Inventory {

    public Purchase getPurchase(String sku) { return null; }
}
