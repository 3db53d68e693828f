/*
 * Holds the fixed list of in-app items as SKU and type pairs, where callers name an item by its
 * position in CATALOG, the index that MainActivity passes to StartPurchase.
 */
package com.dalrilio.assist;

/** The app's in-app catalogue. */
public class D {
    public static class InAppItem {
        public final String sku;
        /** 0: consumed on purchase, so it can be bought again; 1: bought once and acknowledged. */
        public final int itemType;

        InAppItem(String sku, int itemType)
        {
            this.sku = sku;
            this.itemType = itemType;
        }
    }

    public static final InAppItem[] CATALOG = {
            new InAppItem("coin_pack", 0),
            new InAppItem("remove_ads", 1),
    };

    public static String GetInAppSku(int iIndex)
    {
        // An index outside 0 to CATALOG.length - 1 throws ArrayIndexOutOfBoundsException.
        return CATALOG[iIndex].sku;
    }
}
