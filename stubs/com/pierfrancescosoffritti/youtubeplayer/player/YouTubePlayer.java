// Stand-in for the YouTube player library: the commands a player takes.
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);

    void play();

    void setVolume(int volume);

    boolean addListener(YouTubePlayerListener listener);
}
