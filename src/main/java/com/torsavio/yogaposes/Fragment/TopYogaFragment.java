/*
 * Shows MainScreenActivity.topList in a ListView and holds openPose, the tap handling that the
 * difficulty, favourites and search tabs share. openPose sets and reads the shared "ADVERTIZE"
 * preferences for the purchase flag, advances the fullscreen ad counter, and starts YogaPoseScreen
 * with the whole list, the position and whether it came from favourites.
 */
package com.torsavio.yogaposes.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torsavio.yogaposes.Adapter.CategoryListAdapter;
import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.Utils.Config;
import com.torsavio.yogaposes.Utils.UtilsFile;
import com.torsavio.yogaposes.YogaPoses.MainScreenActivity;
import com.torsavio.yogaposes.YogaPoses.YogaPoseScreen;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Top 12 tab: MainScreenActivity.topList as a list of names and images.
 */
public class TopYogaFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topyogafragment, container, false);
        ListView listTop = view.findViewById(R.id.listTop);
        listTop.setAdapter(new CategoryListAdapter(getContext(), MainScreenActivity.topList));
        listTop.setOnItemClickListener((parent, item, position, id) ->
                openPose(this, MainScreenActivity.topList, position, false));
        return view;
    }

    /**
     * Opens YogaPoseScreen on a pose of a tab's list, as CategoryYogaFragment's handlers do: the
     * ad pacing counts every tap, and its answer goes only to users without the purchase.
     */
    static void openPose(Fragment fragment, ArrayList<HashMap<String, String>> list, int position, boolean isFromFav) {
        // getActivity must not be null here, so openPose only works while the fragment is
        // attached; Config.pref is reassigned because every screen sets it before reading.
        Config.pref = fragment.getActivity().getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
        final boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
        // Called on every tap, purchased or not, so the counter advances the same way for all
        // users; with the default finalCount of 5, the fifth tap may answer true.
        final boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);

        Intent intent = new Intent(fragment.getContext(), YogaPoseScreen.class);
        // The whole list travels as a serializable extra so the pose screen can page from position
        // through the rest of it.
        intent.putExtra("hashMap", list);
        intent.putExtra("POS", position);
        intent.putExtra("isFromFav", isFromFav);
        // A purchased user gets no "isNeedShowAd" extra at all, so the pose screen falls back to
        // whatever default it reads for it.
        if (!isPurchased) {
            intent.putExtra("isNeedShowAd", isNeedShowAd);
        }
        fragment.startActivity(intent);
    }
}
