/*
 * Drives one in-app purchase through the Play Billing Library. StartPurchase records the chosen
 * catalog index and SKU and connects a BillingClient if none is ready, then initiatePurchase
 * queries that SKU's details and launches the billing flow. The library reports the result to
 * onPurchasesUpdated, which passes matching purchases to handlePurchases. handlePurchases checks
 * the signature and then, by catalog item type, either consumes the purchase (finishing in
 * onConsumeResponse) or acknowledges it (finishing in ackPurchase). onCreate must run first so
 * m_Activity is set, and outcomes end in G.EndPurchase or in G.EndPurchaseFail with a negative
 * code.
 */
package com.dalrilio.purchase;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dalrilio.assist.D;
import com.dalrilio.assist.G;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the client's purchase listener in StartPurchase and as the consume listener in
 * handlePurchases, so both kinds of callback arrive on this object.
 */
public class GoogleInApp implements PurchasesUpdatedListener, ConsumeResponseListener {
    private static final String TAG = "inapp google";
    private static final boolean m_bInappLog = false;
    private Activity m_Activity = null;
    /**
     * Must be called before StartPurchase, since the activity is used to build the client, launch
     * the flow and show toasts; clearing mBillingClient makes the next purchase open a fresh
     * connection.
     */
    public void onCreate(Activity currentActivity)
    {
        m_Activity = currentActivity;
        mBillingClient = null;
    }

    public static final boolean USE_MANAGED = false ;

    /// App-Specific Value
    public static final String APP_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAilce5r0bX4gU/8QkekNctPGlZQ3MWROFA0ykIyZEjTCxzNkg2OKhi54eDdF1ySaaAqZOtBWNaxeQ1ybb2DKXhmEnVZOHc0hyeW5gH2VnDPE9oygFAoifaVk2z8kZNNHeW95KNbnb6H/PaCBSuxqiIx+OR2kZO0qw94dOYWeHbZ26VNPTH0t2qXK35+h7eJSPq5yK0PVWWa2XQ0W2Cfxa6b/2+9XrkdkBj8atvu/FdQw79lSJm9gVJ62PsExrITWYWplUuilL94Tyhlg3U9Tt+zyX2O4XGQEqTflYKbA1AuyLPouZ4aQrOK/FlRc2KOeBoK/Z9KGaG/6cJmdDvhDWrQIDAQAB";

    private static GoogleInApp m_instance = null;
    /**
     * Lazily created on the first call, and every later call returns that same object, so all
     * callers share the activity, client and purchase fields.
     */
    public static GoogleInApp GetInstance()
    {
        if(m_instance == null)
            m_instance = new GoogleInApp();
        return m_instance;
    }

    private GoogleInApp()
    {

    }

