/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView. Playing video is a renderer's
 * work and is not done here: initialize hands the listener a player that keeps the id given to
 * loadVideo, which getVideoId reads back.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private String videoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, id -> videoId = id, false);
    }

    public String getVideoId() {
        return videoId;
    }
}
