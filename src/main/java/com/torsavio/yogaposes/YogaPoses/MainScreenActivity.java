/*
 * Runs the app's home screen: it parses the bundled pose JSON assets into public static lists and
 * shows one pose-list fragment in R.id.framemain. The fragment is picked by the segmented tab
 * control, a deep-link path or launch extras, and a search matches all poses by name. A daily
 * reminder is scheduled through AlarmManager from an hour and minute kept in the "ADVERTIZE"
 * preferences, which also hold the purchase flag, the rate-prompt limit and the remote-fetch
 * counter. Interstitial and native ads are shown only while "ispurchage" is false, and a Firebase
 * Realtime Database read refreshes the ad switches and counters every few launches. onCreate must
 * run first: it sets the static con used by initializeAd, resets allPoses before the loaders
 * append to it, and attaches the tab and switch listeners only after the initial selection is
 * restored.
 */
package com.torsavio.yogaposes.YogaPoses;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.torsavio.yogaposes.Fragment.AllYogaFragment;
import com.torsavio.yogaposes.Fragment.CategoryYogaFragment;
import com.torsavio.yogaposes.Fragment.DifficultyYogaFragment;
import com.torsavio.yogaposes.Fragment.FavYogaFragment;
import com.torsavio.yogaposes.Fragment.SearchYogaFragment;
import com.torsavio.yogaposes.Fragment.TopYogaFragment;
import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.Utils.AppSettings;
import com.torsavio.yogaposes.Utils.Config;
import com.torsavio.yogaposes.Utils.NetworkStateReceiver;
import com.torsavio.yogaposes.Utils.UtilsFile;
import com.torsavio.yogaposes.YogaPosesApplication;
import com.torsavio.yogaposes.models.DataModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the tab group, every clickable header view, the alarm switch and the
 * connectivity receiver, so each callback below branches on the id or state it receives.
 */
