/*
 * Loads the like page's URL from resources into a fullscreen WebView and offers a back button;
 * opening it counts as one step of the fullscreen ad pacing.
 */
package com.torsavio.yogaposes.YogaPoses;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.Utils.UtilsFile;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Shows the app's like page in a WebView.
 */
public class LikePageScreen extends AppCompatActivity implements View.OnClickListener {

    WebView webInfo;
    LinearLayout layoutBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_like);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, LikePageScreen.class.getSimpleName(), LikePageScreen.class.getSimpleName());
        // showFullscreenAd both advances the shared counter and answers; here the answer only
        // decides whether the analytics event is logged, which happens only when it is false.
        if (!UtilsFile.showFullscreenAd(this)) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, LikePageScreen.class.getSimpleName());
            mFirebaseAnalytics.logEvent("LikePageScreen", params);
        }

        webInfo = findViewById(R.id.webInfo);
        webInfo.loadUrl(getString(R.string.like_page));

        layoutBack = findViewById(R.id.layoutBack);
        layoutBack.setOnClickListener(this);
    }

    /**
     * Only layoutBack registers this listener, so every click means back.
     */
    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
