/*
 * Splits the shared pose list in MainScreenActivity.allPoses into nine category lists and shows
 * each category two ways: as a grid inside the main scroll view, and as a full list layout that
 * opens when the category's menu icon is tapped. onCreateView builds the lists by substring
 * matching on each pose's "Category" value. It binds every list to both an AllGridAdapter and a
 * CategoryListAdapter, and wires item taps so that each tapped pose opens YogaPoseScreen with the
 * whole category list and the tapped position. onClick handles the nine menu icons and nine back
 * buttons, switching between the main scroll view and one category's list layout. Two helper
 * methods fill native ad views from loaded ad objects.
 */
package com.torsavio.yogaposes.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torsavio.yogaposes.Adapter.AllGridAdapter;
import com.torsavio.yogaposes.Adapter.CategoryListAdapter;
import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.Utils.Config;
import com.torsavio.yogaposes.Utils.MyGridview;
import com.torsavio.yogaposes.Utils.UtilsFile;
import com.torsavio.yogaposes.YogaPoses.MainScreenActivity;
import com.torsavio.yogaposes.YogaPoses.YogaPoseScreen;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick method serves every menu icon and back
 * button registered at the end of onCreateView.
 */
public class CategoryYogaFragment extends Fragment implements View.OnClickListener {
    /**
     * Grid adapters, one per category, each built over the same ArrayList that the matching list
     * adapter below uses, so a grid position and a list position index the same pose.
     */
    AllGridAdapter gridadapterStanding;
    AllGridAdapter gridadapterBalancing;
    AllGridAdapter gridadapterBackbends;
    AllGridAdapter gridadapterSeated;
    AllGridAdapter gridadapterResting;
    AllGridAdapter gridadapterArm;
    AllGridAdapter gridadapterInversion;
    AllGridAdapter gridadapterTwisting;
    AllGridAdapter gridadapterHip;
    /**
     * Adapters for the expanded per-category lists, built in onCreateView after the grid adapters
     * and over the same nine lists.
     */
    CategoryListAdapter listAdapterStanding, listAdapterBalancing, listAdapterBackbends, listAdapterSeated, listAdapterResting
            , listAdapterArm, listAdapterInversion, listAdapterTwisting, listAdapterHip;
    /**
     * Per-category pose lists, null until onCreateView replaces them with fresh lists. Each
     * element is the same HashMap object held in MainScreenActivity.allPoses, since the filter
     * adds the element it reads rather than building a new map.
     */
    ArrayList<HashMap<String, String>> standing = null;
    ArrayList<HashMap<String, String>> balancing = null;
    ArrayList<HashMap<String, String>> backbends = null;
    ArrayList<HashMap<String, String>> seated = null;
    ArrayList<HashMap<String, String>> resting = null;
    ArrayList<HashMap<String, String>> arm = null;
    ArrayList<HashMap<String, String>> inversion = null;
    ArrayList<HashMap<String, String>> twisting = null;
    ArrayList<HashMap<String, String>> hip = null;
    /**
     * Holds the category grids; onClick hides it while a category's list layout is shown and shows
     * it again on the back button.
     */
    ScrollView mainScroll;
    /**
     * Menu icons, one per category; a tap reaches onClick, which picks the list layout to open by
     * the icon's view id.
     */
    ImageView menuStanding, menuBalancing, menuBackbends, menuSeated, menuResting, menuArmBalance, menuInversion, menuTwisting, menuHipOpener;

    /**
     * Grids on the main screen, each bound to an AllGridAdapter; gridBackBands is wired to the
     * backbends list.
     */
    MyGridview gridStanding, gridBalancing, gridBackBands, gridSeated, gridResting
            , gridArm, gridInversion, gridTwisting, gridHip;

    /**
     * Full-height lists inside the category layouts, each bound to a CategoryListAdapter over the
     * same list as its grid.
     */
    ListView listStanding, listBalancing, listBackbends, listSeated, listResting
            , listArm, listInversion, listTwisting, listHip;

    /**
     * Containers for the category lists; each is VISIBLE only between a tap on its menu icon and a
     * tap on its back button.
     */
    LinearLayout layoutStandingList, layoutBalancingList, layoutBackbendsList, layoutSeatedList, layoutRestingList, layoutArmbalanceList, layoutInversionList, layoutTwistingList, layoutHipopenerList;

