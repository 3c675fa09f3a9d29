// Stand-in for the YouTube Android Player API (a jar-only SDK no registry serves): it plays nothing and keeps what the app hands it.
package com.google.android.youtube.player;

import android.app.Activity;

/** The activity a YouTubePlayerView lives in. */
public class YouTubeBaseActivity extends Activity {
}
