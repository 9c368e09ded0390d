/*
 * Asks the user to confirm quitting and reports the choice back to the caller. Both buttons finish
 * with RESULT_OK and a boolean "closeIt" extra: true for yes and false for no. On open, it may
 * show the preloaded exit interstitial kept in UtilsFile; otherwise it logs a screen event to
 * analytics. Back is ignored, so a result always comes from one of the two buttons.
 */
package com.torsavio.yogaposes.YogaPoses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;

import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.Utils.Config;
import com.torsavio.yogaposes.Utils.UtilsFile;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ExitActivity extends Activity {

    private AppCompatButton yesBtn, noBtn;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, ExitActivity.class.getSimpleName(), ExitActivity.class.getSimpleName());

        boolean isPurchase = Config.pref.getBoolean("ispurchage", false);
        boolean isAdExit = getSharedPreferences("YogaCountClick", MODE_PRIVATE).getBoolean("exitAd", true);

        // All conditions must hold for the ad: not purchased, the "exitAd" flag in
        // "YogaCountClick" is true (it defaults to true when missing), the ad exists and is
        // loaded, and neither UtilsFile.isSplashAdShow nor isExitAdShow is set. Each open either
        // shows the ad or logs the event, never both.
        if (!isPurchase && isAdExit && UtilsFile.mInterstitialExitAd != null && UtilsFile.mInterstitialExitAd.isLoaded() && !UtilsFile.isSplashAdShow && !UtilsFile.isExitAdShow) {
            UtilsFile.mInterstitialExitAd.show();
        } else {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, ExitActivity.class.getSimpleName());
            mFirebaseAnalytics.logEvent(ExitActivity.class.getSimpleName(), params);
        }

        yesBtn = findViewById(R.id.yesBtn);
        noBtn = findViewById(R.id.noBtn);

        yesBtn.setOnClickListener((view -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("closeIt", true);
            // The result code is the same for both buttons, so callers must read "closeIt" to tell
            // them apart.
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
            overridePendingTransition(0, 0);
        }));

        noBtn.setOnClickListener((view -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("closeIt", false);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
            overridePendingTransition(0, 0);
        }));
    }


    /**
     * With back disabled, the activity can only be left through yesBtn or noBtn.
     */
    @Override
    public void onBackPressed() {

    }

}
