/*
 * Grid adapter that shows each pose of a difficulty list as its yoga_<No> drawable on a white
 * circle. It ignores the "Type" key, so every tile gets the same background. Views are reused when
 * supplied and inflated from difficultyitem otherwise. The list is held by reference and cannot be
 * swapped after construction.
 */
package com.torsavio.yogaposes.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torsavio.yogaposes.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DifficultyImageAdapter extends BaseAdapter {

    private Context context;
    ArrayList<HashMap<String, String>> DifficultyYoga;
    public DifficultyImageAdapter(Context context,ArrayList<HashMap<String, String>> DifficultyYoga) {
        this.context = context;
      this.DifficultyYoga=DifficultyYoga;

    }

    @Override
    public int getCount() {
        return DifficultyYoga.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.difficultyitem,null);

        }

        ImageView allgridBackground=view.findViewById(R.id.allgridBackground);
        ImageView imageView=view.findViewById(R.id.gridimage);

        // Set on every call, so reused tiles always end up white.
        allgridBackground.setBackgroundResource(R.drawable.whitecircle);

        String imageName = "yoga_" + DifficultyYoga.get(position).get("No");

        int resID;
        // The name is looked up at run time: No "3" gives package:drawable/yoga_3, and the id is 0
        // if no such drawable exists.
        resID = context.getResources().getIdentifier(context.getPackageName()+":drawable/"+ imageName, null, null);

        imageView.setImageResource(resID);
        return view;
    }
}
