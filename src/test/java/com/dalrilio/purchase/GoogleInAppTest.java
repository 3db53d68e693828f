/*
 * Drives the shared GoogleInApp singleton directly. Before each test, it clears G's result,
 * attaches the singleton to a fresh activity and starts buying item 0. Each test then feeds
 * onPurchasesUpdated a made-up store answer and checks the code that ends up in
 * G.m_iPurchaseResult.
 */
package com.dalrilio.purchase;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.dalrilio.assist.D;
import com.dalrilio.assist.G;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GoogleInAppTest {
    private final GoogleInApp inApp = GoogleInApp.GetInstance();

    @Before
    public void startPurchase() {
        // G's result is static and outlives each test, so without this line one test's outcome
        // would leak into the next.
        G.m_iPurchaseResult = G.PURCHASE_NONE;
        inApp.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        // This call alone already leaves -104, because the billing client reports its failure at
        // once, and the first test checks only that.
        inApp.StartPurchase(0);
    }

    /**
     * Builds one purchase of item 0 with the given state and signature, under a BillingResult that
     * carries responseCode.
     */
    private void storeAnswers(int responseCode, int purchaseState, String signature) throws Exception {
        String json = "{\"productId\":\"" + D.GetInAppSku(0) + "\",\"purchaseState\":" + purchaseState
                + ",\"purchaseToken\":\"token\"}";
        inApp.onPurchasesUpdated(new BillingResult(responseCode, ""),
                Collections.singletonList(new Purchase(json, signature)));
    }

    @Test
    public void theStandInTakesNoPayment() {
        assertEquals(-104, G.m_iPurchaseResult);
    }

    @Test
    public void aCanceledPurchaseFailsWithAToast() throws Exception {
        // The purchase is marked PURCHASED, but a USER_CANCELED response still ends at -1 with the
        // "Purchase Canceled" toast.
        storeAnswers(BillingClient.BillingResponseCode.USER_CANCELED, Purchase.PurchaseState.PURCHASED, "");
        assertEquals(-1, G.m_iPurchaseResult);
        assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPendingPurchaseFails() throws Exception {
        // An OK response does not make a PENDING purchase succeed: it ends at -110.
        storeAnswers(BillingClient.BillingResponseCode.OK, Purchase.PurchaseState.PENDING, "");
        assertEquals(-110, G.m_iPurchaseResult);
    }

    @Test
    public void aPurchaseTheAppsKeyDoesNotVerifyFails() throws Exception {
        // A non-empty signature that the app's key does not verify must end at -200.
        storeAnswers(BillingClient.BillingResponseCode.OK, Purchase.PurchaseState.PURCHASED, "c2lnbmF0dXJl");
        assertEquals(-200, G.m_iPurchaseResult);
    }
}
