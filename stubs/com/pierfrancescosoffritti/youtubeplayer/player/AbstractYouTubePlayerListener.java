// Stand-in for the YouTube player library: a listener that ignores every event its subclass does not override.
package com.pierfrancescosoffritti.youtubeplayer.player;

public class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override public void onReady() {}
    @Override public void onStateChange(int state) {}
    @Override public void onPlaybackQualityChange(String playbackQuality) {}
    @Override public void onPlaybackRateChange(String playbackRate) {}
    @Override public void onError(int error) {}
    @Override public void onApiChange() {}
    @Override public void onCurrentSecond(float second) {}
    @Override public void onVideoDuration(float duration) {}
    @Override public void onVideoLoadedFraction(float loadedFraction) {}
    @Override public void onVideoId(String videoId) {}
}