    /**
     * Back buttons inside each list layout; onClick hides the owning layout and shows mainScroll
     * again.
     */
    RelativeLayout StandingBack, BalancingBack, BackbendsBack, SeatedBack, RestingBack, ArmBack, InversionBack, TwistingBack, HipopenerBack;

    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private AdLoader adLoader;

    /**
     * Inflates the layout, looks up every view, fills the nine lists, attaches adapters and item
     * listeners to all grids and lists, then registers this fragment for menu and back clicks. The
     * lists are filled before any adapter is created, so each adapter is built over its complete
     * list.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself; passing true would add it twice.
        View view = inflater.inflate(R.layout.categoryyogafragment, container, false);

        menuStanding = view.findViewById(R.id.menuStanding);
        menuBalancing = view.findViewById(R.id.menuBalancing);
        menuBackbends = view.findViewById(R.id.menuBackbends);
        menuSeated = view.findViewById(R.id.menuSeated);
        menuResting = view.findViewById(R.id.menuResting);
        menuArmBalance = view.findViewById(R.id.menuArmBalance);
        menuInversion = view.findViewById(R.id.menuInversion);
        menuTwisting = view.findViewById(R.id.menuTwisting);
        menuHipOpener = view.findViewById(R.id.menuHipOpener);


        mainScroll = view.findViewById(R.id.MainScrollview);
        layoutStandingList = view.findViewById(R.id.layoutStandingList);
        layoutBalancingList = view.findViewById(R.id.layoutBalancingList);
        layoutBackbendsList = view.findViewById(R.id.layoutBackbendsList);
        layoutSeatedList = view.findViewById(R.id.layoutSeatedList);
        layoutRestingList = view.findViewById(R.id.layoutRestingList);
        layoutArmbalanceList = view.findViewById(R.id.layoutArmList);
        layoutInversionList = view.findViewById(R.id.layoutInversionList);
        layoutTwistingList = view.findViewById(R.id.layoutTwistingList);
        layoutHipopenerList = view.findViewById(R.id.layoutHipopenerList);


        StandingBack = view.findViewById(R.id.StandingBack);
        BalancingBack = view.findViewById(R.id.BalancingBack);
        BackbendsBack = view.findViewById(R.id.BackbendsBack);
        SeatedBack = view.findViewById(R.id.SeatedBack);
        RestingBack = view.findViewById(R.id.RestingBack);
        ArmBack = view.findViewById(R.id.ArmBack);
        InversionBack = view.findViewById(R.id.InversionBack);
        TwistingBack = view.findViewById(R.id.TwistingBack);
        HipopenerBack = view.findViewById(R.id.HipopenerBack);

        gridStanding = view.findViewById(R.id.gridStanding);

        gridBalancing = view.findViewById(R.id.gridBalancing);
        gridBackBands = view.findViewById(R.id.gridBackbends);
        gridSeated = view.findViewById(R.id.gridSeated);
        gridResting = view.findViewById(R.id.gridResting);
        gridArm = view.findViewById(R.id.gridArm);
        gridInversion = view.findViewById(R.id.gridInversion);
        gridTwisting = view.findViewById(R.id.gridTwisting);
        gridHip = view.findViewById(R.id.gridHip);

        listStanding = view.findViewById(R.id.listStanding);
        listBalancing = view.findViewById(R.id.listBalancing);
        listBackbends = view.findViewById(R.id.listBackbends);
        listSeated = view.findViewById(R.id.listSeated);
        listResting = view.findViewById(R.id.listResting);
        listArm = view.findViewById(R.id.listArm);
        listInversion = view.findViewById(R.id.listInversion);
        listTwisting = view.findViewById(R.id.listTwisting);
        listHip = view.findViewById(R.id.listHip);



        // A new list is made on every view creation, so when the view is recreated the filter
        // loops below start from empty lists and do not append a second copy of each pose.
        standing = new ArrayList<>();
        balancing = new ArrayList<>();
        backbends = new ArrayList<>();
        seated = new ArrayList<>();
        resting = new ArrayList<>();
        arm = new ArrayList<>();
        inversion = new ArrayList<>();
        twisting = new ArrayList<>();
        hip = new ArrayList<>();


        // Each of the nine passes scans allPoses in order and keeps the poses whose Category value
        // contains the label as a case-sensitive substring, so every list keeps the master order.
        // A pose whose Category names two labels, such as "Standing, Balancing", ends up in both
        // lists. A pose with no Category key makes get return null, and contains then throws, so
        // every entry needs that key.
        for (int j = 0; j < MainScreenActivity.allPoses.size(); j++) {
            if (MainScreenActivity.allPoses.get(j).get("Category").contains("Standing")) {
                standing.add(MainScreenActivity.allPoses.get(j));


            }
        }

        // Same scan for "Balancing"; a pose already put in standing can still match here, since
        // the passes run independently.
        for (int j = 0; j < MainScreenActivity.allPoses.size(); j++) {
            if (MainScreenActivity.allPoses.get(j).get("Category").contains("Balancing")) {
                balancing.add(MainScreenActivity.allPoses.get(j));
            }
        }


        // The label is "Backbend", so a Category containing "Backbends" also matches, because the
        // shorter text is a substring of the longer.
        for (int j = 0; j < MainScreenActivity.allPoses.size(); j++) {
            if (MainScreenActivity.allPoses.get(j).get("Category").contains("Backbend")) {
                backbends.add(MainScreenActivity.allPoses.get(j));
            }
        }


        // Same scan for "Seated"; matching is case-sensitive, so "seated" in lower case would not
        // match.
        for (int j = 0; j < MainScreenActivity.allPoses.size(); j++) {
            if (MainScreenActivity.allPoses.get(j).get("Category").contains("Seated")) {
                seated.add(MainScreenActivity.allPoses.get(j));
            }
        }


        // The label includes the slash, so only Category text containing exactly "Resting/Supine"
        // matches; "Resting" alone does not.
        for (int j = 0; j < MainScreenActivity.allPoses.size(); j++) {
            if (MainScreenActivity.allPoses.get(j).get("Category").contains("Resting/Supine")) {
                resting.add(MainScreenActivity.allPoses.get(j));
            }
        }

        // Matches any Category text containing capital "Arm" anywhere in it, not only values that
        // equal "Arm".
        for (int j = 0; j < MainScreenActivity.allPoses.size(); j++) {
            if (MainScreenActivity.allPoses.get(j).get("Category").contains("Arm")) {
                arm.add(MainScreenActivity.allPoses.get(j));
            }
        }
        // Same scan for "Inversion"; with the substring rule, "Inversions" would match too.
        for (int j = 0; j < MainScreenActivity.allPoses.size(); j++) {
            if (MainScreenActivity.allPoses.get(j).get("Category").contains("Inversion")) {
                inversion.add(MainScreenActivity.allPoses.get(j));
            }
        }

        // Same scan for "Twisting", case-sensitive like the others.
        for (int j = 0; j < MainScreenActivity.allPoses.size(); j++) {
            if (MainScreenActivity.allPoses.get(j).get("Category").contains("Twisting")) {
                twisting.add(MainScreenActivity.allPoses.get(j));
            }
        }

        // The label has a space and a lowercase "o", so "Hip Opener" or "Hip-opener" would not
        // match.
        for (int j = 0; j < MainScreenActivity.allPoses.size(); j++) {
            if (MainScreenActivity.allPoses.get(j).get("Category").contains("Hip opener")) {
                hip.add(MainScreenActivity.allPoses.get(j));
            }
        }

        // getContext() is non-null here because onCreateView runs while the fragment is attached
        // to its host.
        gridadapterStanding = new AllGridAdapter(getContext(), standing);
        gridStanding.setAdapter(gridadapterStanding);
        // position is the adapter position of the tapped cell, and it is sent on as POS, so it
        // must index the same standing list that goes into the intent.
        gridStanding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only this handler calls UtilsFile.changeFlags before reading the purchase state;
                // the other seventeen item handlers in this method do not.
                UtilsFile.changeFlags();
                // Config.pref is a shared static that is reassigned on every tap from the host
                // activity's "ADVERTIZE" preferences, so the purchase flag is read fresh each
                // time. A flag that was never stored counts as not purchased.
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                // This is evaluated before the branch, so UtilsFile.showFullscreenAd runs on every
                // tap, purchased or not, and it is given MainScreenActivity.con rather than this
                // fragment's context.
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                // Both branches open YogaPoseScreen with the full category list and the tapped
                // position. Only the non-purchased branch adds isNeedShowAd, so a purchaser's
                // intent has no such extra at all.
                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    // The ArrayList of HashMaps is passed as a Serializable extra, so the receiver
                    // gets the whole category and uses POS to pick an entry. For example, a tap on
                    // the third cell sends POS 2 together with the standing list, assuming the
                    // adapter shows one cell per entry.
                    intent.putExtra("hashMap", standing);
                    intent.putExtra("POS", position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",standing);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });


        // Binds the balancing list to its grid in the same way as the standing grid above.
        gridadapterBalancing = new AllGridAdapter(getContext(), balancing);
        gridBalancing.setAdapter(gridadapterBalancing);
        // Same flow as the standing grid handler except that changeFlags is not called first; the
        // intent carries the balancing list.
        gridBalancing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap", balancing);
                    intent.putExtra("POS", position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",balancing);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });


        // The grid field is named gridBackBands, but it is wired to the backbends list and
        // adapter.
        gridadapterBackbends = new AllGridAdapter(getContext(), backbends);
        gridBackBands.setAdapter(gridadapterBackbends);
        // Tapping a backbend cell sends the backbends list and the cell's position; the purchase
        // check decides only whether isNeedShowAd is added.
        gridBackBands.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",backbends);
                    intent.putExtra("POS",position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",backbends);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });

        // Binds the seated list to its grid in the same way as the others.
        gridadapterSeated = new AllGridAdapter(getContext(), seated);
        gridSeated.setAdapter(gridadapterSeated);
        // The seated handler re-reads the preferences on every tap, like the other handlers, so a
        // purchase stored while this screen is open takes effect on the next tap.
        gridSeated.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",seated);
                    intent.putExtra("POS",position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",seated);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });

        // Binds the resting list to its grid in the same way as the others.
        gridadapterResting = new AllGridAdapter(getContext(), resting);
        gridResting.setAdapter(gridadapterResting);
        // Sends the resting list, the one filtered by the exact "Resting/Supine" text, along with
        // the tapped position.
        gridResting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",resting);
                    intent.putExtra("POS",position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",resting);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });

        // Binds the arm list to its grid in the same way as the others.
        gridadapterArm = new AllGridAdapter(getContext(), arm);
        gridArm.setAdapter(gridadapterArm);
        // Sends the arm list; position counts only poses whose Category contains "Arm", not
        // positions in allPoses.
        gridArm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",arm);
                    intent.putExtra("POS",position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",arm);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });

        // Binds the inversion list to its grid in the same way as the others.
        gridadapterInversion = new AllGridAdapter(getContext(), inversion);
        gridInversion.setAdapter(gridadapterInversion);
        // Same purchase check and intent as the other grids, sending the inversion list.
        gridInversion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",inversion);
                    intent.putExtra("POS",position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",inversion);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });

        // Binds the twisting list to its grid in the same way as the others.
        gridadapterTwisting = new AllGridAdapter(getContext(), twisting);
        gridTwisting.setAdapter(gridadapterTwisting);
        // Same flow, sending the twisting list and the tapped position.
        gridTwisting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",twisting);
                    intent.putExtra("POS",position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",twisting);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });

        // Binds the hip list to its grid in the same way as the others.
        gridadapterHip = new AllGridAdapter(getContext(), hip);
        gridHip.setAdapter(gridadapterHip);
        // Sends the hip list, filtered by the exact "Hip opener" text, along with the tapped
        // position.
        gridHip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",hip);
                    intent.putExtra("POS",position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",hip);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });


        // The expanded lists reuse the same ArrayList objects as the grids, so a pose gets the
        // same POS whether it is tapped in the grid or in the list.
        listAdapterStanding = new CategoryListAdapter(getContext(), standing);
        listStanding.setAdapter(listAdapterStanding);
        // Same as the standing grid handler except that UtilsFile.changeFlags is not called here.
        listStanding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap", standing);
                    intent.putExtra("POS", position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",standing);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });

        // Builds the balancing list adapter over the same list as gridadapterBalancing.
        listAdapterBalancing = new CategoryListAdapter(getContext(), balancing);
        listBalancing.setAdapter(listAdapterBalancing);
        // Tapping a row sends the balancing list and the row position to YogaPoseScreen.
        listBalancing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",balancing);
                    intent.putExtra("POS",position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",balancing);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });

        // Builds the backbends list adapter over the same list as the grid.
        listAdapterBackbends = new CategoryListAdapter(getContext(), backbends);
        listBackbends.setAdapter(listAdapterBackbends);
        // Same purchase read and intent as the backbends grid handler.
        listBackbends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",backbends);
                    intent.putExtra("POS",position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",backbends);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });

        // Builds the seated list adapter over the same list as the grid.
        listAdapterSeated = new CategoryListAdapter(getContext(), seated);
        listSeated.setAdapter(listAdapterSeated);
        // Row taps send the seated list; isNeedShowAd is added only when the purchase flag is
        // false.
        listSeated.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",seated);
                    intent.putExtra("POS",position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",seated);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });

        // Builds the resting list adapter over the same list as the grid.
        listAdapterResting = new CategoryListAdapter(getContext(), resting);
        listResting.setAdapter(listAdapterResting);
        // Same flow, sending the resting list.
        listResting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",resting);
                    intent.putExtra("POS",position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",resting);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });

        // Builds the arm list adapter over the same list as the grid.
        listAdapterArm = new CategoryListAdapter(getContext(), arm);
        listArm.setAdapter(listAdapterArm);
        // Same flow, sending the arm list.
        listArm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",arm);
                    intent.putExtra("POS",position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",arm);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });

        // Builds the inversion list adapter over the same list as the grid.
        listAdapterInversion = new CategoryListAdapter(getContext(), inversion);
        listInversion.setAdapter(listAdapterInversion);
        // Same flow, sending the inversion list.
        listInversion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",inversion);
                    intent.putExtra("POS",position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",inversion);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });

        // Builds the twisting list adapter over the same list as the grid.
        listAdapterTwisting = new CategoryListAdapter(getContext(), twisting);
        listTwisting.setAdapter(listAdapterTwisting);
        // Same flow, sending the twisting list.
        listTwisting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",twisting);
                    intent.putExtra("POS",position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",twisting);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });

        // Builds the hip list adapter over the same list as the grid.
        listAdapterHip = new CategoryListAdapter(getContext(), hip);
        listHip.setAdapter(listAdapterHip);
        // Same flow, sending the hip list.
        listHip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.pref = getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

                if (isPurchased) {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",hip);
                    intent.putExtra("POS",position);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YogaPoseScreen.class);
                    intent.putExtra("hashMap",hip);
                    intent.putExtra("POS",position);
                    intent.putExtra("isNeedShowAd", isNeedShowAd);
                    startActivity(intent);
                }
            }
        });


        // The fragment itself receives all eighteen menu and back clicks; onClick tells them apart
        // by view id.
        menuStanding.setOnClickListener(this);
        menuBalancing.setOnClickListener(this);
        menuBackbends.setOnClickListener(this);
        menuSeated.setOnClickListener(this);
        menuResting.setOnClickListener(this);
        menuArmBalance.setOnClickListener(this);
        menuInversion.setOnClickListener(this);
        menuTwisting.setOnClickListener(this);
        menuHipOpener.setOnClickListener(this);

        // The back buttons share the same listener, so each back button id needs its own case in
        // onClick or its tap does nothing.
        StandingBack.setOnClickListener(this);
        BalancingBack.setOnClickListener(this);
        BackbendsBack.setOnClickListener(this);
        SeatedBack.setOnClickListener(this);
        RestingBack.setOnClickListener(this);
        ArmBack.setOnClickListener(this);
        InversionBack.setOnClickListener(this);
        TwistingBack.setOnClickListener(this);
        HipopenerBack.setOnClickListener(this);

        // The returned view is the inflated root, which already holds every view looked up above.
        return view;
    }

    /**
     * Binds an app-install native ad to its layout. It registers each asset view with adView,
     * fills the headline, body, call to action and icon, chooses media or image, then sets the
     * optional price, store and rating before handing the ad to the view. The icon's getDrawable
     * is called directly, so the ad must supply an icon.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // The video controller is obtained first because hasVideoContent below decides whether the
        // media view or the image view is used.
        VideoController vc = nativeAppInstallAd.getVideoController();

        // The callback overrides onVideoEnd only to call super, so the end of a video changes
        // nothing in this view.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Each asset view is registered with the ad view before its content is set, so the ad view
        // knows which child shows which asset.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView)adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView)adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button)adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        ((ImageView)adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon()
                .getDrawable());

        // Both views are looked up because the branch below keeps one and sets the other to GONE,
        // so the unused one takes no space.
        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);

        // Video ads go to the media view; otherwise the first image is shown.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            // For an ad without video, the image view is registered as the ad's image and the
            // media view is removed from the layout.
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            // Only the first image is shown, and get(0) needs at least one image whenever the ad
            // has no video content.
            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // A missing price sets the view to INVISIBLE rather than GONE, so it keeps its space and
        // the neighbouring views do not shift.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        // The store view follows the same rule as the price: hidden but still laid out when the
        // value is null.
        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView)adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        // The rating is a Double; floatValue converts it for RatingBar, and the rating is set
        // before the bar is made visible.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Binds a content native ad to its layout: it registers the asset views, fills the text
     * fields, shows the first image if there is one, and shows the logo only when the ad provides
     * it.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        // The views are registered before any content is set, in the same order as in the
        // app-install method.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView)adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView)adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView)adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView)adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        // Unlike the app-install method, an empty image list is tolerated here.
        List<NativeAd.Image> images = nativeContentAd.getImages();

        // With no images the image view keeps whatever drawable it already had, since nothing is
        // set on it.
        if (images.size() > 0) {
            ((ImageView)adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // The logo may be missing, so it is checked.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // INVISIBLE keeps the logo's space reserved, so the advertiser text keeps its position
        // whether or not a logo is present.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView)adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }
    /**
     * Each menu id shows its category layout and hides mainScroll, and each back id does the
     * reverse. Only the tapped category's layout changes, and ids not listed leave every view as
     * it is.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Example: tapping menuStanding makes layoutStandingList VISIBLE and mainScroll GONE;
            // tapping StandingBack then makes layoutStandingList GONE and mainScroll VISIBLE.
            case R.id.menuStanding:
                layoutStandingList.setVisibility(View.VISIBLE);
                mainScroll.setVisibility(View.GONE);
                break;
            case R.id.menuBalancing:
                layoutBalancingList.setVisibility(View.VISIBLE);
                mainScroll.setVisibility(View.GONE);
                break;
            case R.id.menuBackbends:
                layoutBackbendsList.setVisibility(View.VISIBLE);
                mainScroll.setVisibility(View.GONE);
                break;
            case R.id.menuSeated:
                layoutSeatedList.setVisibility(View.VISIBLE);
                mainScroll.setVisibility(View.GONE);
                break;
            case R.id.menuResting:
                layoutRestingList.setVisibility(View.VISIBLE);
                mainScroll.setVisibility(View.GONE);
                break;
            // The cases are in a different order from the registrations in onCreateView; that does
            // not matter, since each id matches exactly one case.
            case R.id.menuHipOpener:
                layoutHipopenerList.setVisibility(View.VISIBLE);
                mainScroll.setVisibility(View.GONE);
                break;
            case R.id.menuInversion:
                layoutInversionList.setVisibility(View.VISIBLE);
                mainScroll.setVisibility(View.GONE);
                break;
            // The arm menu id opens layoutArmbalanceList, which was looked up from
            // R.id.layoutArmList.
            case R.id.menuArmBalance:
                layoutArmbalanceList.setVisibility(View.VISIBLE);
                mainScroll.setVisibility(View.GONE);
                break;
            case R.id.menuTwisting:
                layoutTwistingList.setVisibility(View.VISIBLE);
                mainScroll.setVisibility(View.GONE);
                break;
            // Back cases mirror the menu cases one for one, so each opened layout has a matching
            // way to close.
            case R.id.StandingBack:
                layoutStandingList.setVisibility(View.GONE);
                mainScroll.setVisibility(View.VISIBLE);
                break;
            case R.id.BalancingBack:
                layoutBalancingList.setVisibility(View.GONE);
                mainScroll.setVisibility(View.VISIBLE);
                break;
            case R.id.BackbendsBack:
                layoutBackbendsList.setVisibility(View.GONE);
                mainScroll.setVisibility(View.VISIBLE);
                break;
            case R.id.SeatedBack:
                layoutSeatedList.setVisibility(View.GONE);
                mainScroll.setVisibility(View.VISIBLE);
                break;
            case R.id.RestingBack:
                layoutRestingList.setVisibility(View.GONE);
                mainScroll.setVisibility(View.VISIBLE);
                break;
            case R.id.HipopenerBack:
                layoutHipopenerList.setVisibility(View.GONE);
                mainScroll.setVisibility(View.VISIBLE);
                break;
            case R.id.InversionBack:
                layoutInversionList.setVisibility(View.GONE);
                mainScroll.setVisibility(View.VISIBLE);
                break;
            // ArmBack hides layoutArmbalanceList, the same layout that menuArmBalance opened.
            case R.id.ArmBack:
                layoutArmbalanceList.setVisibility(View.GONE);
                mainScroll.setVisibility(View.VISIBLE);
                break;

            // The twisting back button is the last case; it hides layoutTwistingList and brings
            // back the main scroll view.
            case R.id.TwistingBack:
                layoutTwistingList.setVisibility(View.GONE);
                mainScroll.setVisibility(View.VISIBLE);
                break;
        }
    }
}
