/*
 * Stand-in for the YouTube Android Player API (no registry serves it, and its player needs a device
 * with the YouTube app). Only the members the app calls. See the README.
 */
package com.google.android.youtube.player;

/** Why an initialization failed; the stand-in never fails. */
public enum YouTubeInitializationResult {
}
