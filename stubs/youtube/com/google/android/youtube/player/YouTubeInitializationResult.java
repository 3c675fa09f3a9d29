// Stand-in for the YouTube Android Player API (a jar-only SDK no registry serves): it plays nothing and keeps what the app hands it.
package com.google.android.youtube.player;

/** Why a player could not be made. */
public enum YouTubeInitializationResult {
    /**
     * Only SUCCESS exists here; the real enum also names failure reasons.
     */
    SUCCESS
}