    /**
     * SKU and catalog index of the purchase in progress are set by StartPurchase and read later by
     * asynchronous callbacks, so starting another purchase before one ends overwrites them.
     */
    private String m_sPurchaseSKU;
    private int    m_iPurchaseIndex;
    private BillingClient mBillingClient;
    /**
     * Example: StartPurchase(2) stores index 2 and the SKU returned by D.GetInAppSku(2), also
     * copying it into G.m_sPurchaseID. It then goes straight to initiatePurchase when an existing
     * client is ready, and otherwise builds a new client and waits for setup.
     */
    public void StartPurchase(int iIndex)
    {
        m_iPurchaseIndex = iIndex;
        G.m_sPurchaseID = m_sPurchaseSKU = D.GetInAppSku(iIndex);

        if(mBillingClient != null && mBillingClient.isReady())
        {
            initiatePurchase();
        }
        else {
            // enablePendingPurchases lets PENDING purchases reach handlePurchases, and
            // setListener(this) routes purchase results to onPurchasesUpdated.
            mBillingClient = BillingClient.newBuilder(m_Activity)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // The details query may only start after setup reports OK; a failed setup
                    // shows the debug message and ends with code -100.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        initiatePurchase();
                    } else {
                        Toast.makeText(m_Activity, "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                        G.EndPurchaseFail(-100);
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    // A dropped connection ends with code -101, and mBillingClient is kept, so the
                    // isReady check in the next StartPurchase decides whether to reconnect.
                    Log.e(TAG, "onBillingServiceDisconnected");
                    G.EndPurchaseFail(-101);
                }
            });
        }
    }

    private List<String> mSkuList = new ArrayList<>();
    private List<SkuDetails> mSkuDetailsList = new ArrayList<>();
    private void initiatePurchase() {
        // Queries details for the current SKU alone as an INAPP product, because launchBillingFlow
        // takes a SkuDetails object rather than the SKU string.
        List<String> skuList = new ArrayList<> ();
        skuList.add(m_sPurchaseSKU);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // An OK response with a null or empty list ends with -103; otherwise
                            // the first entry is used, as only one SKU was asked for.
                            if (skuDetailsList != null && skuDetailsList.size() >0) {
                                BillingFlowParams purchaseParams =
                                        BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetailsList.get(0))
                                                .build();
                                mBillingClient.launchBillingFlow(m_Activity, purchaseParams);
                            }
                            else
                            {
                                showToastMsg("Purchase Item not Found");
                                G.EndPurchaseFail(-103);
                            }
                        } else {
                            Toast.makeText(m_Activity, " Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                            G.EndPurchaseFail(-104);
                        }
                    }
                });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK response with a null list is not matched here and falls to the last branch, ending
        // with -104.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // When the item is already owned, owned INAPP purchases are fetched synchronously and
            // run through handlePurchases, so an earlier purchase of the same SKU is consumed or
            // acknowledged now; a null list leads to no further call.
            Purchase.PurchasesResult queryAlreadyPurchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

            List<Purchase> alreadyPurchases = queryAlreadyPurchasesResult.getPurchasesList();
            if(alreadyPurchases!=null)
            {
                handlePurchases(alreadyPurchases);
            }
        }

        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Cancellation uses code -1, kept apart from the error codes used elsewhere.
            showToastMsg("Purchase Canceled");
            G.EndPurchaseFail(-1);
        } else {
            Toast.makeText(m_Activity, "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
            G.EndPurchaseFail(-104);
        }
    }

    /**
     * Only purchases whose SKU equals m_sPurchaseSKU are acted on; any other entries in the list
     * are passed over.
     */
    void handlePurchases(List<Purchase>  purchases) {
        for(Purchase purchase:purchases) {
            if(m_sPurchaseSKU.equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // A failed signature check returns at once, so later purchases in the list are not
                // looked at.
                if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    // Invalid purchase show error to the user
                    showToastMsg("Error : Invalid Purchase : verifyValidSignature");
                    G.EndPurchaseFail(-200);
                    return;
                }

                // Grant entitlement to the user.
                String purchaseToken = purchase.getPurchaseToken();
                // Item type 0 is consumed, item type 1 is acknowledged once.
                int itemType = D.CATALOG[m_iPurchaseIndex].itemType;
                // The item type comes from the catalog entry at the index saved in StartPurchase;
                // a value other than 0 or 1 makes no consume, acknowledge or end call.
                if (itemType == 0){
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                    mBillingClient.consumeAsync(consumeParams, this);
                } else if (itemType == 1) {
                    // A purchase that is already acknowledged needs no second acknowledge, so it
                    // ends at once with G.EndPurchase.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();
                        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
                    }
                    else
                    {
                        showToastMsg("Item Purchased");
                        G.EndPurchase();
                    }
                }
            } else if(m_sPurchaseSKU.equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING){
                // Here you can confirm to the user that they've started the pending
                // purchase, and to complete it, they should follow instructions that
                // are given to them. You can also choose to remind the user in the
                // future to complete the purchase if you detect that it is still
                // pending.
                showToastMsg("Purchase is Pending. Please complete Transaction");
                // A pending purchase ends with -110 and is neither consumed nor acknowledged here.
                G.EndPurchaseFail(-110);

            } else if(m_sPurchaseSKU.equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE){
                // Mark purchase as failed.
                showToastMsg("Purchase Status : Not Purchased : Purchase Status Unknown");
                G.EndPurchaseFail(-105);
            }
        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        // Calls G.EndPurchase whatever response code or token the consume returns.
        G.EndPurchase();
    }

    /**
     * Delegates to Security.verifyPurchase with APP_PUBLIC_KEY, and an IOException from it counts
     * as an invalid signature.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            return Security.verifyPurchase(APP_PUBLIC_KEY, signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only an OK acknowledge result leads to G.EndPurchase; any other result makes no call.
     */
    AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                showToastMsg("AcknowledgePurchaseResponseListener OK");
                G.EndPurchase();
            }
        }
    };

    /**
     * Shows a short toast on m_Activity, so it depends on onCreate having run.
     */
    private void showToastMsg(String strMsgMain){
        Toast.makeText(m_Activity, strMsgMain, Toast.LENGTH_SHORT).show();
    }
}
