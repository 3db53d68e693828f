/*
 * Keeps the latest purchase's outcome in static fields, so every caller shares one result:
 * EndPurchase or EndPurchaseFail writes m_iPurchaseResult and logs it with m_sPurchaseID. Nothing
 * here puts the result back to PURCHASE_NONE, so the last outcome stays until some caller clears
 * it.
 */
package com.dalrilio.assist;

import android.util.Log;

/** The app's globals; the purchase module reports each purchase's outcome here. */
public class G {
    private static final String TAG = "G";
    public static final int PURCHASE_NONE = 0;
    public static final int PURCHASE_OK = 1;

    /**
     * Nothing here sets it, so the log lines show whatever it holds, null included.
     */
    public static String m_sPurchaseID;
    /** PURCHASE_NONE, then PURCHASE_OK or the last purchase's (negative) failure code. */
    public static int m_iPurchaseResult = PURCHASE_NONE;

    public static void EndPurchase()
    {
        m_iPurchaseResult = PURCHASE_OK;
        Log.i(TAG, "Purchase of " + m_sPurchaseID + " succeeded");
    }

    public static void EndPurchaseFail(int iCode)
    {
        m_iPurchaseResult = iCode;
        Log.w(TAG, "Purchase of " + m_sPurchaseID + " failed: " + iCode);
    }
}
