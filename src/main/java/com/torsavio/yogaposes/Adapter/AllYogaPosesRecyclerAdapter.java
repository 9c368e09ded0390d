/*
 * RecyclerView adapter for the full pose grid. Rows are pose maps, and rows whose "Type" is "ads"
 * are native ad slots. Each bind hides both inner layouts and sizes the root. It then shows either
 * the pose cell with a difficulty circle, or the ad layout, in which case it starts an ad load.
 * Tapping a pose row opens YogaPoseScreen with MainScreenActivity.allPoses and the tapped
 * position. A fullscreen-ad flag is added to that intent only when the stored purchase flag is
 * false.
 */
package com.torsavio.yogaposes.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.Utils.Config;
import com.torsavio.yogaposes.Utils.UtilsFile;
import com.torsavio.yogaposes.YogaPoses.MainScreenActivity;
import com.torsavio.yogaposes.YogaPoses.YogaPoseScreen;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.HashMap;

public class AllYogaPosesRecyclerAdapter extends RecyclerView.Adapter<AllYogaPosesRecyclerAdapter.MyViewHolder> {
    private Context context;
    private final LayoutInflater inflater;
    ArrayList<HashMap<String, String>> allYogaDetails;

    /**
     * Holds the views of one allgridviewitem. The pose cell and the ad layout live in the same
     * item, and only one of them is shown per bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder   {
        RelativeLayout layoutPoseCell, layoutAdv;
        ImageView gridimage, allgridBackground;
        View root;
        NativeExpressAdView adView;

        public MyViewHolder(View view) {
            super(view);
            root = view;
            gridimage = view.findViewById(R.id.gridimage);
            layoutPoseCell = view.findViewById(R.id.layoutPoseCell);
            allgridBackground = view.findViewById(R.id.allgridBackground);
            layoutAdv = view.findViewById(R.id.layoutAdv);
            adView = view.findViewById(R.id.adView);
        }
    }

    public AllYogaPosesRecyclerAdapter(Context context, ArrayList<HashMap<String, String>> allYogaDetails) {
        this.context = context;
        this.allYogaDetails = allYogaDetails;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public AllYogaPosesRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout params are not applied.
        // onBindViewHolder sets LinearLayout params on the root every bind instead.
        View itemView = inflater.inflate(R.layout.allgridviewitem, null);
        return new AllYogaPosesRecyclerAdapter.MyViewHolder(itemView);
    }

    /**
     * Returns the shorter screen side in pixels, so the result is the same in portrait and
     * landscape; e.g. 1080x2340 gives 1080 either way.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels < Resources.getSystem().getDisplayMetrics().heightPixels ?
                Resources.getSystem().getDisplayMetrics().widthPixels : Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onBindViewHolder(final AllYogaPosesRecyclerAdapter.MyViewHolder holder, final int position) {
        // Both layouts start hidden so a recycled holder never keeps the previous row's
        // visibility. The branches below turn one of them back on.
        holder.layoutAdv.setVisibility(View.GONE);
        holder.layoutPoseCell.setVisibility(View.GONE);
        if (!allYogaDetails.get(position).get("Type").equals("ads")) {
            int imageBoxWidth = getScreenWidth();
            // Pose cells are squares a quarter of the shorter screen side, e.g. 1080 / 4 = 270 px.
            // Ad rows fill the width and wrap their height.
            int WIDTH = imageBoxWidth / 4;
            holder.root.setLayoutParams(new LinearLayout.LayoutParams(WIDTH, WIDTH));
        } else {
            holder.root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (allYogaDetails.get(position).get("Type").equals("Beginner")) {
            holder.allgridBackground.setBackgroundResource(R.drawable.bluecircle);
            holder.layoutPoseCell.setVisibility(View.VISIBLE);
        } else if (allYogaDetails.get(position).get("Type").equals("Intermediate")) {
            holder.allgridBackground.setBackgroundResource(R.drawable.greencircle);
            holder.layoutPoseCell.setVisibility(View.VISIBLE);
        } else if (allYogaDetails.get(position).get("Type").equals("Advanced")) {
            holder.allgridBackground.setBackgroundResource(R.drawable.pinkcircle);
            holder.layoutPoseCell.setVisibility(View.VISIBLE);
        } else if (allYogaDetails.get(position).get("Type").equals("ads")) {
            holder.layoutAdv.setVisibility(View.VISIBLE);
            // A fresh AdRequest is loaded on every bind of an ad row, including rebinds of the
            // same position.
            AdRequest request = new AdRequest.Builder().build();
            holder.adView.loadAd(request);
        }
        String imageName = "yoga_" + allYogaDetails.get(position).get("No");

        int resID;
        resID = context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + imageName, null, null);
        holder.gridimage.setImageResource(resID);
        if (!allYogaDetails.get(position).get("Type").equals("ads")) {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The purchase flag is read from preferences at tap time, so a purchase made
                    // after binding takes effect on the next tap.
                    Config.pref = context.getSharedPreferences("ADVERTIZE", Context.MODE_PRIVATE);
                    boolean isPurchased = Config.pref.getBoolean("ispurchage", false);
                    // This is computed before the branch, but its result is only put on the intent
                    // when the user has not purchased.
                    boolean isNeedShowAd = UtilsFile.showFullscreenAd(MainScreenActivity.con);
                    if(isPurchased) {
                        Intent intent = new Intent(context, YogaPoseScreen.class);
                        intent.putExtra("hashMap", MainScreenActivity.allPoses);
                        // POS is the adapter position captured when this row was bound.
                        intent.putExtra("POS", position);
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, YogaPoseScreen.class);
                        intent.putExtra("hashMap", MainScreenActivity.allPoses);
                        intent.putExtra("POS", position);
                        intent.putExtra("isNeedShowAd", isNeedShowAd);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // Ad rows drop any click listener left over from a pose row this holder showed
            // earlier.
            holder.root.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return allYogaDetails.size();
    }
}