public class MainScreenActivity extends AppCompatActivity implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Set to this activity in onCreate; initializeAd and the tab handler use it as the Context for
     * ads, so it must be assigned before either runs.
     */
    public static Context con;
    /**
     * Favourite poses, restored from JSON by loadFavArray and written back whole by storeFavArray;
     * loadFavArray always leaves it non-null.
     */
    public static ArrayList<HashMap<String, String>> hashMapFav;
    /**
     * Fetched in onCreate and used by showTime and the alarm switch to set and cancel the daily
     * reminder.
     */
    public static AlarmManager alarmManager;
    /**
     * Last broadcast PendingIntent built for LocalNotificationReceiver; every build in this class
     * uses request code 0 and flags 0, so each one matches the same scheduled alarm.
     */
    public static PendingIntent pendingIntent;
    /**
     * Preference key holding the favourites list as Gson JSON.
     */
    private static final String ALL_FAV_KEY = "ALL_FAV_KEY";
    /**
     * Replaced with a fresh list by getDatafromTopJson; these poses are not added to allPoses.
     */
    public static ArrayList<HashMap<String, String>> topList;
    /**
     * Each difficulty list is replaced by its loader on every onCreate, and each loader also
     * appends its poses to allPoses.
     */
    public static ArrayList<HashMap<String, String>> beginnerList;
    public static ArrayList<HashMap<String, String>> intermediateList;
    public static ArrayList<HashMap<String, String>> advancedList;
    /**
     * Beginner, then intermediate, then advanced poses, in that order; the "position" extra and
     * performSearch index into it. onCreate resets it before the loaders run.
     */
    public static ArrayList<HashMap<String, String>> allPoses = new ArrayList<>();
    /**
     * Matches of the latest non-empty search, rebuilt by performSearch before SearchYogaFragment
     * is committed.
     */
    public static ArrayList<HashMap<String, String>> searchPos = new ArrayList<>();
    static final String TAG = "YogaPoses";
    public static final String PROPERTY_REG_ID = "registration_id";

    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String PROPERTY_APP_VERSION = "appVersion";

    View btnSearch;
    EditText txtSearch;
    TextView lblMoreApps, lblSearch, lblAlarm;
    ImageView imgInfo, imgLike, imgLock, imgAlarm, imgCloseAlarm;
    Switch switchAlarm;
    SegmentedGroup segmente;
    private RelativeLayout layoutAdv;
    LinearLayout layoutAlarm, layoutTimeText;
    /**
     * AM or PM suffix last chosen by showTime.
     */
    String format = "";
    String regid;
    /**
     * Current time captured when the alarm time picker opens, used as the picker's starting value.
     */
    private int mHour;
    private int mMinute;

    /**
     * Fragment most recently placed in R.id.framemain.
     */
    Fragment fragment;

    /**
     * Request code for the permission request in requestPermission.
     */
    public static final int PERMISSION_REQUEST_CODE = 123;

    /**
     * Created only by initializeAd, which onCreate calls only when a connection exists; it stays
     * null otherwise, so loadNextAd, showInterstitial and the tab handler check for null.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Container that receives the inflated native ad view.
     */
    private FrameLayout frameLayout;

    /**
     * Last request built by loadNextAd.
     */
    public static AdRequest adRequest;
    public static FirebaseAnalytics mFirebaseAnalytics;

    private NetworkStateReceiver networkStateReceiver;
    /**
     * Native ad load retries so far; nothing in this class resets it, so the retry limit covers
     * the whole life of the activity, reconnects included.
     */
    private int adFailedToLoadCounter = 0;

    /**
     * Builds the screen in a fixed order: billing setup, favourites, agreement check, ads,
     * preference counters, views, asset data, the initial fragment, restored alarm state, the rate
     * prompt, listeners, the splash interstitial and finally the connectivity receiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content, or the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Registers for the PurchasedEvents handled by onMessageEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Starts billing setup when the application has no client or product details yet; the
        // result passed to the listener is not used here.
        if (YogaPosesApplication.mBillingClient == null || YogaPosesApplication.mSkuDetails == null) {
            YogaPosesApplication.updateBillingAndSkuDetails(new IPurchaseUpdateListener() {
                @Override
                public void updatePurchase(boolean isPurchased) {

                }
            });
        }

        con = this;
        loadFavArray();

        // Without a stored agreement the licence screen opens and this activity finishes; finish()
        // does not return from onCreate, so the remaining setup still runs for this instance.
        if (!UtilsFile.Preference.getBoolean("AgreeStatus", false)) {
            startActivity(new Intent(this, EndUserLicenceAgreementActivity.class));
            finish();
        }

        // The interstitial is created only when a connection exists at launch; otherwise
        // mInterstitialAd stays null.
        if (UtilsFile.hasConnection(this)) {
            initializeAd();
        }

        // For users without the purchase, the current day is recorded as "day : month : year",
        // where Calendar.MONTH counts from zero, so the fifth day of the third month is stored as
        // "5 : 2 : " plus the year. A missing value, read as "temp", or a different day overwrites
        // it; the same day leaves it unchanged.
        Config.pref = getSharedPreferences("ADVERTIZE", MODE_PRIVATE);
        boolean isPurchase = Config.pref.getBoolean("ispurchage", false);
        if (!isPurchase) {
            Config.pref = getSharedPreferences("ADVERTIZE", MODE_PRIVATE);
            String preRDate = Config.pref.getString("currentdate", "temp");
            if (preRDate.equals("temp")) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                String calDateString = cal.get(Calendar.DATE) + " : " + month + " : " + year;
                Log.e("DATE", "PREF DATE <==> " + preRDate);
                Log.e("DATE", "CAL DATE <==> " + calDateString);
                Log.e("DATE", "LOAD ADV");
                SharedPreferences.Editor editor = Config.pref.edit();
                editor.putString("currentdate", calDateString);
                editor.apply();
            } else {
                Config.pref = getSharedPreferences("ADVERTIZE", MODE_PRIVATE);
                String storedDate = Config.pref.getString("currentdate", "temp");
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                String calDateString = cal.get(Calendar.DATE) + " : " + month + " : " + year;
                Log.e("DATE", "PREF DATE ==> " + storedDate);
                Log.e("DATE", "CAL DATE ==> " + calDateString);
                if (storedDate.equals(calDateString)) {
                    Log.e("DATE", "SAME DATE");


                } else {
                    Log.e("DATE", "DIFF DATE");
                    SharedPreferences.Editor editor = Config.pref.edit();
                    editor.putString("currentdate", calDateString);
                    editor.apply();

                }

            }
        }

        // Remote settings are refetched once the launch counter reaches the stored limit
        SharedPreferences adPrefs = getSharedPreferences("ADVERTIZE", MODE_PRIVATE);
        // Both values default to 1, so a fresh install fetches at once. After a fetch resets the
        // counter to 0 with a limit of 3, the next three launches store 1, 2 and 3 and the fourth
        // fetches; a failed or empty read leaves the counter at the limit, so each later launch
        // fetches again.
        int Api_countCounter_Limit = adPrefs.getInt("total_api_count", 1);
        int api_increment = adPrefs.getInt("api_counter_increment", 1);
        if (api_increment >= Api_countCounter_Limit) {
            retriveDataFromFirebase();
        } else {
            adPrefs.edit().putInt("api_counter_increment", (api_increment + 1)).apply();
        }

        SharedPreferences clickPrefs = getSharedPreferences("YogaCountClick", MODE_PRIVATE);
        // Remote switch for tab interstitials, true until a fetch stores otherwise;
        // retriveDataFromFirebase sets it again when its read completes.
        needToShowIntAd = clickPrefs.getBoolean("intAds", true);

        imgInfo = findViewById(R.id.imgInfo);
        imgLike = findViewById(R.id.imgLike);
        imgLock = findViewById(R.id.imgLock);
        imgAlarm = findViewById(R.id.imgAlarm);
        imgCloseAlarm = findViewById(R.id.imgCloseAlarm);

        lblMoreApps = findViewById(R.id.lblMoreApps);
        lblSearch = findViewById(R.id.lblSearch);
        lblAlarm = findViewById(R.id.lblAlarm);
        layoutTimeText = findViewById(R.id.layoutTimeText);
        txtSearch = findViewById(R.id.txtSearch);
        btnSearch = findViewById(R.id.btnSearch);
        switchAlarm = findViewById(R.id.switchAlarm);
        segmente = findViewById(R.id.segmente);


        layoutAdv = findViewById(R.id.layoutAdv);
        frameLayout = findViewById(R.id.fl_adplaceholder);
        layoutAlarm = findViewById(R.id.layoutAlarm);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        int primaryColor = Color.parseColor("#FFFFFF");
        int secodaryColor = Color.parseColor("#d82751");

        segmente.setTintColor(primaryColor, secodaryColor);

        // allPoses is static and outlives this instance; without this reset a recreated activity
        // would append every pose a second time.
        allPoses = new ArrayList<>();
        // Call order fixes allPoses order: beginner, intermediate, advanced. Top12 poses only fill
        // topList.
        getDatafromBeginerJson();
        getDatafromIntermediateJson();
        getDatafromAdvancedJson();
        getDatafromTopJson();


        // The keyboard's search action runs the search and hides the keyboard; other actions
        // return false and keep their default handling.
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
        fragment = null;
        // A deep-link URI picks the tab by a substring of its path. Tabs here are checked before
        // the tab listener is attached further down, so these checks run no ad or analytics code
        // and each branch commits its own fragment.
        final Uri data = getIntent().getData();

        if (data != null && (data.getPath().contains("favorite") || data.getPath().contains("all") || data.getPath().contains("top12")
                || data.getPath().contains("difficulty") || data.getPath().contains("category"))) {
            // The tests run in this order, so a path containing more than one keyword takes the
            // first branch that matches, favourites first.
            if (data.getPath().contains("favorite")) {
                segmente.check(R.id.tab5);
                fragment = new FavYogaFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framemain, fragment)
                        .commit();

            } else if (data.getPath().contains("all")) {
                segmente.check(R.id.tab1);
                fragment = new AllYogaFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framemain, fragment)
                        .commit();

            } else if (data.getPath().contains("top12")) {
                segmente.check(R.id.tab2);
                fragment = new TopYogaFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framemain, fragment)
                        .commit();

            } else if (data.getPath().contains("difficulty")) {
                segmente.check(R.id.tab3);
                fragment = new DifficultyYogaFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framemain, fragment)
                        .commit();

            } else if (data.getPath().contains("category")) {
                segmente.check(R.id.tab4);
                fragment = new CategoryYogaFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framemain, fragment)
                        .commit();

            }
        } else {
            // Without a matching deep link the Top tab is shown first; launch extras may then open
            // a URL, switch tabs or open a pose.
            segmente.check(R.id.tab2);
            fragment = new TopYogaFragment();
            if (fragment != null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framemain, fragment)
                        .commit();

            }


            // A "url" extra opens the address in a viewer on top of the Top tab.
            if (getIntent().getExtras() != null && getIntent().hasExtra("url")) {
                String clickURL = getIntent().getExtras().getString("url");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(clickURL));
                startActivity(intent);
                overridePendingTransition(0, 0);
            } else if (getIntent().getExtras() != null && getIntent().hasExtra("tab")) {
                // The "tab" extra is a number parsed with Integer.parseInt, so a non-numeric value
                // throws. 1 is favourites, 2 all, 3 top, 4 difficulty and 5 category; any other
                // number keeps the Top fragment, which is committed again below.
                String tab = getIntent().getExtras().getString("tab");
                int tabID = Integer.parseInt(tab);
                Log.d(TAG, "`````````````TAB: " + tabID);

                if (tabID == 1) {
                    segmente.check(R.id.tab5);
                    fragment = new FavYogaFragment();

                } else if (tabID == 2) {
                    segmente.check(R.id.tab1);
                    fragment = new AllYogaFragment();
                } else if (tabID == 3) {
                    segmente.check(R.id.tab2);
                    fragment = new TopYogaFragment();
                } else if (tabID == 4) {
                    segmente.check(R.id.tab3);
                    fragment = new DifficultyYogaFragment();
                } else if (tabID == 5) {
                    segmente.check(R.id.tab4);
                    fragment = new CategoryYogaFragment();
                }

                if (fragment != null) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.framemain, fragment)
                            .commit();
                }
            } else if (getIntent().getExtras() != null && getIntent().hasExtra("position")) {
                // The "position" extra is an index into allPoses and is sent with the whole list
                // to YogaPoseScreen. showFullscreenAd runs in both branches, but its result
                // travels as "isNeedShowAd" only for users without the purchase.
                String tab = getIntent().getExtras().getString("position");
                int tabID = Integer.parseInt(tab);
                Config.pref = getSharedPreferences("ADVERTIZE", MODE_PRIVATE);
                boolean isPurchase1 = Config.pref.getBoolean("ispurchage", false);
                boolean isInterstitialShow11 = UtilsFile.showFullscreenAd(con);
                if (isPurchase1) {
                    Intent intent = new Intent(this, YogaPoseScreen.class);
                    intent.putExtra("hashMap", allPoses);
                    intent.putExtra("POS", tabID);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                } else {

                    Intent intent = new Intent(this, YogaPoseScreen.class);
                    intent.putExtra("hashMap", allPoses);
                    intent.putExtra("POS", tabID);
                    intent.putExtra("isNeedShowAd", isInterstitialShow11);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            }
        }

        Config.pref = getSharedPreferences("ADVERTIZE", MODE_PRIVATE);
        // The switch is restored before its listener is attached near the end of onCreate, so this
        // setChecked does not reschedule or cancel the alarm.
        boolean matchAlarm = Config.pref.getBoolean("alarm", false);
        if (matchAlarm) {
            switchAlarm.setChecked(true);
        } else {
            switchAlarm.setChecked(false);
        }
        Config.pref = getSharedPreferences("ADVERTIZE", MODE_PRIVATE);
        // The default label matches the 10 and 10 defaults read for alarmHour and alarmMinute.
        String alarmText = Config.pref.getString("alarmtime", "10 : 10 Am");
        lblAlarm.setText(alarmText);

        // AppSettings keeps a launch count compared with "rate_counter", default 5 and updated
        // remotely. Starting from 0 with a limit of 5, the stored count rises to 5 over five
        // launches; on the sixth the dialog shows if the app is not yet rated and the count
        // returns to 0. Once rated the count stays at the limit and no dialog appears; "Never
        // Remind" skips this whole block from then on.
        boolean isRateUsNever = Config.pref.getBoolean("rateusnever", false);
        int rateCounterLimit = Config.pref.getInt("rate_counter", 5);
        if (!isRateUsNever) {
            int total_rate = AppSettings.getTotal_rate(this);
            if (total_rate >= rateCounterLimit) {
                if (!AppSettings.getISRateUs(this)) {
                    new AlertDialog.Builder(this).setTitle(
                            "Rate this app")
                            .setMessage(
                                    "If you are enjoying Yoga Poses, Please take a moment to rate it.Thanks !")
                            .setPositiveButton("RATE NOW",
                                    new DialogInterface.OnClickListener() {
                                        // Tries the store app's market URI first and falls back to
                                        // the store web page when no activity handles it; either
                                        // way the app is then marked as rated.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                startActivity(new Intent(
                                                        "android.intent.action.VIEW",
                                                        Uri.parse("market://details?id="
                                                                + getApplicationContext()
                                                                .getPackageName())));
                                            } catch (ActivityNotFoundException exception) {
                                                startActivity(new Intent(
                                                        "android.intent.action.VIEW",
                                                        Uri.parse("http://play.google.com/store/apps/details?id="
                                                                + getApplicationContext()
                                                                .getPackageName())));
                                            }
                                            AppSettings.setIS_RateUs(MainScreenActivity.this, true);

                                        }
                                    })
                            .setNegativeButton("LATER", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setNeutralButton("Never Remind", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = Config.pref.edit();
                            editor.putBoolean("rateusnever", true);
                            editor.apply();
                        }
                    }).show();
                    // Resetting after the dialog means "LATER" brings the prompt back after
                    // another full count.
                    total_rate = 0;
                }
            } else {
                total_rate++;
            }
            AppSettings.setTotal_rate(this, total_rate);
        }
        // Listeners are attached only now, after the initial tab and switch state are set, so
        // those settings fire no callbacks.
        segmente.setOnCheckedChangeListener(this);

        lblMoreApps.setOnClickListener(this);
        imgInfo.setOnClickListener(this);
        imgLike.setOnClickListener(this);
        imgLock.setOnClickListener(this);
        imgAlarm.setOnClickListener(this);
        imgCloseAlarm.setOnClickListener(this);
        lblSearch.setOnClickListener(this);
        layoutAlarm.setOnClickListener(this);
        layoutTimeText.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        switchAlarm.setOnCheckedChangeListener(this);

        // The splash interstitial shows only when none of these holds: the first-notification
        // check is true, the remote splash switch is off, the launch came from a deep link, no
        // splash ad exists or has loaded, UtilsFile.isExitAdShow is set, or the purchase is
        // stored. Otherwise printScreenLog records the screen and lets UtilsFile try its own
        // full-screen ad.
        boolean first_noti = UtilsFile.isFirstTimeNotification(this);
        boolean isSplashAdEnable = clickPrefs.getBoolean("splashAd", true);
        if (first_noti || !isSplashAdEnable || getIntent().getData() != null || getLoadingPageAd() == null || !getLoadingPageAd().isLoaded()
                || UtilsFile.isExitAdShow || isPurchase) {
            printScreenLog();
        } else {
            getLoadingPageAd().show();
        }
        // Updated only after the check above has read it.
        UtilsFile.setFirstTimeNotification(MainScreenActivity.this);

        // Connectivity changes reach networkAvailable, the only caller of showAds, so the native
        // ad loads only through this receiver; onDestroy unregisters it.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkStateReceiver, mIntentFilter);
    }

    /**
     * Copies the remote "data" node into preferences: ad switches and the interstitial count go to
     * "YogaCountClick", the rate limit and fetch limit to "ADVERTIZE", and the launch counter is
     * reset to 0 so the next fetch waits for a full cycle.
     */
    private void retriveDataFromFirebase() {
        // A single read, so no listener holds this activity afterwards. Nothing happens when the
        // node is absent or the read is cancelled.
        FirebaseDatabase.getInstance().getReference().child("data").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    SharedPreferences sharedPreferences = getSharedPreferences("YogaCountClick", MODE_PRIVATE);
                    SharedPreferences sharedPreferences1 = getSharedPreferences("ADVERTIZE", MODE_PRIVATE);
                    // getValue maps the snapshot onto DataModel's fields.
                    DataModel dataModel = snapshot.getValue(DataModel.class);
                    if (Boolean.valueOf(dataModel.isExitIntAds())) {
                        sharedPreferences.edit().putBoolean("exitAd", true).apply();
                    } else {
                        sharedPreferences.edit().putBoolean("exitAd", false).apply();
                    }
                    if (Boolean.valueOf(dataModel.isIntAds())) {
                        sharedPreferences.edit().putBoolean("intAds", true).apply();
                    } else {
                        sharedPreferences.edit().putBoolean("intAds", false).apply();
                    }
                    if (dataModel.isSplashIntAds()) {
                        sharedPreferences.edit().putBoolean("splashAd", true).apply();
                    } else {
                        sharedPreferences.edit().putBoolean("splashAd", false).apply();
                    }

                    int val = dataModel.getIntAdsCount();
                    int apiCounter = dataModel.getApiCallDayCounter();
                    int rating = dataModel.getRattingCount();

                    sharedPreferences.edit().putInt("finalCount", val).apply();
                    // apply() updates the in-memory preferences at once, so this read sees the
                    // value written just above.
                    needToShowIntAd = sharedPreferences.getBoolean("intAds", true);
                    sharedPreferences1.edit().putInt("rate_counter", rating).apply();
                    sharedPreferences1.edit().putInt("total_api_count", apiCounter).apply();
                    sharedPreferences1.edit().putInt("api_counter_increment", 0).apply();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Delegates to UtilsFile; the result can be null, which onCreate checks before calling
     * isLoaded.
     */
    public static InterstitialAd getLoadingPageAd() {
        return UtilsFile.getSplashInterstitialAd();
    }


    /**
     * Binds a content-style native ad: each asset view is registered on the ad view and filled
     * from the ad, and setNativeAd comes last so the registered views belong to this ad. Only the
     * first image is shown; a missing logo is made invisible, which keeps its space in the layout.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);

    }

    /**
     * Turns on analytics collection, records this screen, then lets UtilsFile try a full-screen
     * ad; the screen event is logged only when no ad was shown.
     */
    private void printScreenLog() {
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setCurrentScreen(this,
                MainScreenActivity.class.getSimpleName(),
                MainScreenActivity.class.getSimpleName());

        boolean isInterstitialShown = UtilsFile.showFullscreenAd(this);
        if (!isInterstitialShown) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, MainScreenActivity.class.getSimpleName());
            mFirebaseAnalytics.logEvent("MainScreenActivity", bundle);
        }
    }

    /**
     * Restores favourites from preferences. With no stored JSON the current in-memory list is
     * kept, since the field is static; a null from Gson or a never-set field becomes an empty
     * list.
     */
    public static void loadFavArray() {
        Gson gson = new Gson();
        String json = UtilsFile.Preference.getString(ALL_FAV_KEY, null);
        Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType();
        if (json != null) {
            hashMapFav = gson.fromJson(json, type);
        }
        if (hashMapFav == null) {
            hashMapFav = new ArrayList<>();
        }
    }

    /**
     * Writes the whole list as JSON; commit() writes synchronously on the calling thread. A null
     * list is written as JSON null, which loadFavArray turns back into an empty list.
     */
    public static void storeFavArray() {
        Gson gson = new Gson();
        String json = gson.toJson(hashMapFav);
        UtilsFile.editor.putString(ALL_FAV_KEY, json);
        UtilsFile.editor.commit();
    }

    /**
     * Reads Advanced.json into one string, sizing the buffer from available() and filling it with
     * a single read, then turns each array entry into a map tagged Type "Advanced" that goes into
     * both advancedList and allPoses.
     */
    private void getDatafromAdvancedJson() {

        String json = null;
        try {

            InputStream is = getAssets().open("Advanced.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();

        }

        try {
            // A JSONException from any missing key ends the loop; poses already added stay in both
            // lists.
            JSONArray array = new JSONArray(json);
            advancedList = new ArrayList<HashMap<String, String>>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                String sanskritName = object.getString("Sanskrit Name");
                String description = object.getString("Description");
                String youtubeLink = object.getString("Youtube");
                String CopyRight = object.getString("Copyright");
                String TipsBeg = object.getString("Tips for Beginners");
                String TipsAdv = object.getString("Tips for Advanced");
                String Introduction = object.getString("Introduction");
                String URL = object.getString("URL");
                String Contraindications = object.getString("Contraindications");
                String EngName = object.getString("English Name");
                String Category = object.getString("Category");
                String No = object.getString("No");
                String Benefits = object.getString("Benefits");

                HashMap<String, String> pose = new HashMap<String, String>();
                pose.put("Sanskrit Name", sanskritName);
                pose.put("Description", description);
                pose.put("Youtube", youtubeLink);
                pose.put("Copyright", CopyRight);
                pose.put("Tips for Beginners", TipsBeg);
                pose.put("Tips for Advanced", TipsAdv);
                pose.put("Introduction", Introduction);
                pose.put("URL", URL);
                // The contraindications text is stored under the map key "Contrindications", the
                // same key the Top12 asset is read with, so every pose map uses one key set.
                pose.put("Contrindications", Contraindications);
                pose.put("English Name", EngName);
                pose.put("Category", Category);
                pose.put("No", No);
                pose.put("Benefits", Benefits);
                pose.put("Type", "Advanced");

                advancedList.add(pose);
                allPoses.add(pose);

            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same parsing as the advanced loader, for Intermediate.json with Type "Intermediate"; it runs
     * second, so these poses follow the beginner ones in allPoses.
     */
    private void getDatafromIntermediateJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("Intermediate.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        try {
            JSONArray array = new JSONArray(json);
            intermediateList = new ArrayList<HashMap<String, String>>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                String sanskritName = object.getString("Sanskrit Name");
                String description = object.getString("Description");
                String youtubeLink = object.getString("Youtube");
                String CopyRight = object.getString("Copyright");
                String TipsBeg = object.getString("Tips for Beginners");
                String TipsAdv = object.getString("Tips for Advanced");
                String Introduction = object.getString("Introduction");
                String URL = object.getString("URL");
                String Contraindications = object.getString("Contraindications");
                String EngName = object.getString("English Name");
                String Category = object.getString("Category");
                String No = object.getString("No");
                String Benefits = object.getString("Benefits");

                HashMap<String, String> pose = new HashMap<String, String>();
                pose.put("Sanskrit Name", sanskritName);
                pose.put("Description", description);
                pose.put("Youtube", youtubeLink);
                pose.put("Copyright", CopyRight);
                pose.put("Tips for Beginners", TipsBeg);
                pose.put("Tips for Advanced", TipsAdv);
                pose.put("Introduction", Introduction);
                pose.put("URL", URL);
                pose.put("Contrindications", Contraindications);
                pose.put("English Name", EngName);
                pose.put("Category", Category);
                pose.put("No", No);
                pose.put("Benefits", Benefits);
                pose.put("Type", "Intermediate");

                intermediateList.add(pose);
                allPoses.add(pose);

            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same parsing for Beginer.json with Type "Beginner"; it runs first, so these poses start
     * allPoses at index 0.
     */
    private void getDatafromBeginerJson() {

        String json = null;
        try {

            InputStream is = getAssets().open("Beginer.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();

        }

        try {
            JSONArray array = new JSONArray(json);
            beginnerList = new ArrayList<HashMap<String, String>>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                String sanskritName = object.getString("Sanskrit Name");
                String description = object.getString("Description");
                String youtubeLink = object.getString("Youtube");
                String CopyRight = object.getString("Copyright");
                String TipsBeg = object.getString("Tips for Beginners");
                String TipsAdv = object.getString("Tips for Advanced");
                String Introduction = object.getString("Introduction");
                String URL = object.getString("URL");
                String Contraindications = object.getString("Contraindications");
                String EngName = object.getString("English Name");
                String Category = object.getString("Category");
                String No = object.getString("No");
                String Benefits = object.getString("Benefits");

                HashMap<String, String> pose = new HashMap<String, String>();
                pose.put("Sanskrit Name", sanskritName);
                pose.put("Description", description);
                pose.put("Youtube", youtubeLink);
                pose.put("Copyright", CopyRight);
                pose.put("Tips for Beginners", TipsBeg);
                pose.put("Tips for Advanced", TipsAdv);
                pose.put("Introduction", Introduction);
                pose.put("URL", URL);
                pose.put("Contrindications", Contraindications);
                pose.put("English Name", EngName);
                pose.put("Category", Category);
                pose.put("No", No);
                pose.put("Benefits", Benefits);
                pose.put("Type", "Beginner");

                beginnerList.add(pose);
                allPoses.add(pose);

            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses Top12.json into topList only. Unlike the other assets, this one is read with the
     * "Contrindications" key for contraindications.
     */
    private void getDatafromTopJson() {
        String json = null;
        try {

            InputStream is = getAssets().open("Top12.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();

        }

        try {
            JSONArray array = new JSONArray(json);
            topList = new ArrayList<HashMap<String, String>>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                String sanskritName = object.getString("Sanskrit Name");
                String description = object.getString("Description");
                String youtubeLink = object.getString("Youtube");
                String CopyRight = object.getString("Copyright");
                String TipsBeg = object.getString("Tips for Beginners");
                String TipsAdv = object.getString("Tips for Advanced");
                String Introduction = object.getString("Introduction");
                String URL = object.getString("URL");
                String Contraindications = object.getString("Contrindications");
                String EngName = object.getString("English Name");
                String Category = object.getString("Category");
                String No = object.getString("No");
                String Benefits = object.getString("Benefits");

                HashMap<String, String> pose = new HashMap<String, String>();
                pose.put("Sanskrit Name", sanskritName);
                pose.put("Description", description);
                pose.put("Youtube", youtubeLink);
                pose.put("Copyright", CopyRight);
                pose.put("Tips for Beginners", TipsBeg);
                pose.put("Tips for Advanced", TipsAdv);
                pose.put("Introduction", Introduction);
                pose.put("URL", URL);
                pose.put("Contrindications", Contraindications);
                pose.put("English Name", EngName);
                pose.put("Category", Category);
                pose.put("No", No);
                pose.put("Benefits", Benefits);
                pose.put("Type", "Beginner");

                topList.add(pose);
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empty text closes the search field and returns to the Top tab; any other text filters
     * allPoses into searchPos and shows SearchYogaFragment.
     */
    private void performSearch() {

        if (TextUtils.isEmpty(txtSearch.getText())) {
            lblSearch.setVisibility(View.VISIBLE);
            txtSearch.setVisibility(View.GONE);
            txtSearch.setText("");
            // The tab listener is attached by now, so this check also runs onCheckedChanged for
            // tab2 unless tab2 is already checked.
            segmente.check(R.id.tab2);
            fragment = new TopYogaFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.framemain, fragment)
                    .commit();

        } else {
            searchPos = new ArrayList<HashMap<String, String>>();

            for (int i = 0; i < allPoses.size(); i++) {

                // Case-insensitive substring match on either name: "war" matches an English name
                // "Warrior" because both sides are lowercased.
                String sanskritName = allPoses.get(i).get("Sanskrit Name").toLowerCase();
                String EngName = allPoses.get(i).get("English Name").toLowerCase();
                String searchStr = txtSearch.getText().toString().toLowerCase();

                if (sanskritName.contains(searchStr) || EngName.contains(searchStr)) {
                    searchPos.add(allPoses.get(i));
                }

            }
            txtSearch.setCursorVisible(false);
            // clearCheck calls the tab listener with -1, which no case handles, so no tab fragment
            // or ad appears.
            segmente.clearCheck();
            fragment = new SearchYogaFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.framemain, fragment)
                    .commit();

            // The search event is logged only when no full-screen ad was shown.
            boolean isInterstitialShow = UtilsFile.showFullscreenAd(this);
            if (!isInterstitialShow) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, SearchYogaFragment.class.getSimpleName());
                mFirebaseAnalytics.logEvent("SearchYogaFragment", bundle);
            }
        }
    }

    /**
     * Tabs 1 to 4 each ask UtilsFile whether a full-screen ad was shown. When it says so and the
     * interstitial exists, that ad's listener is replaced by one that reloads after closing and
     * showInterstitial is tried; otherwise a screen event is logged. Every tab then commits a new
     * fragment with the launch extras as arguments.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // This local instance hides the static field inside the method.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        switch (checkedId) {
            case R.id.tab1:
                UtilsFile.changeFlags();
                boolean isInterstitialShown = UtilsFile.showFullscreenAd(con);
                if (!isInterstitialShown || mInterstitialAd == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, AllYogaFragment.class.getSimpleName());
                    mFirebaseAnalytics.logEvent("AllYogaFragment", bundle);
                } else {
                    // Replaces the listener set in initializeAd, so from here on opening the ad no
                    // longer sets UtilsFile.isSplashAdShow through the listener.
                    mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            loadNextAd();
                        }
                    });
                    showInterstitial();
                }

                fragment = new AllYogaFragment();
                if (getIntent().getExtras() != null) {
                    fragment.setArguments(getIntent().getExtras());
                }
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framemain, fragment)
                        .commit();
                break;
            case R.id.tab2:
                UtilsFile.changeFlags();

                boolean isInterstitialShown1 = UtilsFile.showFullscreenAd(con);
                if (!isInterstitialShown1 || mInterstitialAd == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, TopYogaFragment.class.getSimpleName());
                    mFirebaseAnalytics.logEvent("TopYogaFragment", bundle);
                } else {
                    mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            loadNextAd();
                        }
                    });
                    showInterstitial();
                }
                fragment = new TopYogaFragment();
                if (getIntent().getExtras() != null) {
                    fragment.setArguments(getIntent().getExtras());
                }
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framemain, fragment)
                        .commit();
                break;
            case R.id.tab3:
                UtilsFile.changeFlags();
                boolean isInterstitialShown2 = UtilsFile.showFullscreenAd(con);
                if (!isInterstitialShown2 || mInterstitialAd == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, DifficultyYogaFragment.class.getSimpleName());
                    mFirebaseAnalytics.logEvent("DifficultyYogaFragment", bundle);
                } else {
                    mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            loadNextAd();
                        }
                    });
                    showInterstitial();
                }

                fragment = new DifficultyYogaFragment();
                if (getIntent().getExtras() != null) {
                    fragment.setArguments(getIntent().getExtras());
                }
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framemain, fragment)
                        .commit();
                break;
            case R.id.tab4:
                UtilsFile.changeFlags();
                boolean isInterstitialShown3 = UtilsFile.showFullscreenAd(con);
                if (!isInterstitialShown3 || mInterstitialAd == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, CategoryYogaFragment.class.getSimpleName());
                    mFirebaseAnalytics.logEvent("CategoryYogaFragment", bundle);
                } else {
                    mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            loadNextAd();
                        }
                    });
                    showInterstitial();
                }
                fragment = new CategoryYogaFragment();
                if (getIntent().getExtras() != null) {
                    fragment.setArguments(getIntent().getExtras());
                }
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framemain, fragment)
                        .commit();
                break;
            // The favourites tab commits its fragment first and never calls showInterstitial; it
            // only logs when UtilsFile shows no ad.
            case R.id.tab5:
                UtilsFile.changeFlags();
                fragment = new FavYogaFragment();
                if (getIntent().getExtras() != null) {
                    fragment.setArguments(getIntent().getExtras());
                }
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framemain, fragment)
                        .commit();

                boolean isInterstitialShown4 = UtilsFile.showFullscreenAd(this);
                if (!isInterstitialShown4) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, FavYogaFragment.class.getSimpleName());
                    mFirebaseAnalytics.logEvent("FavoriteYogaFragment", bundle);
                }

                break;
        }
    }

    /**
     * Posted from onResume when the ad-removal purchase is found; records the purchase and hides
     * the native ad area and the lock icon that opens the billing screen.
     */
    @Subscribe
    public void onMessageEvent(YogaPosesEvents.PurchasedEvents purchasedEvents) {
        UtilsFile.setUserPurchased(this);
        layoutAdv.setVisibility(View.GONE);
        imgLock.setVisibility(View.GONE);
    }

    /**
     * Each branch first calls UtilsFile.changeFlags, then handles its own view.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgInfo:
                UtilsFile.changeFlags();
                startActivity(new Intent(MainScreenActivity.this, InformationScreen.class));
                break;
            case R.id.imgLike:
                UtilsFile.changeFlags();
                startActivity(new Intent(MainScreenActivity.this, LikePageScreen.class));
                break;
            case R.id.imgLock:
                UtilsFile.changeFlags();
                startActivity(new Intent(MainScreenActivity.this, InAppBillingActivity.class));
                break;
            case R.id.lblMoreApps:
                UtilsFile.changeFlags();
                Uri uri = Uri.parse("http://apps.example/droid-recipes.html");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case R.id.imgAlarm:
                UtilsFile.changeFlags();
                layoutAlarm.setVisibility(View.VISIBLE);
                break;
            case R.id.imgCloseAlarm:
                UtilsFile.changeFlags();
                layoutAlarm.setVisibility(View.GONE);
                break;
            case R.id.lblSearch:
                UtilsFile.changeFlags();
                // Swaps the search label for the text field and opens the keyboard on it.
                lblSearch.setVisibility(View.GONE);
                txtSearch.setVisibility(View.VISIBLE);
                txtSearch.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(txtSearch, InputMethodManager.SHOW_IMPLICIT);
                txtSearch.setCursorVisible(true);
                break;
            case R.id.btnSearch:
                UtilsFile.changeFlags();
                performSearch();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
                break;
            // Only changeFlags runs here; having a click listener makes the overlay clickable, so
            // taps on it don't reach the views behind.
            case R.id.layoutAlarm:
                UtilsFile.changeFlags();
                break;
            case R.id.layoutTimeText:
                UtilsFile.changeFlags();
                // The picker starts at the current time in 12-hour mode; the chosen values are
                // stored as alarmHour and alarmMinute before showTime updates the label and the
                // schedule.
                Calendar calendar = Calendar.getInstance();
                mHour = calendar.get(Calendar.HOUR_OF_DAY);
                mMinute = calendar.get(Calendar.MINUTE);

                TimePickerDialog dialog = new TimePickerDialog(MainScreenActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                        // getCurrentHour gives the hour from 0 to 23 whatever the picker's display
                        // mode.
                        int ho = timePicker.getCurrentHour();
                        final int mi = timePicker.getCurrentMinute();

                        SharedPreferences.Editor editor = Config.pref.edit();
                        editor.putInt("alarmHour", ho);
                        editor.putInt("alarmMinute", mi);
                        editor.apply();
                        showTime(ho, mi);
                    }
                }, mHour, mMinute, false);
                dialog.setCancelable(true);
                dialog.show();
                break;
        }
    }

    /**
     * Two-digit form for the label: 7 becomes "07", 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Converts a 24-hour time to the 12-hour label and stores it as "alarmtime" for the next
     * onCreate. Hour 0 shows as 12 AM, 12 as 12 PM, and 13 to 23 as 1 to 11 PM; for example 18 and
     * 5 give "06 : 05 PM".
     */
    public void showTime(int hour, int min) {
        if (hour == 0) {
            hour += 12;
            format = "AM";
        } else if (hour == 12) {
            format = "PM";
        } else if (hour > 12) {
            hour -= 12;
            format = "PM";
        } else {
            format = "AM";
        }
        lblAlarm.setText(new StringBuilder().append(pad(hour)).append(" : ").append(pad(min))
                .append(" ").append(format));

        SharedPreferences.Editor editor = Config.pref.edit();
        editor.putString("alarmtime",
                lblAlarm.getText().toString());
        editor.apply();

        // The switch decides between scheduling and cancelling; a new time picked with the switch
        // off only changes the label.
        if (switchAlarm.isChecked()) {
            SharedPreferences.Editor editor1 = Config.pref.edit();
            editor1.putBoolean("alarm", true);
            editor1.apply();

            // The alarm time is read back from the values onTimeSet just stored.
            Config.pref = getSharedPreferences("ADVERTIZE", MODE_PRIVATE);
            int h = Config.pref.getInt("alarmHour", 10);
            int m = Config.pref.getInt("alarmMinute", 10);

            Calendar calendar = Calendar.getInstance();
            // Only hour and minute change, so the date stays today; with an alarm of 9:30 set at
            // 14:00, today's 9:30 has passed and the first alarm fires at 9:30 tomorrow, then
            // daily.
            calendar.set(Calendar.HOUR_OF_DAY, h);
            calendar.set(Calendar.MINUTE, m);

            Intent intent = new Intent(this, LocalNotificationReceiver.class);
            // Request code 0 with no flags returns the existing matching PendingIntent when there
            // is one, so the cancel below removes the alarm set earlier.
            pendingIntent = PendingIntent.getBroadcast(
                    this, 0, intent, 0);

            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
            }
            // Round down to the minute; if that time has passed, start tomorrow
            long firstMillis = calendar.getTimeInMillis();
            firstMillis = firstMillis - (firstMillis % 60000);
            if (System.currentTimeMillis() > firstMillis) {
                firstMillis = firstMillis + AlarmManager.INTERVAL_DAY;
            }
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstMillis,
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            // The off case cancels by building the same matching broadcast.
            Config.pref.edit().putBoolean("alarm", false).apply();

            pendingIntent = PendingIntent.getBroadcast(
                    this, 0, new Intent(this, LocalNotificationReceiver.class), 0);
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * When online with a billing client, checks the cached in-app purchases and posts a
     * PurchasedEvents for each one with the ad-removal SKU, which onMessageEvent turns into hidden
     * ads. The purchase history check runs on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UtilsFile.hasConnection(this) && YogaPosesApplication.mBillingClient != null) {
            Purchase.PurchasesResult purchasesResult = YogaPosesApplication.mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
            List<Purchase> purchasesList = purchasesResult.getPurchasesList();
            if (purchasesList != null) {
                for (Purchase purchase : purchasesList) {
                    if (purchase.getSku().equals(UtilsFile.ITEM_SKU_ADREMOVAL)) {
                        EventBus.getDefault().post(new YogaPosesEvents.PurchasedEvents());
                    }
                }
            }
        }
        YogaPosesApplication.checkHistoryPurchase(this);
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered, so the call is wrapped and
        // the error only logged.
        try {
            if (networkStateReceiver != null) {
                networkStateReceiver.removeListener(this);
                unregisterReceiver(networkStateReceiver);
            }
        } catch (Exception e) {
            Log.e(YogaPoseScreen.class.getSimpleName(), e.getMessage(), e);
        }
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Back never finishes directly: ExitActivity opens with request code 10 and decides through
     * its result.
     */
    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, ExitActivity.class), 10);
        overridePendingTransition(0, 0);
    }

    /**
     * Finishes only when ExitActivity returns RESULT_OK with "closeIt" true; such a result must
     * carry extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10) {
            if (data.getExtras().getBoolean("closeIt")) {
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Gate for showInterstitial, read from the "intAds" switch in onCreate and after each remote
     * fetch.
     */
    public static boolean needToShowIntAd;

    /**
     * Creates the shared interstitial from con, so onCreate must set con first. Its listener loads
     * a new ad whenever one closes and sets UtilsFile.isSplashAdShow when one opens; the first ad
     * is requested right away.
     */
    public static void initializeAd() {
        mInterstitialAd = new InterstitialAd(con);
        mInterstitialAd.setAdUnitId(con.getString(R.string.fullScreen_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            public void onAdOpened() {
                super.onAdOpened();
                UtilsFile.isSplashAdShow = true;
            }
        });
        loadNextAd();
    }

    /**
     * Builds a fresh request, keeps it in the static adRequest and loads it into the interstitial
     * when one exists.
     */
    public static void loadNextAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        MainScreenActivity.adRequest = adRequest;
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shows the interstitial only when no purchase is stored, an ad has loaded and the remote
     * switch allows it. Config.pref is read without a null check, so it must already be set, as
     * onCreate does.
     */
    public static void showInterstitial() {
        if (!Config.pref.getBoolean("ispurchage", false)) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded() && needToShowIntAd) {
                mInterstitialAd.show();
                UtilsFile.isSplashAdShow = true;
            }
        }
    }

    /**
     * Returns true when Play services are usable. A recoverable problem shows the platform's
     * resolution dialog under PLAY_SERVICES_RESOLUTION_REQUEST; any other problem finishes the
     * activity. Both failure paths return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Preferences stored in a file named after this class.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(MainScreenActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Returns the installed versionCode; a lookup failure is rethrown as a RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * When the system says a rationale is due for fine location, only a toast is shown and nothing
     * is requested; otherwise storage and location permissions are requested together under
     * PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(
                    this,
                    "GPS permission allows us to access location data. Please allow in App Settings for additional functionality.",
                    Toast.LENGTH_LONG).show();
        } else {

            ActivityCompat
                    .requestPermissions(
                            this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Turning the switch on persists the flag and schedules the daily alarm from the stored hour
     * and minute, 10:10 when none were picked.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            Config.pref.edit().putBoolean("alarm", true).apply();

            Config.pref = getSharedPreferences("ADVERTIZE", MODE_PRIVATE);
            int h = Config.pref.getInt("alarmHour", 10);
            int m = Config.pref.getInt("alarmMinute", 10);

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, h);
            calendar.set(Calendar.MINUTE, m);

            // Same request code and intent as showTime, so both schedule the one alarm.
            pendingIntent = PendingIntent.getBroadcast(
                    this, 0, new Intent(this, LocalNotificationReceiver.class), 0);
            // Round down to the minute; if that time has passed, start tomorrow
            long firstMillis = calendar.getTimeInMillis();
            firstMillis = firstMillis - (firstMillis % 60000);
            if (System.currentTimeMillis() > firstMillis) {
                firstMillis = firstMillis + AlarmManager.INTERVAL_DAY;
            }
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstMillis,
                    AlarmManager.INTERVAL_DAY, pendingIntent);

        } else {
            // The same broadcast as the on branch schedules; getBroadcast gives back the matching
            // one, so this cancels it even in a new process.
            Config.pref.edit().putBoolean("alarm", false).apply();

            pendingIntent = PendingIntent.getBroadcast(
                    this, 0, new Intent(this, LocalNotificationReceiver.class), 0);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
        }
    }

    /**
     * Handles a new intent for the running activity: the same deep-link routing as onCreate, or
     * opening a "url" extra; "tab" and "position" extras are not handled here. setIntent is not
     * called, so getIntent() elsewhere still returns the launching intent. The tab listener is
     * attached by now, so a check that changes the selected tab also runs onCheckedChanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final Uri data = intent.getData();
        if (data != null && (data.getPath().contains("favorite") || data.getPath().contains("all") || data.getPath().contains("top12")
                || data.getPath().contains("difficulty") || data.getPath().contains("category"))) {
            if (data.getPath().contains("favorite")) {
                segmente.check(R.id.tab5);
                fragment = new FavYogaFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framemain, fragment)
                        .commit();

            } else if (data.getPath().contains("all")) {
                segmente.check(R.id.tab1);
                fragment = new AllYogaFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framemain, fragment)
                        .commit();

            } else if (data.getPath().contains("top12")) {
                segmente.check(R.id.tab2);
                fragment = new TopYogaFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framemain, fragment)
                        .commit();

            } else if (data.getPath().contains("difficulty")) {
                segmente.check(R.id.tab3);
                fragment = new DifficultyYogaFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framemain, fragment)
                        .commit();

            } else if (data.getPath().contains("category")) {
                segmente.check(R.id.tab4);
                fragment = new CategoryYogaFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framemain, fragment)
                        .commit();

            }
        } else if (intent.getExtras() != null && intent.hasExtra("url")) {
            String clickURL = intent.getExtras().getString("url");
            Intent intentWeb = new Intent(Intent.ACTION_VIEW);
            intentWeb.setData(Uri.parse(clickURL));
            startActivity(intentWeb);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Shows and loads the native ad area only when online and without the purchase; otherwise the
     * area is hidden.
     */
    private void showAds() {
        Config.pref = getSharedPreferences("ADVERTIZE", MODE_PRIVATE);
        boolean isPurchase = Config.pref.getBoolean("ispurchage", false);
        if (UtilsFile.hasConnection(this) && !isPurchase) {
            layoutAdv.setVisibility(View.VISIBLE);
            displayNativeAdvancedAd();
        } else {
            layoutAdv.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one unified native ad; when it arrives its view is inflated, filled and swapped in
     * as the frame's only child. Inflation or binding errors are printed and leave the previous ad
     * in place.
     */
    private void displayNativeAdvancedAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_advance_ad_unit_id));
        builder.forUnifiedNativeAd(unifiedNativeAd -> {
            try {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.small_nativead_homescreen, null);
                populateAppInstallAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).build();

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Retries while the counter is at most the NATIVE_ADS_COUNT string parsed as an
                // int. With a value of 2 the counter passes at 0, 1 and 2, giving three retries
                // after the first failure before it reaches 3 and stops.
                if (adFailedToLoadCounter <= Integer.parseInt(getString(R.string.NATIVE_ADS_COUNT))) {
                    displayNativeAdvancedAd();
                    adFailedToLoadCounter++;
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds a unified native ad to the small home-screen layout: registers the headline, body,
     * button and media views, fills them, fits the media inside its view, and calls setNativeAd
     * last so the registered views belong to this ad.
     */
    private void populateAppInstallAdView(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAppInstallAd,
                                          com.google.android.gms.ads.formats.UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setMediaView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        adView.getMediaView().setMediaContent(nativeAppInstallAd.getMediaContent());
        adView.getMediaView().setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Runs on each connection report from the receiver, so every reconnect loads a fresh native
     * ad.
     */
    @Override
    public void networkAvailable() {
        showAds();
    }

    /**
     * Losing the connection leaves the current ad area as it is.
     */
    @Override
    public void networkUnavailable() {

    }
}
