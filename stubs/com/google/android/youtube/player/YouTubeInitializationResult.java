// Stand-in for the YouTube player API initialization result; initialization never fails here.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
