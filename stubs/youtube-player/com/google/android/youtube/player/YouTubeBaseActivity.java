/*
 * Stand-in for the YouTube Android Player API (no registry serves it, and its player needs a device
 * with the YouTube app). Only the members the app calls. See the README.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/** The activity that hosts YouTubePlayerViews. */
public class YouTubeBaseActivity extends Activity {
}
