// Stand-in for the repackaged ffmpeg-android-java (package libffmpeg) the app imports: a thin layer over the served com.writingminds:FFmpegAndroid 0.3.2 (package com.github.hiteshsondhi88.libffmpeg), adding the isSupported() that 0.3.2 lacks. Its Android ffmpeg binary does not run on this host.
package libffmpeg;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

/** Runs ffmpeg commands through FFmpegAndroid 0.3.2. */
public class FFmpeg {
    private static FFmpeg instance;
    private final com.github.hiteshsondhi88.libffmpeg.FFmpeg ffmpeg;

    private FFmpeg(Context context) {
        ffmpeg = com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(context);
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) instance = new FFmpeg(context.getApplicationContext());
        return instance;
    }

    /** Whether this device's CPU has an ffmpeg binary: 0.3.2 answers that by loading it. */
    public boolean isSupported() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler());
            return true;
        } catch (FFmpegNotSupportedException e) {
            return false;
        }
    }

    public void execute(String[] cmd, ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        ffmpeg.execute(cmd, handler);
    }
}
