package com.torsavio.yogaposes.YogaPoses;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsavio.yogaposes.R;
import com.torsavio.yogaposes.Utils.UtilsFile;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class YoutubePlayerScreen extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, View.OnClickListener {

    /**
     * Request code for the recovery dialog. onActivityResult matches it to retry initialization.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    String link, name, copyright;

    YouTubePlayerView youTubeView;
    TextView lblCopyright;

    LinearLayout headerLayout, mainLayout, bottomLayout, layoutBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_youtube__player);

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, YoutubePlayerScreen.class.getSimpleName(), YoutubePlayerScreen.class.getSimpleName());
        boolean is_ad = UtilsFile.showFullscreenAd(this);
        if (!is_ad) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, YoutubePlayerScreen.class.getSimpleName());
            mFirebaseAnalytics.logEvent("YouTubePlayerScreen", bundle);
        }

        Intent intent = getIntent();
        link = intent.getStringExtra("link");
        name = intent.getStringExtra("name");
        copyright = intent.getStringExtra("copyright");

        headerLayout = findViewById(R.id.headerLayout);
        mainLayout = findViewById(R.id.mainLayout);
        bottomLayout = findViewById(R.id.bottomLayout);
        layoutBack = findViewById(R.id.layoutBack);
        lblCopyright = findViewById(R.id.lblCopyright);

        layoutBack.setOnClickListener(this);

        lblCopyright.setText("\u00a9 " + copyright);

        youTubeView = findViewById(R.id.youtube_view);
        // Initialization is asynchronous. The result arrives in onInitializationSuccess or
        // onInitializationFailure on this activity.
        youTubeView.initialize(DEVELOPER_KEY, this);

        // Heights of 0 with weights let LinearLayout split the space. Portrait 0.5/9/0.5 gives the
        // player 9 of 10 parts; landscape 1/8.3/0.7 gives it 8.3 of 10. The orientation is read
        // only here, at creation.
        switch (this.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                Log.e("ROTATION", "Poty");
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.5f);
                headerLayout.setLayoutParams(lp);
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 9f);
                mainLayout.setLayoutParams(lp);
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.5f);
                bottomLayout.setLayoutParams(lp);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.e("ROTATION", "Land");
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
                headerLayout.setLayoutParams(lp);
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 8.3f);
                mainLayout.setLayoutParams(lp);
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.7f);
                bottomLayout.setLayoutParams(lp);
                break;
        }
    }

    /**
     * Only layoutBack is registered, so any click means back.
     */
    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // wasRestored means the player kept its own state, so only a fresh start loads the video.
        // The id is the text after the last '='; for example, a link ending in "?v=abc" yields
        // "abc", and a link with no '=' is passed whole.
        if (!wasRestored) {
            player.loadVideo(link.substring(link.lastIndexOf("=") + 1));
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // error_player is a format string whose single placeholder gets the failure reason.
            String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the recovery dialog retries initialization, whatever its resultCode.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Re-initialize the YouTubePlayer
            getYouTubePlayerProvider().initialize(DEVELOPER_KEY, this);
        }
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    /**
     * Compares the display's width and height: equal sizes give SQUARE, a narrower width gives
     * PORTRAIT, and anything else gives LANDSCAPE.
     */
    public int getScreenOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        int orientation = Configuration.ORIENTATION_UNDEFINED;
        if (display.getWidth() == display.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (display.getWidth() < display.getHeight()) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }

}
