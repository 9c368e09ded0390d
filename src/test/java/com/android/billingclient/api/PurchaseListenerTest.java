/*
 * Sends the application's static purchasesUpdatedListener each store answer and checks three
 * results: the "ispurchage" flag it stores, the booleans it passes to iPurchaseUpdateListener, and
 * the toasts it shows. The last test instead launches the app with an owned SKU and checks that
 * the start-up query alone hides the lock and stores the flag.
 */
package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.torsavio.yogaposes.AppTestBase;
import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.Utils.UtilsFile;
import com.torsavio.yogaposes.YogaPoses.MainScreenActivity;
import com.torsavio.yogaposes.YogaPosesApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The app's purchase listener, told each answer the store can give. */
public class PurchaseListenerTest extends AppTestBase {
    /**
     * Records each boolean the listener passes on, in order, so a test can compare the whole
     * sequence.
     */
    private final List<Boolean> told = new ArrayList<>();

    @After
    public void sellNothing() {
        // OWNED_SKUS is static, so without clearing it a SKU added by one test would make the next
        // test's app look purchased.
        BillingClient.OWNED_SKUS.clear();
    }

    /**
     * Puts told in place as the update listener, sends the code and message with a one-purchase
     * list, or null when sku is null, and returns the purchase flag as stored afterwards.
     */
    private boolean answer(int code, String debugMessage, String sku) {
        YogaPosesApplication.iPurchaseUpdateListener = told::add;
        List<Purchase> purchases = sku == null ? null : Collections.singletonList(new Purchase(sku));
        YogaPosesApplication.purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(code, debugMessage), purchases);
        return app().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE).getBoolean("ispurchage", false);
    }

    @Test
    public void cancelledOrOtherProductStoresNothing() {
        assertFalse(answer(BillingClient.BillingResponseCode.USER_CANCELED, "", null));
        // A cancelled purchase tells the listener false exactly once.
        assertEquals(List.of(false), told);
        assertFalse(answer(BillingClient.BillingResponseCode.OK, "", "another_product"));
        // told still holds a single entry, so an OK answer for another product stores nothing and
        // tells the listener nothing.
        assertEquals(List.of(false), told);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void alreadyOwnedCountsAsPurchased() {
        // An already-owned answer counts as a purchase even with no purchase list.
        assertTrue(answer(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, "", null));
        assertEquals(List.of(true), told);
    }

    @Test
    public void errorsShowTheirMessage() {
        // Code 6 is sent as a bare number; the listener shows its debug message and tells false.
        assertFalse(answer(6, "Store error", null));
        assertEquals(List.of(false), told);
        assertEquals("Store error", ShadowToast.getTextOfLatestToast());
        // Two toasts appear, and the later one carries the store's debug message.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void anEarlierPurchaseIsFoundAtLaunch() {
        // launchAgreed goes through the splash, the agreement and the main screen, so the app's
        // start-up purchase query finds this SKU.
        BillingClient.OWNED_SKUS.add(UtilsFile.ITEM_SKU_ADREMOVAL);
        MainScreenActivity main = launchAgreed();
        assertEquals(View.GONE, main.findViewById(R.id.imgLock).getVisibility());
        assertTrue(app().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE).getBoolean("ispurchage", false));
    }
}
