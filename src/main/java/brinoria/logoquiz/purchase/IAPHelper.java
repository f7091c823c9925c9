/*
 * Builds a billing client whose purchase updates come back to this object, then starts the
 * connection. Only after a successful setup does it ask for the SKU details (asynchronously) and
 * pass the cached owned in-app purchases to the listener. launchBillingFLow shows the store screen
 * for a SkuDetails, usually one taken from that map. The result returns through
 * onPurchasesUpdated, which consumes each purchase and reports it only after the consume succeeds.
 * Setup failures and disconnects are only printed.
 */
package brinoria.logoquiz.purchase;

import android.app.Activity;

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

import java.util.HashMap;
import java.util.List;

/**
 * Connects the billing client for the coin packs. Once connected it offers the SKUs to the listener
 * keyed by SKU and reports the owned purchases; a purchase reported as done is consumed, so the
 * pack can be bought again, and then passed to onPurchaseCompleted.
 */
public class IAPHelper implements PurchasesUpdatedListener {

    private final Activity activity;
    private final IAPHelperListener listener;
    private final List<String> skuList;
    private final BillingClient billingClient;

    public IAPHelper(Activity activity, IAPHelperListener listener, List<String> skuList) {
        this.activity = activity;
        this.listener = listener;
        this.skuList = skuList;
        // Pending purchases are enabled on the builder.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails();
                    IAPHelper.this.listener.onPurchasehistoryResponse(
                            billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList());
                } else {
                    // On a failed setup the listener hears nothing, neither SKUs nor owned
                    // purchases.
                    System.out.println("IAPHelper billing setup : " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                System.out.println("IAPHelper billing disconnected");
            }
        });
    }

    private void querySkuDetails() {
        // Only the IDs passed to the constructor are queried, as in-app (one-time) products.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // The map is keyed by SKU ID, so callers can look a pack up by the same string
                // they listed.
                HashMap<String, SkuDetails> skuDetailsHashMap = new HashMap<>();
                for (SkuDetails skuDetails : skuDetailsList) {
                    skuDetailsHashMap.put(skuDetails.getSku(), skuDetails);
                }
                listener.onSkuListResponse(skuDetailsHashMap);
            }
        });
    }

    public void launchBillingFLow(SkuDetails skuDetails) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        billingClient.launchBillingFlow(activity, params);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed flow, or one with no purchase list, consumes and reports nothing.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (final Purchase purchase : purchases) {
            // Consuming by purchase token lets the same pack be bought again.
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(params, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult result, String purchaseToken) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Each callback captures its own loop purchase. A consume that does not
                        // return OK is not reported, so no coins are credited for it.
                        listener.onPurchaseCompleted(purchase);
                    }
                }
            });
        }
    }

    public void endConnection() {
        billingClient.endConnection();
    }

    public interface IAPHelperListener {
        void onSkuListResponse(HashMap<String, SkuDetails> skuDetailsHashMap);

        void onPurchasehistoryResponse(List<Purchase> purchases);

        void onPurchaseCompleted(Purchase purchase);
    }
}
