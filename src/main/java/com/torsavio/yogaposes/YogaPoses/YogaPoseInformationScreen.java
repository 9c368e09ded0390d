package com.torsavio.yogaposes.YogaPoses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.Utils.UtilsFile;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one section of one pose: "POS" picks the section (1 introduction, 2 benefits,
 * 3 contraindications, 4 instructions, 5 tips for beginners, 6 tips for advanced) and "POSITION"
 * the pose in "hashMap". The video button plays the pose's video.
 */
public class YogaPoseInformationScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Index i of both arrays belongs to section i + 1, so they must stay in the same order; the
     * keys keep the spellings used in the pose maps, while SECTION_TITLES holds the shown titles.
     */
    private static final String[] SECTION_KEYS = {"Introduction", "Benefits", "Contrindications",
            "Description", "Tips for Beginners", "Tips for Advanced"};
    private static final String[] SECTION_TITLES = {"Introduction", "Benefits", "Contraindications",
            "Instructions", "Tips for Beginners", "Tips for Advanced"};

    LinearLayout layoutBack, btnYoutube;
    TextView lblTitle, lblName, lblInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pose_information);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, YogaPoseInformationScreen.class.getSimpleName(), YogaPoseInformationScreen.class.getSimpleName());
        if (!UtilsFile.showFullscreenAd(this)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, YogaPoseInformationScreen.class.getSimpleName());
            mFirebaseAnalytics.logEvent("YogaPoseInformationScreen", bundle);
        }

        layoutBack = findViewById(R.id.layoutBack);
        btnYoutube = findViewById(R.id.btnYoutube);
        lblTitle = findViewById(R.id.lblTitle);
        lblName = findViewById(R.id.lblName);
        lblInformation = findViewById(R.id.lblInformation);

        Intent intent = getIntent();
        // A missing "hashMap" extra leaves null here, and the get two lines down then throws.
        ArrayList<HashMap<String, String>> hashMap = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("hashMap");
        // "POS" is 1-based and defaults to 1, the introduction; for example, POS 4 gives index 3,
        // which reads the key "Description" under the title "Instructions". Values outside 1 to 6
        // throw ArrayIndexOutOfBoundsException at the arrays.
        int section = intent.getIntExtra("POS", 1) - 1;
        // "POSITION" defaults to 0, the first pose of the list.
        HashMap<String, String> pose = hashMap.get(intent.getIntExtra("POSITION", 0));

        lblTitle.setText(SECTION_TITLES[section]);
        lblName.setText(pose.get("English Name"));
        lblInformation.setText(pose.get(SECTION_KEYS[section]));

        layoutBack.setOnClickListener(this);
        btnYoutube.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btnYoutube and layoutBack register this listener, so any other id is the back
        // button.
        if (v.getId() == R.id.btnYoutube) {
            Intent intentYoutube = new Intent(this, YoutubePlayerScreen.class);
            // The video extras are copied from this screen's own intent, not read from the pose
            // map, so the caller must supply them; any that are missing arrive as null.
            intentYoutube.putExtra("link", getIntent().getStringExtra("link"));
            intentYoutube.putExtra("name", getIntent().getStringExtra("name"));
            intentYoutube.putExtra("copyright", getIntent().getStringExtra("copyright"));
            startActivity(intentYoutube);
        } else {
            onBackPressed();
        }
    }
}
