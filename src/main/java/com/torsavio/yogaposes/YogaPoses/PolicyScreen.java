/*
 * Shows a fullscreen WebView page whose URL comes from the "url" extra, and titles it from the
 * boolean "isTerms" extra. Both branches try a fullscreen ad through UtilsFile. When none is
 * shown, they log an analytics event named for the page type. The back control and the system back
 * key both use the default back handling, which finishes the screen.
 */
package com.torsavio.yogaposes.YogaPoses;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.Utils.Config;
import com.torsavio.yogaposes.Utils.UtilsFile;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PolicyScreen extends AppCompatActivity implements View.OnClickListener {

    WebView webInfo;
    LinearLayout layoutBack;

    private TextView titleTV;
    private String url;

    public LinearLayout layoutMainInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_policy);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, PolicyScreen.class.getSimpleName(), PolicyScreen.class.getSimpleName());

        webInfo = findViewById(R.id.webInfo);
        titleTV = findViewById(R.id.title);
        layoutMainInfo = findViewById(R.id.layoutMain);

        // The launching intent must carry extras, because getExtras() is dereferenced directly. A
        // missing "isTerms" reads as false and selects the privacy branch.
        url = getIntent().getExtras().getString("url");
        boolean isTerms = getIntent().getExtras().getBoolean("isTerms");

        // Example: isTerms true gives the title "Terms & Conditions" and the event
        // "TermsConditionScreen". False or absent gives "Privacy Policy" and
        // "PrivacyPolicyScreen".
        if (isTerms) {
            titleTV.setText("Terms & Conditions");
            boolean showAd = UtilsFile.showFullscreenAd(PolicyScreen.this);
            if (!showAd) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.SCREEN_NAME, PolicyScreen.class.getSimpleName());
                mFirebaseAnalytics.logEvent("TermsConditionScreen", params);
            }
        } else {
            titleTV.setText("Privacy Policy");
            boolean showAd = UtilsFile.showFullscreenAd(PolicyScreen.this);
            if (!showAd) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.SCREEN_NAME, PolicyScreen.class.getSimpleName());
                mFirebaseAnalytics.logEvent("PrivacyPolicyScreen", params);
            }

        }

        Config.pref = getSharedPreferences("ADVERTIZE", MODE_PRIVATE);
        boolean purchase = Config.pref.getBoolean("ispurchage", false);

        // The URL is loaded with default WebView settings, so JavaScript stays disabled here.
        webInfo.loadUrl(url);

        layoutBack = findViewById(R.id.layoutBack);
        layoutBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
