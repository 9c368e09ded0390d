/*
 * Application class that owns the Play Billing client for the single ad-removal in-app product. At
 * start it creates the client, connects, and caches that product's SkuDetails. purchasedProduct
 * then launches the billing flow with the cached details, and purchasesUpdatedListener receives
 * the result. Success paths mark the user purchased through UtilsFile, call the registered
 * IPurchaseUpdateListener with true and post a PurchasedEvents on EventBus; failure paths report
 * false. checkHistoryPurchase marks the user purchased from past purchase records. All of this
 * state is static, so the listener set by the most recent caller is the one that gets notified.
 */
package com.torsavio.yogaposes;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.torsavio.yogaposes.Utils.UtilsFile;
import com.torsavio.yogaposes.YogaPoses.IPurchaseUpdateListener;
import com.torsavio.yogaposes.YogaPoses.YogaPosesEvents;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class YogaPosesApplication extends MultiDexApplication {
    private static final String TAG = YogaPosesApplication.class.getSimpleName();
    /**
     * Set in attachBaseContext and again in onCreate. It is used as the Context for building the
     * billing client and for showing toasts.
     */
    public static YogaPosesApplication yogaPosesApplication;
    public static BillingClient mBillingClient;
    /**
     * Filled only by the SKU details query callback. purchasedProduct uses it, so that query must
     * have finished before a purchase is launched.
     */
    public static SkuDetails mSkuDetails;
    /**
     * A single shared listener, replaced by each call of purchasedProduct or
     * updateBillingAndSkuDetails. Results from the purchase listener go to whichever was set last.
     */
    public static IPurchaseUpdateListener iPurchaseUpdateListener;

    public static PurchasesUpdatedListener purchasesUpdatedListener = (BillingResult billingResult, List<Purchase> purchases ) -> {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Only a purchase of the ad-removal SKU in PURCHASED state counts; pending
                // purchases and other SKUs are skipped in this loop.
                if (purchase.getSku().equals(UtilsFile.ITEM_SKU_ADREMOVAL)
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // An unacknowledged purchase is acknowledged asynchronously and the result is
                    // only logged. The user is marked purchased without waiting for it.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        YogaPosesApplication.mBillingClient.acknowledgePurchase(acknowledgePurchaseParams,
                                acknowledgeResult -> Log.d(TAG, "Acknowledge code" + acknowledgeResult.getResponseCode()));
                    }
                    UtilsFile.setUserPurchased(yogaPosesApplication);
                    Toast.makeText(yogaPosesApplication, "You have successfully removed the Ads!", Toast.LENGTH_SHORT).show();
                    iPurchaseUpdateListener.updatePurchase(true);
                    EventBus.getDefault() .post(new YogaPosesEvents.PurchasedEvents());
                }
            }
        }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "User Canceled" + billingResult.getResponseCode());
            iPurchaseUpdateListener.updatePurchase(false);
            // Handle an error caused by a user cancelling the purchase flow.
        } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            UtilsFile.setUserPurchased(yogaPosesApplication);
            iPurchaseUpdateListener.updatePurchase(true);
            EventBus.getDefault() .post(new YogaPosesEvents.PurchasedEvents());
        }else {
            Log.d(TAG, "Other code" + billingResult.getResponseCode());
            Log.d(TAG, "Other code" + billingResult.getDebugMessage());
            // Handle any other error codes.
            Toast.makeText(yogaPosesApplication, "Looks like there are some error! Please try after sometime!", Toast.LENGTH_SHORT).show();
            // The billing debug message is shown as a second toast only when it is not empty.
            if (!billingResult.getDebugMessage().isEmpty()){
                Toast.makeText(yogaPosesApplication, billingResult.getDebugMessage()+"", Toast.LENGTH_SHORT).show();
            }
            iPurchaseUpdateListener.updatePurchase(false);
        }
    };

    public static void purchasedProduct(Activity activity, IPurchaseUpdateListener iPurchaseUpdateListener){
        YogaPosesApplication.iPurchaseUpdateListener = iPurchaseUpdateListener;
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(mSkuDetails)
                .build();
        // launchBillingFlow uses the client built by the latest updateBillingAndSkuDetails call.
        mBillingClient.launchBillingFlow(activity, flowParams);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        yogaPosesApplication = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        yogaPosesApplication = this;
        UtilsFile.createPref(this);
        // Passes the current static listener back in, so the assignment inside leaves it
        // unchanged.
        updateBillingAndSkuDetails(iPurchaseUpdateListener);
    }

    public static void updateBillingAndSkuDetails(IPurchaseUpdateListener iPurchaseUpdateListener){
        YogaPosesApplication.iPurchaseUpdateListener = iPurchaseUpdateListener;
        // Each call builds a new client and replaces the previous one in mBillingClient. Pending
        // purchases are enabled, and all purchase results go to purchasesUpdatedListener.
        mBillingClient = BillingClient.newBuilder(yogaPosesApplication).enablePendingPurchases().
                setListener(purchasesUpdatedListener).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    List<String> skuList = new ArrayList<>();
                    // The query asks for just the ad-removal SKU as an in-app product. The
                    // callback keeps the matching entry in mSkuDetails and logs each returned SKU
                    // with its price.
                    skuList.add(UtilsFile.ITEM_SKU_ADREMOVAL);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    mBillingClient.querySkuDetailsAsync(params.build(),
                            (billingResult1, skuDetailsList) -> {
                                if (billingResult1.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                                    if (skuDetailsList != null) {
                                        for (SkuDetails skuDetails : skuDetailsList) {
                                            if(skuDetails.getSku().equals(UtilsFile.ITEM_SKU_ADREMOVAL)){
                                                mSkuDetails = skuDetails;
                                            }
                                            String sku = skuDetails.getSku();
                                            String price = skuDetails.getPrice();
                                            Log.d(TAG, "SKU NAME: "+sku+"  & price is: "+price);
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }

    public static void checkHistoryPurchase(Context context)
    {
        // Nothing is queried without a connection or before the billing client exists.
        if(UtilsFile.hasConnection(context)){
            if(mBillingClient != null){
                mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,(responseCode, purchasesList) -> {
                    if (purchasesList != null) {
                        for (PurchaseHistoryRecord purchase : purchasesList) {
                            // Only a non-null history list is walked. Each record of the
                            // ad-removal SKU marks the user purchased and posts an event, so
                            // duplicate records post more than once.
                            if (purchase.getSku().equals(UtilsFile.ITEM_SKU_ADREMOVAL)) {
                                UtilsFile.setUserPurchased(context);
                                EventBus.getDefault().post(new YogaPosesEvents.PurchasedEvents());
                            }
                        }
                    }
                });
            }
        }
    }
}
