// Stand-in for the YouTube Android Player API: a black fragment whose player plays nothing but keeps what it was asked to play.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private final StandInPlayer player = new StandInPlayer();

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Succeeds at once and ignores the key, whereas the real fragment connects to the YouTube
        // service asynchronously and can report a failure.
        listener.onInitializationSuccess(this, player, false);
    }

    public StandInPlayer getPlayer() {
        return player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shows a plain black frame with no player surface.
        FrameLayout view = new FrameLayout(getActivity());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    public static class StandInPlayer implements YouTubePlayer {

        private String videoId;
        private boolean playing;
        private boolean fullscreen;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = true;
        }

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
        }

        @Override
        public void play() {
            playing = videoId != null;
        }

        @Override
        public void pause() {
            playing = false;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
        }

        public String getVideoId() {
            return videoId;
        }

        public boolean isFullscreen() {
            return fullscreen;
        }
    }
}
