package com.torsavio.yogaposes.YogaPoses;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torsavio.yogaposes.Utils.UtilsFile;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Launcher, also opened by links and by the reminder notification. It readies the preferences the
 * main screen reads first, starts loading the splash and exit interstitials, and hands its extras
 * and data on to MainScreenActivity, which sends a user who has not agreed yet to the agreement.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, SplashActivity.class.getSimpleName(), SplashActivity.class.getSimpleName());

        UtilsFile.createPref(this);
        if (UtilsFile.hasConnection(this)) {
            UtilsFile.loadInterstitialAds(this);
        }

        Intent launch = new Intent(this, MainScreenActivity.class);
        if (getIntent().getExtras() != null) {
            launch.putExtras(getIntent().getExtras());
        }
        launch.setData(getIntent().getData());
        startActivity(launch);
        finish();
        overridePendingTransition(0, 0);
    }
}
