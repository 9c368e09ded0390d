/*
 * Shows one yoga pose at a time from a list of string maps and lets the user step to neighbouring
 * poses, mark the current one as a favourite, and open the detail, video, info and purchase
 * screens. The list comes either from the launching intent or, in favourites mode, from the shared
 * MainScreenActivity.hashMapFav list. onCreate reads the extras, binds the views and calls setData
 * and loadIsFav for index pos; the prev and next handlers change pos and repeat those two calls.
 * Interstitial ads go through static members of MainScreenActivity. A native ad is loaded into
 * layoutAdv only when the network receiver reports a connection and the stored purchase flag is
 * false.
 */
package com.torsavio.yogaposes.YogaPoses;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.Utils.Config;
import com.torsavio.yogaposes.Utils.NetworkStateReceiver;
import com.torsavio.yogaposes.Utils.UtilsFile;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YogaPoseScreen extends AppCompatActivity implements View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener {

    LinearLayout btnBack, btnInfo, btnLock, btnYoutube, btnPrev, btnNext;
    ToggleButton btnToggleFav;
    RelativeLayout btnIntro, btnBen, btnCont, btnInst, btnTipsBegin, btnTipsAdv, btnImg;
    ImageView imgPose;
    TextView lblHeader, lblEnglishname, lblSansname;

    ArrayList<HashMap<String, String>> hashMap;

    /**
     * Index into hashMap of the pose on screen. Every handler reads hashMap.get(pos), so it must
     * stay within 0 to size-1.
     */
    int pos;
    private RelativeLayout layoutAdv;
    private FrameLayout frameLayout;
    /**
     * Counts native ad load failures. It is never reset, so the retry limit applies to the whole
     * life of the activity, not to each network change.
     */
    private int adFailedToLoadCounter = 0;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * True when the screen shows the favourites list. Toggling a favourite then closes the screen.
     */
    private boolean isFromFav;
    // Initialize Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so these calls must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_detail_one);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, YogaPoseScreen.class.getSimpleName(), YogaPoseScreen.class.getSimpleName());
        boolean is_ad = UtilsFile.showFullscreenAd(this);

        if (!is_ad) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, YogaPoseScreen.class.getSimpleName());
            mFirebaseAnalytics.logEvent("YogaPoseScreen", bundle);
        }

        btnBack = findViewById(R.id.btnBack);
        btnInfo = findViewById(R.id.btnInfo);
        btnLock = findViewById(R.id.btnLock);
        btnYoutube = findViewById(R.id.btnYoutube);
        btnPrev = findViewById(R.id.btnPrev);
        btnNext = findViewById(R.id.btnNext);
        btnIntro = findViewById(R.id.btnIntro);
        btnBen = findViewById(R.id.btnBen);
        btnCont = findViewById(R.id.btnCont);
        btnInst = findViewById(R.id.btnInst);
        btnTipsBegin = findViewById(R.id.btnTipsBegin);
        btnTipsAdv = findViewById(R.id.btnTipsAdv);
        btnImg = findViewById(R.id.btnImg);

        imgPose = findViewById(R.id.imgPose);
        lblHeader = findViewById(R.id.lblHeader);
        lblEnglishname = findViewById(R.id.lblEng);
        lblSansname = findViewById(R.id.lblSans);
        layoutAdv = findViewById(R.id.layoutAdv);
        frameLayout = findViewById(R.id.fl_adplaceholder);

        // Config.pref is a shared static field. It is pointed at the "ADVERTIZE" preferences here
        // so that the purchase flag read next comes from that file.
        Config.pref = getSharedPreferences("ADVERTIZE", MODE_PRIVATE);

        // The lock button opens the purchase screen and is hidden once "ispurchage" is stored as
        // true. The default of false means a fresh install shows it.
        Boolean isPurchage = Config.pref.getBoolean("ispurchage", false);
        if (isPurchage) {
            btnLock.setVisibility(View.GONE);
        } else {
            btnLock.setVisibility(View.VISIBLE);
        }
        Intent intent = getIntent();

        boolean isNeedShowAd = intent.getBooleanExtra("isNeedShowAd", false);
        // If no shared interstitial exists yet, one is created and starts loading (only when there
        // is a connection), but nothing is shown now. If one exists, it is shown, and the next ad
        // is loaded after it closes.
        if (isNeedShowAd) {
            if (MainScreenActivity.mInterstitialAd == null) {
                if (UtilsFile.hasConnection(this)) {
                    MainScreenActivity.mInterstitialAd = new InterstitialAd(getApplicationContext());
                    MainScreenActivity.mInterstitialAd.setAdUnitId(getString(R.string.fullScreen_ad_unit_id));
                    MainScreenActivity.loadNextAd();
                }
            } else {
                MainScreenActivity.mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        MainScreenActivity.loadNextAd();
                    }
                });
                MainScreenActivity.showInterstitial();
            }
        }
        // Favourites mode uses the shared list directly, so toggling edits the same list that the
        // favourites screen keeps.
        isFromFav = intent.getBooleanExtra("isFromFav", false);
        if (isFromFav) {
            hashMap = MainScreenActivity.hashMapFav;
        } else {
            hashMap = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("hashMap");
        }
        // A missing "POS" extra means the first pose. Values above 84 are clamped to 84 before any
        // lookup.
        pos = intent.getIntExtra("POS", 0);

        if (pos > 84) {
            pos = 84;
        }

        // setData indexes hashMap.get(pos), so it must run after both hashMap and pos are set.
        setData();


        btnToggleFav = findViewById(R.id.btnToggleFav);
        // loadIsFav reads btnToggleFav, so it must follow the findViewById just above.
        loadIsFav();
        btnToggleFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click has already flipped the checked state, so unchecked means remove.
                // Favourites whose "English Name" equals the current pose's name are removed from
                // the shared list.
                if (!btnToggleFav.isChecked()) {
                    for (int i = 0; i < MainScreenActivity.hashMapFav.size(); i++) {
                        if (hashMap.get(pos).get("English Name").equals(MainScreenActivity.hashMapFav.get(i).get("English Name")))
                            MainScreenActivity.hashMapFav.remove(i);
                    }
                } else {
                    // The pose's own map gets "ImagePath" set and is appended to the list. For
                    // example, "No" = "12" stores "big12".
                    HashMap<String, String> map = hashMap.get(pos);
                    map.put("ImagePath", "big" + hashMap.get(pos).get("No"));
                    if (MainScreenActivity.hashMapFav == null) {
                        MainScreenActivity.hashMapFav = new ArrayList<HashMap<String, String>>();
                    }
                    MainScreenActivity.hashMapFav.add(map);
                }
                // Saves the favourites after either change.
                MainScreenActivity.storeFavArray();

                // In favourites mode the screen closes after any toggle. It goes through
                // onBackPressed, so the interstitial rule there still applies.
                if (isFromFav) {
                    onBackPressed();
                }
            }
        });

        // All the remaining buttons share onClick, which dispatches on the view id.
        btnBack.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        btnLock.setOnClickListener(this);
        btnYoutube.setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnIntro.setOnClickListener(this);
        btnBen.setOnClickListener(this);
        btnCont.setOnClickListener(this);
        btnInst.setOnClickListener(this);
        btnTipsBegin.setOnClickListener(this);
        btnTipsAdv.setOnClickListener(this);
        btnImg.setOnClickListener(this);

        // Initialize Network Receiver Class and add listener to it and register the receiver
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity broadcasts drive networkAvailable and therefore showAds. The native ad is
        // requested only through this path.
        registerReceiver(networkStateReceiver, intentFilter);
        // Both stay registered until onDestroy.
        EventBus.getDefault().register(YogaPoseScreen.this);

    }

    /**
     * Unchecks the toggle, then checks it if any favourite has the same "English Name" as the
     * current pose, stopping at the first match. Matching by name rather than by index lets a pose
     * reached from either list be found. MainScreenActivity.hashMapFav must be non-null here.
     */
    private void loadIsFav() {
        btnToggleFav.setChecked(false);
        if (!MainScreenActivity.hashMapFav.isEmpty())
            for (int i = 0; i < MainScreenActivity.hashMapFav.size(); i++)
                if (hashMap.get(pos).get("English Name").equals(MainScreenActivity.hashMapFav.get(i).get("English Name"))) {
                    btnToggleFav.setChecked(true);
                    return;
                }
    }

    /**
     * Builds the drawable name from the pose number; for example, "No" = "7" resolves
     * "<package>:drawable/big7". getIdentifier returns 0 when no drawable has that name.
     */
    private void setData() {
        String pkgName_v = getPackageName() + ":" + "drawable";
        String imageName = "big" + hashMap.get(pos).get("No");
        int resID = getResources().getIdentifier(pkgName_v + "/" + imageName, null, null);

        imgPose.setImageResource(resID);
        lblHeader.setText(hashMap.get(pos).get("Type"));
        lblEnglishname.setText(hashMap.get(pos).get("English Name"));
        lblSansname.setText(hashMap.get(pos).get("Sanskrit Name"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnInfo:
                Intent intentInfo = new Intent(this, InformationScreen.class);
                startActivity(intentInfo);
                break;
            case R.id.btnLock:
                Intent intentBuy = new Intent(this, InAppBillingActivity.class);
                startActivity(intentBuy);
                break;
            case R.id.btnYoutube:
                Intent intentyoutube = new Intent(this, YoutubePlayerScreen.class);
                intentyoutube.putExtra("link", hashMap.get(pos).get("Youtube"));
                intentyoutube.putExtra("name", hashMap.get(pos).get("English Name"));
                intentyoutube.putExtra("copyright", hashMap.get(pos).get("Copyright"));
                startActivity(intentyoutube);
                break;
            case R.id.btnPrev:
                // Moves back one pose and may show an interstitial. At index 0 it only redraws the
                // same pose, so pos never goes negative.
                if (pos > 0) {
                    pos--;
                    setData();
                    loadIsFav();
                    // The ad check is made against MainScreenActivity.con, not this activity. The
                    // listener preloads the next interstitial once the current one is closed.
                    if (UtilsFile.showFullscreenAd(MainScreenActivity.con) && MainScreenActivity.mInterstitialAd != null) {
                        MainScreenActivity.mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                MainScreenActivity.loadNextAd();
                            }
                        });
                        MainScreenActivity.showInterstitial();
                    }
                } else if (pos == 0) {
                    setData();
                    loadIsFav();
                }
                break;
            case R.id.btnNext:
                // The upper bound comes from the list size. For example, with 10 poses pos stops
                // at 9, and further taps only redraw that pose.
                if (pos < hashMap.size() - 1) {
                    pos++;
                    setData();
                    loadIsFav();
                    if (UtilsFile.showFullscreenAd(MainScreenActivity.con) && MainScreenActivity.mInterstitialAd != null) {
                        MainScreenActivity.mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                MainScreenActivity.loadNextAd();
                            }
                        });
                        MainScreenActivity.showInterstitial();
                    }
                } else if (pos == hashMap.size() - 1) {
                    setData();
                    loadIsFav();
                }
                break;
            // Each section button opens the same information screen with the whole list.
            // "POSITION" carries the current pose index, and "POS" carries a section number from 1
            // to 6 chosen by the button tapped.
            case R.id.btnIntro:
                Intent intentIntro = new Intent(this, YogaPoseInformationScreen.class);
                intentIntro.putExtra("hashMap", hashMap);
                intentIntro.putExtra("POS", 1);
                intentIntro.putExtra("POSITION", pos);
                intentIntro.putExtra("link", hashMap.get(pos).get("Youtube"));
                intentIntro.putExtra("name", hashMap.get(pos).get("English Name"));
                intentIntro.putExtra("copyright", hashMap.get(pos).get("Copyright"));
                startActivity(intentIntro);
                break;
            case R.id.btnBen:
                Intent intentBen = new Intent(this, YogaPoseInformationScreen.class);
                intentBen.putExtra("hashMap", hashMap);
                intentBen.putExtra("POS", 2);
                intentBen.putExtra("POSITION", pos);
                intentBen.putExtra("link", hashMap.get(pos).get("Youtube"));
                intentBen.putExtra("name", hashMap.get(pos).get("English Name"));
                intentBen.putExtra("copyright", hashMap.get(pos).get("Copyright"));
                startActivity(intentBen);
                break;
            case R.id.btnCont:
                Intent intentCont = new Intent(this, YogaPoseInformationScreen.class);
                intentCont.putExtra("hashMap", hashMap);
                intentCont.putExtra("POS", 3);
                intentCont.putExtra("POSITION", pos);
                intentCont.putExtra("link", hashMap.get(pos).get("Youtube"));
                intentCont.putExtra("name", hashMap.get(pos).get("English Name"));
                intentCont.putExtra("copyright", hashMap.get(pos).get("Copyright"));
                startActivity(intentCont);
                break;
            case R.id.btnInst:
                Intent intentInst = new Intent(this, YogaPoseInformationScreen.class);
                intentInst.putExtra("hashMap", hashMap);
                intentInst.putExtra("POS", 4);
                intentInst.putExtra("POSITION", pos);
                intentInst.putExtra("link", hashMap.get(pos).get("Youtube"));
                intentInst.putExtra("name", hashMap.get(pos).get("English Name"));
                intentInst.putExtra("copyright", hashMap.get(pos).get("Copyright"));
                startActivity(intentInst);
                break;
            case R.id.btnTipsBegin:
                Intent intentBegin = new Intent(this, YogaPoseInformationScreen.class);
                intentBegin.putExtra("hashMap", hashMap);
                intentBegin.putExtra("POS", 5);
                intentBegin.putExtra("POSITION", pos);
                intentBegin.putExtra("link", hashMap.get(pos).get("Youtube"));
                intentBegin.putExtra("name", hashMap.get(pos).get("English Name"));
                intentBegin.putExtra("copyright", hashMap.get(pos).get("Copyright"));
                startActivity(intentBegin);
                break;
            case R.id.btnTipsAdv:
                Intent intentAdv = new Intent(this, YogaPoseInformationScreen.class);
                intentAdv.putExtra("hashMap", hashMap);
                intentAdv.putExtra("POS", 6);
                intentAdv.putExtra("POSITION", pos);
                intentAdv.putExtra("link", hashMap.get(pos).get("Youtube"));
                intentAdv.putExtra("name", hashMap.get(pos).get("English Name"));
                intentAdv.putExtra("copyright", hashMap.get(pos).get("Copyright"));
                startActivity(intentAdv);
                break;
            // The image tap reuses section 1, the same number as btnIntro.
            case R.id.btnImg:
                Intent intentImg = new Intent(this, YogaPoseInformationScreen.class);
                intentImg.putExtra("hashMap", hashMap);
                intentImg.putExtra("POS", 1);
                intentImg.putExtra("POSITION", pos);
                intentImg.putExtra("link", hashMap.get(pos).get("Youtube"));
                intentImg.putExtra("name", hashMap.get(pos).get("English Name"));
                intentImg.putExtra("copyright", hashMap.get(pos).get("Copyright"));
                startActivity(intentImg);
                break;
        }
    }

    /**
     * When a fullscreen ad is due and an interstitial exists, leaving is deferred until the ad
     * closes. YogaPoseScreen.super is needed inside the anonymous listener, because plain super
     * there would refer to AdListener. Otherwise back proceeds at once.
     */
    @Override
    public void onBackPressed() {
        if (UtilsFile.showFullscreenAd(MainScreenActivity.con) && MainScreenActivity.mInterstitialAd != null) {
            MainScreenActivity.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    MainScreenActivity.loadNextAd();
                    YogaPoseScreen.super.onBackPressed();
                }
            });
            MainScreenActivity.showInterstitial();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The try makes sure that an exception from unregisterReceiver is only logged. EventBus
        // unregistering and super.onDestroy still run after it.
        try {
            if (networkStateReceiver != null) {
                networkStateReceiver.removeListener(YogaPoseScreen.this);
                this.unregisterReceiver(networkStateReceiver);
            }
        } catch (Exception e) {
            Log.e(YogaPoseScreen.class.getSimpleName(), e.getMessage(), e);
        }
        EventBus.getDefault().unregister(YogaPoseScreen.this);
        super.onDestroy();
    }

    /**
     * EventBus calls this when a PurchasedEvents is posted. It records the purchase through
     * UtilsFile and hides the ad container at once, without waiting for a restart.
     */
    @Subscribe
    public void onMessageEvent(YogaPosesEvents.PurchasedEvents event) {
        UtilsFile.setUserPurchased(this);
        layoutAdv.setVisibility(View.GONE);
    }

    /**
     * Re-reads the purchase flag on every call, so a purchase made since onCreate is respected.
     * The ad area is shown and a native ad requested only when there is a connection and no
     * purchase; otherwise it is hidden.
     */
    private void showAds() {
        Config.pref = getSharedPreferences("ADVERTIZE", MODE_PRIVATE);

        Boolean isPurchage = Config.pref.getBoolean("ispurchage", false);

        boolean connection = UtilsFile.hasConnection(this);
        if (connection && !isPurchage) {
            layoutAdv.setVisibility(View.VISIBLE);
            displayNativeAdvancedAd();
        } else {
            layoutAdv.setVisibility(View.GONE);
        }
    }


    /**
     * Requests one unified native ad. On load, the small layout is inflated, filled by
     * populateAppInstallAdView, and replaces whatever frameLayout held, so repeated loads never
     * stack views.
     */
    private void displayNativeAdvancedAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_advance_ad_unit_id));
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        try {
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                    .inflate(R.layout.small_nativead_homescreen, null);
                            YogaPoseScreen.this.populateAppInstallAdView(unifiedNativeAd, adView);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).build();

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Retries while the counter is at most NATIVE_ADS_COUNT, which must parse as an
                // int. The counter is increased after the new request starts. For example, with
                // "2", counters 0, 1 and 2 each retry, so up to three retries follow the first
                // failure.
                if (adFailedToLoadCounter <= Integer.parseInt(getString(R.string.NATIVE_ADS_COUNT))) {
                    displayNativeAdvancedAd();
                    adFailedToLoadCounter++;
                }
            }
        };
        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Attaches the asset views, fills them, then calls setNativeAd last so that the ad is bound to
     * views that are already set. The layout must provide TextViews for the headline and body and
     * a Button for the call to action, or the casts fail.
     */
    private void populateAppInstallAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setMediaView(adView.findViewById(R.id.appinstall_app_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        adView.getMediaView().setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        adView.setNativeAd(nativeAd);
    }

    /**
     * Each reported connection calls showAds again, so a fresh native ad may be requested every
     * time the network returns.
     */
    @Override
    public void networkAvailable() {
        showAds();
    }

    /**
     * Losing the network does nothing here; an ad already on screen stays visible.
     */
    @Override
    public void networkUnavailable() {

    }
}
