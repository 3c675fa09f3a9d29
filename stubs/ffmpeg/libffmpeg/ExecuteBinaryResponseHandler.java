// Stand-in for the repackaged ffmpeg-android-java (package libffmpeg) the app imports: a thin layer over the served com.writingminds:FFmpegAndroid 0.3.2 (package com.github.hiteshsondhi88.libffmpeg), adding the isSupported() that 0.3.2 lacks. Its Android ffmpeg binary does not run on this host.
package libffmpeg;

/** Told how an ffmpeg command went (FFmpegAndroid 0.3.2's handler). */
public class ExecuteBinaryResponseHandler extends com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler {
}
