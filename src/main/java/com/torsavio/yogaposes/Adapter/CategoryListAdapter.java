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
    ArrayList<HashMap<String, String>> StandingPos;
    public CategoryListAdapter(Context context, ArrayList<HashMap<String, String>> StandingPos) {
        this.mContext=context;
        this.StandingPos=StandingPos;
    }

    @Override
    public int getCount() {
        return StandingPos.size();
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
            new View(mContext);
            view = inflater.inflate(R.layout.toplistviewitem,null);

        }

        ImageView imgTopList=(ImageView)view.findViewById(R.id.imgTopList);
        TextView lblTopListEnglishName=(TextView)view.findViewById(R.id.lblTopListEnglishName);
        TextView lblTopListSanskritName=(TextView)view.findViewById(R.id.lblTopListSanskritName);


        String rewardYogaimage = "yoga_" + StandingPos.get(i).get("No");

        int languageImageDrawable;
        languageImageDrawable = mContext.getResources().getIdentifier(mContext.getPackageName()+":drawable/"+ rewardYogaimage, null, null);

        imgTopList.setImageResource(languageImageDrawable);
        lblTopListEnglishName.setText(StandingPos.get(i).get("English Name"));
        lblTopListSanskritName.setText(StandingPos.get(i).get("Sanskrit Name"));

        return view;
    }
}
