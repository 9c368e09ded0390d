/*
 * Runs a purchase flow with no layout of its own. On creation it checks connectivity. If both the
 * billing client and the SKU details held by YogaPosesApplication are ready, it starts the
 * purchase; otherwise it asks the application to refresh them. Both paths receive the same
 * listener, which closes the activity whatever the outcome. With no connection it shows a toast
 * and closes.
 */
package com.torsavio.yogaposes.YogaPoses;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torsavio.yogaposes.Utils.UtilsFile;
import com.torsavio.yogaposes.YogaPosesApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public class InAppBillingActivity extends AppCompatActivity {
    private static final String TAG = InAppBillingActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, InAppBillingActivity.class.getSimpleName(), InAppBillingActivity.class.getSimpleName());

        checkInternetAndPerfomrPurchase();
    }

    private void checkInternetAndPerfomrPurchase() {
        if (UtilsFile.hasConnection(InAppBillingActivity.this)) {
            // Both static fields must be non-null before purchasedProduct is called; otherwise the
            // refresh path is taken.
            if (YogaPosesApplication.mBillingClient != null && YogaPosesApplication.mSkuDetails != null) {
                YogaPosesApplication.purchasedProduct(InAppBillingActivity.this, iPurchaseUpdateListener);
            } else {
                YogaPosesApplication.updateBillingAndSkuDetails(iPurchaseUpdateListener);
            }
        } else {
            Toast.makeText(InAppBillingActivity.this, "Looks like you are not connected to Internet!", Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * The purchase status is ignored here. Any callback, success or failure, just closes the
     * screen without animation.
     */
    IPurchaseUpdateListener iPurchaseUpdateListener = (isPurchased) -> {
        finish();
        overridePendingTransition(0, 0);
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Uri data = intent.getData();
        // An intent with data whose path lacks "in-app-purchase" leaves the activity open and
        // unchanged. An intent without data closes it.
        if (data != null) {
            if (data.getPath().contains("in-app-purchase")) {
                checkInternetAndPerfomrPurchase();
            }
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
