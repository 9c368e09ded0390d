/*
 * Tests the screens reached from a pose: the pose screen and its paging, the section buttons into
 * the detail screen, the video player, the favourite toggle, and the web screens for information,
 * the like page, the policy and the promotion. Poses are opened through the main screen's position
 * extra. Each check compares what a screen shows with that pose's entry in
 * MainScreenActivity.allPoses, under keys such as "English Name", "No" and "Youtube". Screens that
 * are destroyed are checked to have left the default EventBus.
 */
package com.torsavio.yogaposes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;
import com.torsavio.yogaposes.Utils.UtilsFile;
import com.torsavio.yogaposes.YogaPoses.InformationScreen;
import com.torsavio.yogaposes.YogaPoses.LikePageScreen;
import com.torsavio.yogaposes.YogaPoses.MainScreenActivity;
import com.torsavio.yogaposes.YogaPoses.PolicyScreen;
import com.torsavio.yogaposes.YogaPoses.PushNotificationTapScreen;
import com.torsavio.yogaposes.YogaPoses.YogaPoseInformationScreen;
import com.torsavio.yogaposes.YogaPoses.YogaPoseScreen;
import com.torsavio.yogaposes.YogaPoses.YoutubePlayerScreen;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class PoseScreensTest extends AppTestBase {

    /** Opens the pose at the given position of the All tab's list, as a tap there does. */
    private static YogaPoseScreen openPose(int position) {
        // The position goes in as a string extra, and the main screen then starts the pose screen,
        // which is followed and returned.
        MainScreenActivity main = launchAgreed(new Intent().putExtra("position", String.valueOf(position)));
        return follow(main, YogaPoseScreen.class);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks a pose screen's labels and big image against allPoses. The image must be the drawable
     * named "big" plus the pose's "No" value, so No 4 gives big4.
     */
    private static void assertShowsPose(YogaPoseScreen screen, int position) {
        HashMap<String, String> pose = MainScreenActivity.allPoses.get(position);
        assertEquals(pose.get("English Name"), text(screen, R.id.lblEng));
        assertEquals(pose.get("Sanskrit Name"), text(screen, R.id.lblSans));
        assertEquals(pose.get("Type"), text(screen, R.id.lblHeader));
        int image = app().getResources().getIdentifier("big" + pose.get("No"), "drawable", app().getPackageName());
        assertEquals(image, shadowOf(((ImageView) screen.findViewById(R.id.imgPose)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void poseScreenShowsThePoseAndPagesWithinItsListStoppingAtBothEnds() {
        YogaPoseScreen screen = openPose(18);
        assertShowsPose(screen, 18);
        assertEquals("Advanced", text(screen, R.id.lblHeader));
        tap(screen, R.id.btnNext);
        assertShowsPose(screen, 19);
        tap(screen, R.id.btnNext);
        assertShowsPose(screen, 19);
        tap(screen, R.id.btnPrev);
        assertShowsPose(screen, 18);

        // Destroying the screen directly, without a back press, must still unregister it from the
        // default EventBus.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        assertFalse(EventBus.getDefault().isRegistered(screen));

        screen = openPose(0);
        tap(screen, R.id.btnPrev);
        assertShowsPose(screen, 0);
        tap(screen, R.id.btnNext);
        assertShowsPose(screen, 1);
    }

    @Test
    public void sectionButtonsOpenThatSectionOfThePose() {
        // The three arrays pair each button with the pose key whose text is shown and with the
        // title. For example, the instructions button shows the "Description" text, and the image
        // button shows the introduction again.
        int[] buttons = {R.id.btnIntro, R.id.btnBen, R.id.btnCont, R.id.btnInst, R.id.btnTipsBegin, R.id.btnTipsAdv, R.id.btnImg};
        String[] keys = {"Introduction", "Benefits", "Contrindications", "Description", "Tips for Beginners", "Tips for Advanced", "Introduction"};
        String[] titles = {"Introduction", "Benefits", "Contraindications", "Instructions", "Tips for Beginners", "Tips for Advanced", "Introduction"};
        YogaPoseScreen screen = openPose(6);
        HashMap<String, String> pose = MainScreenActivity.allPoses.get(6);
        YogaPoseInformationScreen info = null;
        for (int i = 0; i < buttons.length; i++) {
            tap(screen, buttons[i]);
            info = follow(screen, YogaPoseInformationScreen.class);
            assertEquals(titles[i], text(info, R.id.lblTitle));
            assertEquals(pose.get("English Name"), text(info, R.id.lblName));
            assertEquals(pose.get(keys[i]), text(info, R.id.lblInformation));
        }
        // The detail screen's video button passes the pose's "Youtube" value on as the "link"
        // extra.
        tap(info, R.id.btnYoutube);
        assertEquals(pose.get("Youtube"), shadowOf(info).getNextStartedActivity().getStringExtra("link"));
        tap(info, R.id.layoutBack);
        assertTrue(info.isFinishing());
    }

    @Test
    public void videoScreenLoadsTheIdAfterTheLastEqualsSign() {
        YogaPoseScreen screen = openPose(2);
        tap(screen, R.id.btnYoutube);
        YoutubePlayerScreen player = follow(screen, YoutubePlayerScreen.class);
        String link = MainScreenActivity.allPoses.get(2).get("Youtube");
        assertEquals(link.substring(link.indexOf("v=") + 2), ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getVideoId());
        assertEquals("\u00a9 " + MainScreenActivity.allPoses.get(2).get("Copyright"), text(player, R.id.lblCopyright));

        Intent noEquals = new Intent().putExtra("link", "abc123").putExtra("copyright", "c");
        player = Robolectric.buildActivity(YoutubePlayerScreen.class, noEquals).setup().get();
        assertEquals("abc123", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getVideoId());

        player.onInitializationFailure(null, YouTubeInitializationResult.INTERNAL_ERROR);
        // The toast text is the error_player string with the result's name filled in.
        assertEquals(app().getString(R.string.error_player, "INTERNAL_ERROR"), ShadowToast.getTextOfLatestToast());
        player.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void favouriteToggleStoresTheListAndItSurvivesARestart() {
        YogaPoseScreen screen = openPose(3);
        ToggleButton toggle = screen.findViewById(R.id.btnToggleFav);
        assertFalse(toggle.isChecked());
        tap(screen, R.id.btnToggleFav);
        assertTrue(UtilsFile.Preference.getString("ALL_FAV_KEY", "").contains("Cobra Pose"));

        // Setting the static list to null makes the reopened screen rebuild it from storage alone.
        MainScreenActivity.hashMapFav = null;
        screen = openPose(3);
        assertEquals(1, MainScreenActivity.hashMapFav.size());
        // The stored entry keeps its image name, big4 for the pose at position 3.
        assertEquals("big4", MainScreenActivity.hashMapFav.get(0).get("ImagePath"));
        assertTrue(((ToggleButton) screen.findViewById(R.id.btnToggleFav)).isChecked());

        tap(screen, R.id.btnToggleFav);
        MainScreenActivity.hashMapFav = null;
        MainScreenActivity.loadFavArray();
        assertTrue(MainScreenActivity.hashMapFav.isEmpty());
    }

    @Test
    public void informationShowsItsPageAndOpensLinksOnlyWhenOnline() {
        MainScreenActivity main = launchAgreed();
        tap(main, R.id.imgInfo);
        InformationScreen info = follow(main, InformationScreen.class);
        assertEquals("file:///android_asset/info.html", shadowOf((WebView) info.findViewById(R.id.webInfo)).getLastLoadedUrl());
        tap(info, R.id.privacyTV);
        assertEquals(app().getString(R.string.privacy_policy), shadowOf(info).getNextStartedActivity().getDataString());
        tap(info, R.id.termsTV);
        assertEquals(app().getString(R.string.terms_conditions), shadowOf(info).getNextStartedActivity().getDataString());

        // Clearing the active network info makes the screen treat the device as offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(info, R.id.privacyTV);
        assertEquals("You are not connected to Internet!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(info).getNextStartedActivity());
        // Destroyed by the system without a back press, the screen leaves the bus.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(info);
        assertFalse(EventBus.getDefault().isRegistered(info));
        // The back area must still finish the screen after it has been destroyed.
        tap(info, R.id.layoutBack);
        assertTrue(info.isFinishing());
    }

    @Test
    public void likePageShowsTheLikePage() {
        MainScreenActivity main = launchAgreed();
        tap(main, R.id.imgLike);
        LikePageScreen like = follow(main, LikePageScreen.class);
        // The like page's web view loads the like_page string resource, and its back area finishes
        // the screen.
        assertEquals(app().getString(R.string.like_page), shadowOf((WebView) like.findViewById(R.id.webInfo)).getLastLoadedUrl());
        tap(like, R.id.layoutBack);
        assertTrue(like.isFinishing());
    }

    @Test
    public void policyScreenShowsTheTitledPage() {
        Intent terms = new Intent().putExtra("url", "https://yogaposes.example/terms").putExtra("isTerms", true);
        PolicyScreen policy = Robolectric.buildActivity(PolicyScreen.class, terms).setup().get();
        assertEquals("Terms & Conditions", text(policy, R.id.title));
        assertEquals("https://yogaposes.example/terms", shadowOf((WebView) policy.findViewById(R.id.webInfo)).getLastLoadedUrl());
        policy = Robolectric.buildActivity(PolicyScreen.class, new Intent().putExtra("url", "x")).setup().get();
        assertEquals("Privacy Policy", text(policy, R.id.title));
    }

    @Test
    public void promoPageLoadsWithProgressAndClosesToTheMainScreenAlsoInANewProcess() {
        PushNotificationTapScreen promo = Robolectric.buildActivity(PushNotificationTapScreen.class).setup().get();
        assertEquals("http://promo.example/newdroidfitness.html", shadowOf((WebView) promo.findViewById(R.id.weblinkview)).getLastLoadedUrl());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        tap(promo, R.id.rlClose);
        assertTrue(promo.isFinishing());
        follow(promo, MainScreenActivity.class);
    }

}
