/*
 * Covers how the app starts and how the main screen's tabs, search, links and launch extras choose
 * what to show. A first launch goes through the licence agreement. Each tab's list opens
 * YogaPoseScreen with the tapped position and the exact list that was tapped, so the pose screen
 * pages within that list. Lists are compared with MainScreenActivity's static lists, such as
 * allPoses, topList, advancedList, beginnerList, hashMapFav and searchPos.
 */
package com.torsavio.yogaposes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.yogaposes.Fragment.AllYogaFragment;
import com.torsavio.yogaposes.Fragment.CategoryYogaFragment;
import com.torsavio.yogaposes.Fragment.DifficultyYogaFragment;
import com.torsavio.yogaposes.Fragment.FavYogaFragment;
import com.torsavio.yogaposes.Fragment.SearchYogaFragment;
import com.torsavio.yogaposes.Fragment.TopYogaFragment;
import com.torsavio.yogaposes.Utils.UtilsFile;
import com.torsavio.yogaposes.YogaPoses.EndUserLicenceAgreementActivity;
import com.torsavio.yogaposes.YogaPoses.MainScreenActivity;
import com.torsavio.yogaposes.YogaPoses.YogaPoseScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StartAndTabsTest extends AppTestBase {

    /**
     * Taps an item of the shown fragment's adapter view as a user would, building that item's view
     * first. The started intent must name YogaPoseScreen, carry the position as "POS" and carry a
     * "hashMap" equal to the given list; the intent is returned for further checks.
     */
    private static Intent tapItem(MainScreenActivity main, int gridId, int position, List<HashMap<String, String>> list) {
        AdapterView<?> grid = shownFragment(main).getView().findViewById(gridId);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(YogaPoseScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("POS", -1));
        assertEquals(list, intent.getSerializableExtra("hashMap"));
        return intent;
    }

    @Test
    public void firstLaunchAsksForAgreementOnceBackStaysAndTheLinkFollows() {
        EndUserLicenceAgreementActivity agreement = start(link("/difficulty"));
        agreement.onBackPressed();
        assertFalse(agreement.isFinishing());

        tap(agreement, R.id.txtAgree);
        assertTrue(UtilsFile.Preference.getBoolean("AgreeStatus", false));
        MainScreenActivity main = follow(agreement, MainScreenActivity.class);
        assertFalse(main.isFinishing());
        assertTrue(shownFragment(main) instanceof DifficultyYogaFragment);

        assertFalse(launch(new Intent()).isFinishing());
    }

    @Test
    public void topTabIsDefaultAndOpensThePose() {
        MainScreenActivity main = launchAgreed();
        assertTrue(shownFragment(main) instanceof TopYogaFragment);
        ListView list = shownFragment(main).getView().findViewById(R.id.listTop);
        assertEquals(12, list.getAdapter().getCount());
        for (HashMap<String, String> top : MainScreenActivity.topList) {
            HashMap<String, String> same = null;
            for (HashMap<String, String> pose : MainScreenActivity.allPoses) {
                if (pose.get("No").equals(top.get("No"))) {
                    same = pose;
                }
            }
            assertEquals(same.get("Type"), top.get("Type"));
        }
        tapItem(main, R.id.listTop, 3, MainScreenActivity.topList);
    }

    @Test
    public void allTabColoursByLevelAndOpensThePose() {
        MainScreenActivity main = launchAgreed();
        tap(main, R.id.tab1);
        assertTrue(shownFragment(main) instanceof AllYogaFragment);
        RecyclerView recycler = shownFragment(main).getView().findViewById(R.id.recyclerAll);
        // The RecyclerView is measured and laid out by hand so that its layout manager creates
        // item views to inspect. A size of 720 by 2000 must be large enough to include position
        // 16.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 720, 2000);
        assertEquals(MainScreenActivity.allPoses.size(), recycler.getAdapter().getItemCount());
        View advanced = recycler.getLayoutManager().findViewByPosition(16);
        assertEquals(R.drawable.pinkcircle, shadowOf(advanced.findViewById(R.id.allgridBackground).getBackground()).getCreatedFromResId());
        advanced.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(16, intent.getIntExtra("POS", -1));
        assertEquals(MainScreenActivity.allPoses, intent.getSerializableExtra("hashMap"));
    }

    @Test
    public void difficultyTabOpensThePoseWithItsLevelList() {
        MainScreenActivity main = launchAgreed();
        tap(main, R.id.tab3);
        assertTrue(shownFragment(main) instanceof DifficultyYogaFragment);
        tapItem(main, R.id.gridAdvanced, 1, MainScreenActivity.advancedList);
        tapItem(main, R.id.gridBeginner, 0, MainScreenActivity.beginnerList);
    }

    @Test
    public void categoryTabOpensAListAndGoesBack() {
        MainScreenActivity main = launchAgreed();
        tap(main, R.id.tab4);
        CategoryYogaFragment fragment = (CategoryYogaFragment) shownFragment(main);
        View root = fragment.getView();
        root.findViewById(R.id.menuInversion).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutInversionList).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.MainScrollview).getVisibility());
        root.findViewById(R.id.InversionBack).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.layoutInversionList).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.MainScrollview).getVisibility());

        tapItem(main, R.id.gridInversion, 1, inCategory("Inversion"));
    }

    /**
     * Collects the poses whose "Category" text contains the name, in allPoses order. Because this
     * is a substring test, one pose can fall in several categories.
     */
    private static List<HashMap<String, String>> inCategory(String category) {
        List<HashMap<String, String>> list = new ArrayList<>();
        for (HashMap<String, String> pose : MainScreenActivity.allPoses) {
            if (pose.get("Category").contains(category)) {
                list.add(pose);
            }
        }
        return list;
    }

    @Test
    public void categoriesMatchBySubstringSoAPoseCanBeInSeveral() {
        launchAgreed();
        assertEquals(2, inCategory("Standing").size());
        assertEquals(3, inCategory("Balancing").size());
        assertEquals(1, inCategory("Resting/Supine").size());
        assertEquals(1, inCategory("Hip opener").size());
    }

    @Test
    public void favouritesTabShowsFavouritesAndOpensThemAsFavourites() {
        MainScreenActivity main = launchAgreed();
        MainScreenActivity.hashMapFav.add(MainScreenActivity.allPoses.get(5));
        tap(main, R.id.tab5);
        assertTrue(shownFragment(main) instanceof FavYogaFragment);
        Intent intent = tapItem(main, R.id.gridFav, 0, MainScreenActivity.hashMapFav);
        assertTrue(intent.getBooleanExtra("isFromFav", false));

        YogaPoseScreen pose = Robolectric.buildActivity(YogaPoseScreen.class, intent).setup().get();
        tap(pose, R.id.btnToggleFav);
        assertTrue(MainScreenActivity.hashMapFav.isEmpty());
        // Resuming the fragment by hand lets its grid pick up the changed list.
        shownFragment(main).onResume();
        assertEquals(0, ((AdapterView<?>) shownFragment(main).getView().findViewById(R.id.gridFav)).getAdapter().getCount());
    }

    @Test
    public void searchMatchesEitherNameIgnoringCaseAndEmptyGoesBackToTop() {
        MainScreenActivity main = launchAgreed();
        tap(main, R.id.lblSearch);
        EditText txtSearch = main.findViewById(R.id.txtSearch);
        assertTrue(shown(main, R.id.txtSearch));

        txtSearch.setText("TREE");
        tap(main, R.id.btnSearch);
        assertTrue(shownFragment(main) instanceof SearchYogaFragment);
        assertEquals(1, MainScreenActivity.searchPos.size());
        tapItem(main, R.id.gridSearch, 0, MainScreenActivity.searchPos);

        txtSearch.setText("sarvangasana");
        txtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(2, MainScreenActivity.searchPos.size());

        txtSearch.setText("xyz");
        tap(main, R.id.btnSearch);
        assertTrue(MainScreenActivity.searchPos.isEmpty());

        txtSearch.setText("");
        tap(main, R.id.btnSearch);
        assertTrue(shownFragment(main) instanceof TopYogaFragment);
        assertTrue(shown(main, R.id.lblSearch));
        assertFalse(shown(main, R.id.txtSearch));
    }

    /**
     * Builds a view intent for a path under the app's link host.
     */
    private static Intent link(String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://yogaposes.example" + path));
    }

    @Test
    public void linksOpenTheirTabFirstMatchWinsAndReachTheRunningScreen() {
        assertEquals("com.torsavio.yogaposes.YogaPoses.SplashActivity",
                app().getPackageManager().resolveActivity(link("/poses/top12"), 0).activityInfo.name);
        assertTrue(shownFragment(launchAgreed(link("/favorite/all"))) instanceof FavYogaFragment);
        assertTrue(shownFragment(launchAgreed(link("/poses/overall"))) instanceof AllYogaFragment);
        assertTrue(shownFragment(launchAgreed(link("/difficulty"))) instanceof DifficultyYogaFragment);
        MainScreenActivity main = launchAgreed(link("/category"));
        assertTrue(shownFragment(main) instanceof CategoryYogaFragment);

        newIntent(main, link("/top12"));
        assertTrue(shownFragment(main) instanceof TopYogaFragment);
        newIntent(main, new Intent().putExtra("url", "https://page.example/"));
        assertEquals("https://page.example/", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void launchExtrasPickTabPoseOrPage() {
        Class<?>[] tabs = {FavYogaFragment.class, AllYogaFragment.class, TopYogaFragment.class,
                DifficultyYogaFragment.class, CategoryYogaFragment.class, TopYogaFragment.class};
        for (int tab = 1; tab <= 6; tab++) {
            MainScreenActivity main = launchAgreed(new Intent().putExtra("tab", String.valueOf(tab)));
            assertSame(tabs[tab - 1], shownFragment(main).getClass());
        }

        // With the main screen open, the launcher starts afresh, so that onCreate takes the extras.
        EndUserLicenceAgreementActivity agreement = start(new Intent().putExtra("position", "9"));
        // Both flags must be set on the agreement screen's intent; the mask ignores any other
        // flags.
        int freshTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(freshTask, agreement.getIntent().getFlags() & freshTask);
        MainScreenActivity main = follow(agreement, MainScreenActivity.class);
        // The position extra "9" arrives as POS 9, with allPoses as the list.
        Intent pose = shadowOf(main).getNextStartedActivity();
        assertEquals(9, pose.getIntExtra("POS", -1));
        assertEquals(MainScreenActivity.allPoses, pose.getSerializableExtra("hashMap"));

        // A url extra starts exactly one view intent, and nothing is started after it.
        main = launchAgreed(new Intent().putExtra("url", "https://page.example/"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
