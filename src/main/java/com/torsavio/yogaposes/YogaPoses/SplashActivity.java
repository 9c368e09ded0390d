package com.torsavio.yogaposes.YogaPoses;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torsavio.yogaposes.Utils.UtilsFile;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Launcher, also opened by links and by the reminder notification. It starts loading the splash
 * and exit interstitials, and hands its extras and data on to the agreement in a fresh task; the
 * agreement forwards them to MainScreenActivity at once when the user has agreed before.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, SplashActivity.class.getSimpleName(), SplashActivity.class.getSimpleName());

        if (UtilsFile.hasConnection(this)) {
            UtilsFile.loadInterstitialAds(getApplicationContext());
        }

        Intent launch = new Intent(this, EndUserLicenceAgreementActivity.class);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (getIntent().getExtras() != null) {
            launch.putExtras(getIntent().getExtras());
        }
        launch.setData(getIntent().getData());
        startActivity(launch);
        finish();
        overridePendingTransition(0, 0);
    }
}
