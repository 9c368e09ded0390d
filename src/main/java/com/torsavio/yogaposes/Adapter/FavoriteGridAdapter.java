/*
 * Grid adapter for the favourite poses, binding each map's "No" to a drawable yoga_<No> and its
 * "Type" to a coloured circle. The caller replaces the whole list through updateArray, which also
 * calls notifyDataSetChanged so the grid redraws with the new size and rows. A view passed back by
 * the grid is reused; otherwise allgridviewitem is inflated.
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

public class FavoriteGridAdapter extends BaseAdapter {
    private Context context;
    ArrayList<HashMap<String, String>> allYogaDetails;

    public FavoriteGridAdapter(Context context, ArrayList<HashMap<String, String>> allYogaDetails) {
        this.context = context;
        this.allYogaDetails = allYogaDetails;
    }

    @Override
    public int getCount() {
        return allYogaDetails.size();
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
            view = inflater.inflate(R.layout.allgridviewitem,null);

        }

        ImageView allgridBackground=view.findViewById(R.id.allgridBackground);
        ImageView imageView=view.findViewById(R.id.gridimage);
        // Only the three difficulty names set a background (blue, green, pink). Other values leave
        // a reused view's earlier circle in place.
        if(allYogaDetails.get(position).get("Type").equals("Beginner")){
            allgridBackground.setBackgroundResource(R.drawable.bluecircle);

        }else if(allYogaDetails.get(position).get("Type").equals("Intermediate")){
            allgridBackground.setBackgroundResource(R.drawable.greencircle);

        }else if(allYogaDetails.get(position).get("Type").equals("Advanced")){
            allgridBackground.setBackgroundResource(R.drawable.pinkcircle);

        }

        String imageName = "yoga_" + allYogaDetails.get(position).get("No");

        int resID;
        // Resolves e.g. No "21" to package:drawable/yoga_21; getIdentifier gives 0 when the name
        // is unknown.
        resID = context.getResources().getIdentifier(context.getPackageName()+":drawable/"+ imageName, null, null);

        imageView.setImageResource(resID);
        return view;
    }
    /**
     * The new list replaces the old reference; it is not copied.
     */
    public void updateArray(ArrayList<HashMap<String, String>> allYogaDetails) {
        this.allYogaDetails = allYogaDetails;
        notifyDataSetChanged();
    }
}
