/*
 * Fills the difficulty tab's three grids, one per level, from the static lists MainScreenActivity
 * holds, so those lists must be filled before this view is created. Each grid gets its own adapter
 * and a tap handler bound to that same list, and taps go through TopYogaFragment.openPose.
 */
package com.torsavio.yogaposes.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torsavio.yogaposes.Adapter.DifficultyImageAdapter;
import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.Utils.MyGridview;
import com.torsavio.yogaposes.YogaPoses.MainScreenActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Difficulty tab: the beginner, intermediate and advanced poses in one grid each.
 */
public class DifficultyYogaFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.difficultyyogafragment, container, false);
        showGrid(view.findViewById(R.id.gridBeginner), MainScreenActivity.beginnerList);
        showGrid(view.findViewById(R.id.gridIntermediate), MainScreenActivity.intermediateList);
        showGrid(view.findViewById(R.id.gridAdvanced), MainScreenActivity.advancedList);
        return view;
    }

    /**
     * The listener captures the same list the adapter shows, so a grid position indexes the tapped
     * pose; isFromFav is false because these grids show levels, not favourites.
     */
    private void showGrid(MyGridview grid, ArrayList<HashMap<String, String>> list) {
        grid.setAdapter(new DifficultyImageAdapter(getContext(), list));
        grid.setOnItemClickListener((parent, item, position, id) ->
                TopYogaFragment.openPose(this, list, position, false));
    }
}
