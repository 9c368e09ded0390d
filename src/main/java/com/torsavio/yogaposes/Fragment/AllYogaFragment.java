package com.torsavio.yogaposes.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.yogaposes.Adapter.AllYogaPosesRecyclerAdapter;
import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.YogaPoses.MainScreenActivity;

/**
 * The All poses tab: every pose, four to a row, circled in the colour of its level. The adapter
 * opens a tapped pose.
 */
public class AllYogaFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.allyogafragment, container, false);
        RecyclerView recyclerAll = view.findViewById(R.id.recyclerAll);
        recyclerAll.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerAll.setAdapter(new AllYogaPosesRecyclerAdapter(getContext(), MainScreenActivity.allPoses));
        return view;
    }
}
