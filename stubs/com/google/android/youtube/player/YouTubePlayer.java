// Stand-in for the YouTube player API player; it renders nothing but reports cued videos as loaded.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

/**
 * A class here, built only inside this package; in the API, YouTubePlayer is an interface.
 */
public class YouTubePlayer {

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /**
     * No constants here, so no error reason can be made, unlike the API's enum.
     */
    public enum ErrorReason {
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerStateChangeListener stateListener;
    private OnFullscreenListener fullscreenListener;
    private boolean fullscreen;

    YouTubePlayer() {
    }

    /** Reports onLoading and onLoaded(videoId) later on the main thread, to the listener set by then. */
    public void cueVideo(final String videoId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PlayerStateChangeListener listener = stateListener;
                if (listener != null) {
                    listener.onLoading();
                    listener.onLoaded(videoId);
                }
            }
        });
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }
    }
}
