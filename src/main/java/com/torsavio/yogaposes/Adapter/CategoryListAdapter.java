/*
 * List adapter for a category's poses: each row shows the pose drawable yoga_<No> with the
 * "English Name" and "Sanskrit Name" values from its map. Rows reuse the view passed in and
 * inflate toplistviewitem only when none is given. The list is kept by reference and is never
 * replaced by this class.
 */
package com.torsavio.yogaposes.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavio.yogaposes.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryListAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<HashMap<String, String>> poses;
    public CategoryListAdapter(Context context, ArrayList<HashMap<String, String>> poses) {
        this.mContext=context;
        this.poses=poses;
    }

    @Override
    public int getCount() {
        return poses.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = inflater.inflate(R.layout.toplistviewitem,null);

        }

        ImageView imgTopList=view.findViewById(R.id.imgTopList);
        TextView lblTopListEnglishName=view.findViewById(R.id.lblTopListEnglishName);
        TextView lblTopListSanskritName=view.findViewById(R.id.lblTopListSanskritName);


        // e.g. No "5" resolves to package:drawable/yoga_5; a name with no matching drawable gives
        // id 0.
        String imageName = "yoga_" + poses.get(i).get("No");

        int resID;
        resID = mContext.getResources().getIdentifier(mContext.getPackageName()+":drawable/"+ imageName, null, null);

        imgTopList.setImageResource(resID);
        // Both labels are filled on every call, so a reused row never shows the previous pose's
        // names.
        lblTopListEnglishName.setText(poses.get(i).get("English Name"));
        lblTopListSanskritName.setText(poses.get(i).get("Sanskrit Name"));

        return view;
    }
}
