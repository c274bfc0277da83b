// Stand-in for the YouTube player library, which no registry here serves. The video service and its
// renderer are not rebuilt: this plain view holds the custom controls, and its player tells its
// listeners that it is ready, which video it loaded and that it plays (state 1), without showing video.
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer {
    private static final int STATE_PLAYING = 1;
    private final List<YouTubePlayerListener> listeners = new ArrayList<>();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View inflateCustomPlayerUI(int layoutId) {
        removeAllViews();
        return LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        post(() -> {
            initListener.onInitSuccess(this);
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) listener.onReady();
        });
    }

    public void release() {
        listeners.clear();
    }

    @Override
    public void loadVideo(String videoId, float startSeconds) {
        post(() -> {
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) listener.onVideoId(videoId);
            play();
        });
    }

    @Override
    public void play() {
        for (YouTubePlayerListener listener : new ArrayList<>(listeners)) listener.onStateChange(STATE_PLAYING);
    }

    @Override
    public void setVolume(int volume) {
    }

    @Override
    public boolean addListener(YouTubePlayerListener listener) {
        return listeners.add(listener);
    }
}
