/*
 * Drives the main screen's side features through Robolectric: the daily reminder and its
 * notification, the 12-hour alarm label, the ad-removal purchase, the more-apps page, the exit
 * confirmation, the rate prompt, remotely fetched settings, fullscreen-ad pacing with screen
 * logging, and the network receiver. Most tests launch the main screen with launchAgreed and act
 * through taps or direct calls. They then check shared preferences (mostly the "ADVERTIZE" and
 * "YogaCountClick" files), started intents, toasts, dialogs and system-service shadows. Some tests
 * write static fields of MainScreenActivity or a system property, and owned products are cleared
 * after every test.
 */
package com.torsavio.yogaposes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.torsavio.yogaposes.Utils.AppSettings;
import com.torsavio.yogaposes.Utils.NetworkStateReceiver;
import com.torsavio.yogaposes.Utils.UtilsFile;
import com.torsavio.yogaposes.YogaPoses.ExitActivity;
import com.torsavio.yogaposes.YogaPoses.InAppBillingActivity;
import com.torsavio.yogaposes.YogaPoses.LocalNotificationReceiver;
import com.torsavio.yogaposes.YogaPoses.MainScreenActivity;
import com.torsavio.yogaposes.YogaPoses.SplashActivity;
import com.torsavio.yogaposes.YogaPoses.YogaPoseScreen;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainFeaturesTest extends AppTestBase {

    /**
     * Runs after every test, so a product that one test puts in BillingClient.OWNED_SKUS does not
     * make a later test's purchase succeed.
     */
    @After
    public void sellNothing() {
        BillingClient.OWNED_SKUS.clear();
    }

    /**
     * Opens one of the app's named preference files in private mode, so a test can read what the
     * activities stored.
     */
    private static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Sets the reminder time the way a user does. Tapping the time row opens a TimePickerDialog,
     * the hour and minute are set, OK is pressed, and after the looper idles the alarm label's
     * text is returned; for example, 13:05 gives "01 : 05 PM".
     */
    private static String setAlarmTime(MainScreenActivity main, int hour, int minute) {
        tap(main, R.id.layoutTimeText);
        // The picker is taken as the latest dialog, so no other dialog may open between the tap
        // and this cast.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return ((TextView) main.findViewById(R.id.lblAlarm)).getText().toString();
    }

    /**
     * Walks the whole reminder path. It opens and closes the panel, sets a time, switches the
     * reminder on, fires the alarm's broadcast by hand, and follows the notification's tap intent
     * to the pose it names.
     */
    @Test
    public void reminderPanelTimeAndSwitchScheduleADailyNotificationThatOpensThePose() {
        MainScreenActivity main = launchAgreed();
        tap(main, R.id.imgAlarm);
        assertTrue(shown(main, R.id.layoutAlarm));
        tap(main, R.id.imgCloseAlarm);
        assertFalse(shown(main, R.id.layoutAlarm));

        assertEquals("07 : 30 AM", setAlarmTime(main, 7, 30));
        assertEquals("07 : 30 AM", prefs("ADVERTIZE").getString("alarmtime", ""));
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // Choosing a time is stored but schedules nothing while the switch is off; only the switch
        // schedules the alarm.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        ((Switch) main.findViewById(R.id.switchAlarm)).setChecked(true);
        assertTrue(prefs("ADVERTIZE").getBoolean("alarm", false));
        // The daily interval shows that the alarm repeats rather than firing once.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LocalNotificationReceiver.class.getName(), broadcast.getComponent().getClassName());

        // The alarm does not fire on its own here, so its saved broadcast is handed to the
        // receiver directly.
        new LocalNotificationReceiver().onReceive(app(), broadcast);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        String title = notification.extras.getString(Notification.EXTRA_TITLE);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent carries the pose index as a string extra, and the notification title must
        // be that pose's English name in allPoses.
        int position = Integer.parseInt(tap.getStringExtra("position"));
        assertEquals(title, MainScreenActivity.allPoses.get(position).get("English Name"));

        // The tap intent goes through the splash and main screen on to the pose screen, whose
        // English-name label must match the title.
        YogaPoseScreen pose = follow(launchAgreed(tap), YogaPoseScreen.class);
        assertEquals(title, ((TextView) pose.findViewById(R.id.lblEng)).getText().toString());
        // A newer reminder for another pose leaves the older one's pose as it was.
        new LocalNotificationReceiver().sendNotification(app(), "", "", position + 1);
        assertEquals(String.valueOf(position), shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("position"));

        // In a new process no poses are loaded and no PendingIntent is kept.
        MainScreenActivity.allPoses = new ArrayList<>();
        MainScreenActivity.pendingIntent = null;
        notifications.cancelAll();
        // With allPoses empty, the receiver falls back to a generic title and text instead of a
        // pose name.
        new LocalNotificationReceiver().onReceive(app(), broadcast);
        notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Yoga Poses", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Yoga practice time!", notification.extras.getString(Notification.EXTRA_TEXT));
        // This tap intent names no pose, so the main screen starts no further activity.
        main = launchAgreed(shadowOf(notification.contentIntent).getSavedIntent());
        assertNull(shadowOf(main).getNextStartedActivity());

        ((Switch) main.findViewById(R.id.switchAlarm)).setChecked(false);
        // Switching off cancels the scheduled alarm and stores false under "alarm".
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertFalse(prefs("ADVERTIZE").getBoolean("alarm", true));
    }

    /**
     * Checks the 12-hour formatting at its edges: hour 0 shows as 12 AM, hour 12 as 12 PM and hour
     * 13 as 01 PM, while hours and minutes keep two digits.
     */
    @Test
    public void alarmLabelIsTwelveHourText() {
        MainScreenActivity main = launchAgreed();
        assertEquals("12 : 05 AM", setAlarmTime(main, 0, 5));
        assertEquals("12 : 00 PM", setAlarmTime(main, 12, 0));
        assertEquals("01 : 05 PM", setAlarmTime(main, 13, 5));
        assertEquals("11 : 59 PM", setAlarmTime(main, 23, 59));
    }

    /**
     * Without the ad-removal product in OWNED_SKUS, the billing screen closes at once with a toast
     * naming the product. Nothing is stored, and the lock stays visible.
     */
    @Test
    public void unpaidPurchaseShowsAMessageAndCloses() {
        MainScreenActivity main = launchAgreed();
        tap(main, R.id.imgLock);
        InAppBillingActivity billing = follow(main, InAppBillingActivity.class);
        assertTrue(billing.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(UtilsFile.ITEM_SKU_ADREMOVAL));
        assertFalse(prefs("ADVERTIZE").getBoolean("ispurchage", false));
        assertTrue(shown(main, R.id.imgLock));
    }

    /**
     * Once the product is owned, the same tap stores "ispurchage" as true, and the main screen
     * hides both the lock and the ad area.
     */
    @Test
    public void purchaseIsStoredAndHidesAdsAndLock() {
        MainScreenActivity main = launchAgreed();
        BillingClient.OWNED_SKUS.add(UtilsFile.ITEM_SKU_ADREMOVAL);
        tap(main, R.id.imgLock);
        InAppBillingActivity billing = follow(main, InAppBillingActivity.class);
        assertTrue(billing.isFinishing());
        assertEquals("You have successfully removed the Ads!", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs("ADVERTIZE").getBoolean("ispurchage", false));
        assertFalse(shown(main, R.id.imgLock));
        assertFalse(shown(main, R.id.layoutAdv));
    }

    /**
     * The purchase link must resolve to InAppBillingActivity. Each new intent carrying that same
     * link repeats one purchase attempt, while a link with another path adds no toasts.
     */
    @Test
    public void purchaseLinkReachesTheBillingScreenAndRetries() {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://yogaposes.example/in-app-purchase"));
        assertEquals(InAppBillingActivity.class.getName(),
                app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        launchAgreed();
        // Toasts from the main screen's launch are cleared, so the counts below hold only the
        // billing screen's toasts.
        ShadowToast.reset();
        InAppBillingActivity billing = Robolectric.buildActivity(InAppBillingActivity.class, link).create().get();
        idle();
        // The toast count of one attempt serves as a unit. A second attempt with the same link
        // must exactly double it, for example from 1 to 2.
        int toastsOfATry = ShadowToast.shownToastCount();
        assertTrue(toastsOfATry > 0);
        newIntent(billing, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://yogaposes.example/other")));
        assertEquals(toastsOfATry, ShadowToast.shownToastCount());
        newIntent(billing, link);
        assertEquals(2 * toastsOfATry, ShadowToast.shownToastCount());
    }

    /**
     * The more-apps label starts a view intent for its fixed page address.
     */
    @Test
    public void moreAppsOpensItsPage() {
        MainScreenActivity main = launchAgreed();
        tap(main, R.id.lblMoreApps);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://apps.example/droid-recipes.html", page.getDataString());
    }

    /**
     * Runs the exit flow twice, first with No and then with Yes. Back starts ExitActivity for a
     * result, back inside it is ignored, and either button finishes it. Only the Yes result
     * finishes the main screen.
     */
    @Test
    public void backAsksToExitYesClosesNoKeeps() {
        MainScreenActivity main = launchAgreed();
        for (int button : new int[]{R.id.noBtn, R.id.yesBtn}) {
            main.onBackPressed();
            Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, ask).setup().get();
            exit.onBackPressed();
            assertFalse(exit.isFinishing());
            tap(exit, button);
            assertTrue(exit.isFinishing());
            // The exit screen's result code and data are delivered to the main screen by hand
            // through its shadow.
            shadowOf(main).receiveResult(ask, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
            assertEquals(button == R.id.yesBtn, main.isFinishing());
        }
    }

    /**
     * Returns the latest dialog only when it is an AlertDialog that is showing, otherwise null;
     * null means no rate prompt appeared.
     */
    private static AlertDialog ratePrompt() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /**
     * Starts with a prompt limit of 2 in "rate_counter". The first launch raises the total to 1
     * with no prompt, the second shows none either, and the third shows the prompt and leaves the
     * total at 0. After Never Remind stores "rateusnever", a launch leaves a total of 5 untouched.
     */
    @Test
    public void ratePromptComesAtTheCounterLimitAndRestartsTheCount() {
        prefs("ADVERTIZE").edit().putInt("rate_counter", 2).putInt("total_api_count", 100).commit();
        launchAgreed();
        assertNull(ratePrompt());
        assertEquals(1, AppSettings.getTotal_rate(app()));
        launchAgreed();
        assertNull(ratePrompt());
        launchAgreed();
        AlertDialog prompt = ratePrompt();
        // The three buttons must carry these exact labels: RATE NOW, LATER and Never Remind.
        assertEquals("RATE NOW", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("LATER", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Never Remind", prompt.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals(0, AppSettings.getTotal_rate(app()));

        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(prefs("ADVERTIZE").getBoolean("rateusnever", false));
        // The total is set to 5, and reading 5 again after a launch shows the counter is neither
        // advanced nor reset once the user chose never.
        AppSettings.setTotal_rate(app(), 5);
        launchAgreed();
        assertEquals(5, AppSettings.getTotal_rate(app()));
    }

    /**
     * A user already marked as having rated sees no prompt, and the counter is not moved.
     */
    @Test
    public void ratedUserIsNotAskedAgain() {
        AppSettings.setIS_RateUs(app(), true);
        AppSettings.setTotal_rate(app(), 5);
        launchAgreed();
        assertNull(ratePrompt());
        assertEquals(5, AppSettings.getTotal_rate(app()));
    }

    /**
     * Points FirebaseDatabase at a temporary JSON file holding the remote settings. The test
     * checks that the settings are copied into preferences on the first launch, and fetched again
     * only once the launch counter reaches apiCallDayCounter.
     */
    @Test
    public void remoteSettingsAreFetchedOnFirstLaunchAndAtTheCounterLimit() throws IOException {
        File file = File.createTempFile("database", ".json");
        // The old property value is kept so the finally block can put it back for later tests.
        String previous = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getPath());
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("{\"data\":{\"exitIntAds\":false,\"intAds\":false,\"splashIntAds\":true,"
                    + "\"intAdsCount\":7,\"apiCallDayCounter\":2,\"rattingCount\":9}}");
        }
        try {
            launchAgreed();
            SharedPreferences counts = prefs("YogaCountClick");
            SharedPreferences advertize = prefs("ADVERTIZE");
            // Each remote value lands under its own preference key. For example, intAdsCount 7
            // becomes finalCount, rattingCount 9 becomes rate_counter and apiCallDayCounter 2
            // becomes total_api_count.
            assertFalse(counts.getBoolean("exitAd", true));
            assertFalse(counts.getBoolean("intAds", true));
            assertTrue(counts.getBoolean("splashAd", false));
            assertFalse(MainScreenActivity.needToShowIntAd);
            assertEquals(7, counts.getInt("finalCount", 0));
            assertEquals(9, advertize.getInt("rate_counter", 0));
            assertEquals(2, advertize.getInt("total_api_count", 0));
            // The fetch on the first launch leaves the API launch counter at 0.
            assertEquals(0, advertize.getInt("api_counter_increment", -1));

            // finalCount is changed locally to 1, so a later fetch can be seen restoring it to 7.
            counts.edit().putInt("finalCount", 1).commit();
            launchAgreed();
            launchAgreed();
            // With apiCallDayCounter 2, two more launches raise the counter to 2 without fetching,
            // so finalCount stays 1. The third launch fetches, which sets the counter back to 0
            // and finalCount back to 7.
            assertEquals(2, advertize.getInt("api_counter_increment", -1));
            assertEquals(1, counts.getInt("finalCount", 0));
            launchAgreed();
            assertEquals(0, advertize.getInt("api_counter_increment", -1));
            assertEquals(7, counts.getInt("finalCount", 0));
        } finally {
            // Runs even when an assertion fails: it restores the property and removes the
            // temporary file.
            System.setProperty(FirebaseDatabase.FILE_PROPERTY, previous);
            file.delete();
        }
    }

    /**
     * With finalCount 3, showFullscreenAd answers true on every third call. Calls are first made
     * until one answers true so the count restarts, and the next six calls then give false, false,
     * true twice over.
     */
    @Test
    public void fullscreenAdsComeEveryFinalCountthTimeAndScreensLogTheirView() {
        MainScreenActivity main = launchAgreed();
        prefs("YogaCountClick").edit().putInt("finalCount", 3).commit();
        // With no interstitial yet, a due turn answers true; the callers then take their no-ad path.
        InterstitialAd unloaded = MainScreenActivity.mInterstitialAd;
        MainScreenActivity.mInterstitialAd = null;
        while (!UtilsFile.showFullscreenAd(app())) {
            // runs up to the next ad, so the count starts afresh
        }
        List<Boolean> answers = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            answers.add(UtilsFile.showFullscreenAd(app()));
        }
        assertEquals(List.of(false, false, true, false, false, true), answers);

        // An interstitial that no ad server loads: a due turn answers false, so the screen of that
        // turn (the category tab below) logs its view, and back on a pose screen always leaves.
        MainScreenActivity.mInterstitialAd = unloaded;

        // The test reads the analytics object's currentScreen and loggedEvents. The event list is
        // cleared so that only the openings below count.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app());
        assertEquals("MainScreenActivity", analytics.currentScreen);
        analytics.loggedEvents.clear();
        tap(main, R.id.imgInfo);
        follow(main, com.torsavio.yogaposes.YogaPoses.InformationScreen.class);
        assertEquals("InformationScreen", analytics.currentScreen);
        tap(main, R.id.tab3);
        tap(main, R.id.tab4);
        assertEquals(List.of("InformationScreen", "DifficultyYogaFragment", "CategoryYogaFragment"), analytics.loggedEvents);
        // With finalCount 3, four pose screens in a row mean at least one back press falls on a
        // due turn, yet every back press must still finish its screen.
        for (int i = 0; i < 4; i++) {
            Intent open = new Intent().putExtra("hashMap", MainScreenActivity.allPoses).putExtra("POS", i);
            YogaPoseScreen pose = Robolectric.buildActivity(YogaPoseScreen.class, open).setup().get();
            pose.onBackPressed();
            assertTrue(pose.isFinishing());
        }
    }

    /**
     * A connectivity broadcast shows the ad area for a user who has not purchased, and hides it
     * after setUserPurchased.
     */
    @Test
    public void networkBroadcastLoadsNativeAdsOrHidesTheAreaForPurchasers() {
        MainScreenActivity main = launchAgreed();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(shown(main, R.id.layoutAdv));

        UtilsFile.setUserPurchased(app());
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertFalse(shown(main, R.id.layoutAdv));
    }

    /**
     * Adding a listener reports nothing by itself, and each broadcast reports the current state:
     * up with the default active network, down once it is cleared. After the listener is added a
     * second time and removed once, the third broadcast is still heard, giving up, down, down.
     */
    @Test
    public void networkReceiverTellsListenersTheStateUntilRemoved() {
        List<String> heard = new ArrayList<>();
        NetworkStateReceiver.NetworkStateReceiverListener listener = new NetworkStateReceiver.NetworkStateReceiverListener() {
            public void networkAvailable() {
                heard.add("up");
            }

            public void networkUnavailable() {
                heard.add("down");
            }
        };
        NetworkStateReceiver receiver = new NetworkStateReceiver();
        receiver.addListener(listener);
        assertTrue(heard.isEmpty());
        receiver.onReceive(app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        receiver.onReceive(app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        receiver.addListener(listener);
        receiver.removeListener(listener);
        receiver.onReceive(app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(List.of("up", "down", "down"), heard);
    }
}
