package com.torsavio.yogaposes.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.YogaPoses.MainScreenActivity;

/**
 * The app's own preferences, connectivity, the purchase flag, the pacing of fullscreen ads, and
 * the splash and exit interstitials with the flags that keep two of them from following each
 * other.
 */
public class UtilsFile {
    public static final String ITEM_SKU_ADREMOVAL = "remove_ads";
    private static final String PREF_NAME = "YogaPoses";

    public static SharedPreferences Preference;
    public static SharedPreferences.Editor editor;

    /** Set when the splash or a regular interstitial opens, cleared by the next tap. */
    public static boolean isSplashAdShow;
    /** Set when the exit interstitial opens, cleared by the next tap. */
    public static boolean isExitAdShow;
    public static InterstitialAd mInterstitialExitAd;
    private static InterstitialAd mInterstitialSplashAd;

    private static int fullscreenAdCounter = 0;

    public static void createPref(Context context) {
        Preference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = Preference.edit();
    }

    public static boolean hasConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void setUserPurchased(Context context) {
        context.getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE).edit().putBoolean("ispurchage", true).apply();
    }

    /**
     * Counts the screens and taps that may be followed by a fullscreen ad and answers true on
     * every "finalCount"-th of them (5 until the remote settings say otherwise), unless the
     * interstitial exists but cannot show: not loaded, interstitials off, or a purchase stored.
     */
    public static boolean showFullscreenAd(Context context) {
        int finalCount = context.getSharedPreferences("YogaCountClick", Context.MODE_PRIVATE).getInt("finalCount", 5);
        fullscreenAdCounter++;
        if (fullscreenAdCounter >= finalCount) {
            fullscreenAdCounter = 0;
            InterstitialAd ad = MainScreenActivity.mInterstitialAd;
            return ad == null || (ad.isLoaded() && MainScreenActivity.needToShowIntAd
                    && !context.getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE).getBoolean("ispurchage", false));
        }
        return false;
    }

    public static void changeFlags() {
        isSplashAdShow = false;
        isExitAdShow = false;
    }

    /**
     * Creates the splash and exit interstitials and starts loading them.
     */
    public static void loadInterstitialAds(Context context) {
        mInterstitialSplashAd = newInterstitialAd(context, new AdListener() {
            @Override
            public void onAdOpened() {
                isSplashAdShow = true;
            }
        });
        mInterstitialExitAd = newInterstitialAd(context, new AdListener() {
            @Override
            public void onAdOpened() {
                isExitAdShow = true;
            }
        });
    }

    private static InterstitialAd newInterstitialAd(Context context, AdListener adListener) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.fullScreen_ad_unit_id));
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

    public static InterstitialAd getSplashInterstitialAd() {
        return mInterstitialSplashAd;
    }

    public static boolean isFirstTimeNotification(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("firstTimeNotification", true);
    }

    public static void setFirstTimeNotification(Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean("firstTimeNotification", false).apply();
    }
}
