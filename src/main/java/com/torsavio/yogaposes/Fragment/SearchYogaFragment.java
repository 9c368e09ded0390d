/*
 * Shows the search results in MainScreenActivity.searchPos as a grid and opens a tapped result
 * through TopYogaFragment.openPose, not as a favourite.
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

import com.torsavio.yogaposes.Adapter.AllGridAdapter;
import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.YogaPoses.MainScreenActivity;

/**
 * The search results: MainScreenActivity.searchPos as a grid.
 */
public class SearchYogaFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.searchyogafragment, container, false);
        GridView gridSearch = view.findViewById(R.id.gridSearch);
        // The adapter gets the list held when the view is made, while the tap handler reads
        // searchPos at tap time; positions match only while both refer to the same list.
        gridSearch.setAdapter(new AllGridAdapter(getContext(), MainScreenActivity.searchPos));
        gridSearch.setOnItemClickListener((parent, item, position, id) ->
                TopYogaFragment.openPose(this, MainScreenActivity.searchPos, position, false));
        return view;
    }
}
