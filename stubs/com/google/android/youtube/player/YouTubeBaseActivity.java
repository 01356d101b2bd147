// Stand-in for the YouTube player API base activity; not the real library.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
