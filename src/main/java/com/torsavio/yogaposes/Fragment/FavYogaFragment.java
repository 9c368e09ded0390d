/*
 * Shows MainScreenActivity.hashMapFav in a grid and opens a tapped favourite through
 * TopYogaFragment.openPose with isFromFav true. The adapter is kept so onResume can hand it the
 * list again after the pose screen has run.
 */
package com.torsavio.yogaposes.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torsavio.yogaposes.Adapter.FavoriteGridAdapter;
import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.YogaPoses.MainScreenActivity;

/**
 * The Favourites tab. The pose screen pages through the favourites themselves, so the grid shows
 * the current list again each time the tab comes back.
 */
public class FavYogaFragment extends Fragment {
    /**
     * Set in onCreateView, which runs before onResume, so onResume always finds it set.
     */
    private FavoriteGridAdapter favoriteGridAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favyogafragment, container, false);
        GridView gridFav = view.findViewById(R.id.gridFav);
        favoriteGridAdapter = new FavoriteGridAdapter(getContext(), MainScreenActivity.hashMapFav);
        gridFav.setAdapter(favoriteGridAdapter);
        // The lambda reads hashMapFav when tapped, so the position indexes the list as it stands
        // then, the one onResume last gave the adapter.
        gridFav.setOnItemClickListener((parent, item, position, id) ->
                TopYogaFragment.openPose(this, MainScreenActivity.hashMapFav, position, true));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show as well as on return, so the grid always starts from the current
        // favourites.
        favoriteGridAdapter.updateArray(MainScreenActivity.hashMapFav);
    }
}
