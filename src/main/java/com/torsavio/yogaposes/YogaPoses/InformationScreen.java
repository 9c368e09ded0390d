/*
 * Shows a bundled HTML info page in a WebView, with privacy and terms links that open in an
 * external viewer when online, a back control, and a native ad slot. The ad slot is driven by
 * connectivity broadcasts. Each networkAvailable callback re-checks the connection and the
 * "ispurchage" preference, then either shows the slot and loads a native ad or hides it. A
 * PurchasedEvents message arriving over EventBus marks the user as purchased and hides the slot.
 * The broadcast receiver and the EventBus registration made in onCreate are removed in onDestroy.
 */
package com.torsavio.yogaposes.YogaPoses;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.Utils.Config;
import com.torsavio.yogaposes.Utils.NetworkStateReceiver;
import com.torsavio.yogaposes.Utils.UtilsFile;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InformationScreen extends AppCompatActivity implements View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener {

    WebView webInfo;
    LinearLayout layoutBack;
    private NetworkStateReceiver networkStateReceiver;
    private RelativeLayout layoutAdv;
    private FrameLayout frameLayout;
    /**
     * Counts failed native ad loads for this activity instance. It is never reset, so retries are
     * capped for the whole life of the screen.
     */
    private int adFailedToLoadCounter = 0;
    private TextView termsBtn, policyBtn;

    public LinearLayout layoutMainInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_info);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, InformationScreen.class.getSimpleName(), InformationScreen.class.getSimpleName());

        // The analytics event below is logged only when showFullscreenAd returns false.
        boolean showAd = UtilsFile.showFullscreenAd(InformationScreen.this);

        if (!showAd) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, InformationScreen.class.getSimpleName());
            mFirebaseAnalytics.logEvent(InformationScreen.class.getSimpleName(), params);
        }

        webInfo = findViewById(R.id.webInfo);
        layoutAdv = findViewById(R.id.layoutAdv);
        frameLayout = findViewById(R.id.fl_adplaceholder);
        policyBtn = findViewById(R.id.privacyTV);
        termsBtn = findViewById(R.id.termsTV);
        layoutMainInfo = findViewById(R.id.layoutMain);

        // Config.pref is a shared static field, so this reassignment points every later reader at
        // the "ADVERTIZE" preferences.
        Config.pref = getSharedPreferences("ADVERTIZE", MODE_PRIVATE);
        boolean purchase = Config.pref.getBoolean("ispurchage", false);

        policyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time. The URL comes from a string resource and is
                // opened with ACTION_VIEW, so another app displays it.
                boolean isConnected = UtilsFile.hasConnection(InformationScreen.this);
                if (isConnected) {
                    String url = getString(R.string.privacy_policy);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else {
                    Toast.makeText(InformationScreen.this, "You are not connected to Internet!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        termsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isConnected = UtilsFile.hasConnection(InformationScreen.this);
                if (isConnected) {
                    // Same flow as the privacy link, using the terms_conditions string resource.
                    String url = getString(R.string.terms_conditions);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else {
                    Toast.makeText(InformationScreen.this, "You are not connected to Internet!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        webInfo.loadUrl("file:///android_asset/info.html");

        layoutBack = findViewById(R.id.layoutBack);
        // The activity is its own click listener, and onClick routes every click it receives to
        // onBackPressed.
        layoutBack.setOnClickListener(this);

        // Each connectivity broadcast can trigger showAds through networkAvailable; this receiver
        // and the EventBus registration are undone in onDestroy.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkStateReceiver, intentFilter);

        // EventBus rejects registration of a class that has no @Subscribe method; onMessageEvent
        // satisfies that here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Subscribe
    public void onMessageEvent(YogaPosesEvents.PurchasedEvents purchasedEvents) {
        // The purchase is recorded through UtilsFile first, then the ad slot is hidden at once
        // without waiting for a network change.
        UtilsFile.setUserPurchased(InformationScreen.this);
        layoutAdv.setVisibility(View.GONE);
    }

    @Override
    public void networkAvailable() {
        // Connectivity broadcasts can arrive repeatedly, and each call may start a fresh ad load.
        showAds();
    }

    @Override
    public void networkUnavailable() {

    }

    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered. The catch keeps that
            // from skipping the EventBus unregister and super.onDestroy below.
            if (networkStateReceiver != null) {
                networkStateReceiver.removeListener(this);
                this.unregisterReceiver(networkStateReceiver);
            }
        } catch (Exception e) {
            Log.e(YogaPoseScreen.class.getSimpleName(), e.getMessage(), e);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showAds() {
        // The purchase flag is re-read on every call because it may change while the screen is
        // open.
        Config.pref = getSharedPreferences("ADVERTIZE", MODE_PRIVATE);
        boolean purchase = Config.pref.getBoolean("ispurchage", false);
        if (UtilsFile.hasConnection(InformationScreen.this) && !purchase) {
            layoutAdv.setVisibility(View.VISIBLE);
            displayNativeAdvancedAd();
        } else {
            layoutAdv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an AdLoader for the native ad unit. On success it inflates the small native layout,
     * fills it, and puts it in the placeholder frame. On failure it retries through the listener
     * below.
     */
    private void displayNativeAdvancedAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_advance_ad_unit_id));
        builder
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        try {
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.small_nativead_homescreen, null);
                            populateAppInstallAdView(unifiedNativeAd, adView);
                            // Clearing the frame first means only the most recent ad is ever
                            // shown.
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build();

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The limit is parsed from a string resource on each failure, so that resource
                // must hold integer text. Example with "3": failures at counter 0, 1, 2 and 3 each
                // retry, and the counter then reaches 4, so the next failure stops. That gives
                // four retries after the first load.
                if (adFailedToLoadCounter <= Integer.parseInt(getString(R.string.NATIVE_ADS_COUNT))) {
                    displayNativeAdvancedAd();
                    // Incrementing after the call is harmless, because loadAd is asynchronous and
                    // the retry's own failure comes later.
                    adFailedToLoadCounter++;
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Registers the headline, body, call-to-action and media views on the ad view, fills them from
     * the ad, and calls setNativeAd last so the ad is bound to views that already hold its assets.
     */
    private void populateAppInstallAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));

        // The appinstall_app_icon view is used as the MediaView, so the layout must declare that
        // id with a MediaView.
        adView.setMediaView(adView.findViewById(R.id.appinstall_app_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        // FIT_CENTER scales the media to fit inside the view without cropping.
        adView.getMediaView().setImageScaleType(ImageView.ScaleType.FIT_CENTER);

        adView.setNativeAd(nativeAd);

    }
}
