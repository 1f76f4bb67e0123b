package com.fenmevik.io.spin.music;

import android.content.Context;
import android.media.MediaPlayer;

import com.fenmevik.io.R;

/**
 * Holds one lazily created player per clip, shared across the app until release().
 */
public class MusicPlayer {
    private static MediaPlayer mediaPlayerSpin;
    private static MediaPlayer mediaPlayerCongra;

    // Return MediaPlayer instance for spin music
    public static MediaPlayer getSpinInstance(Context context) {
        if (mediaPlayerSpin == null) {
            // MediaPlayer.create returns null on failure. The field then stays null and the next
            // call retries.
            mediaPlayerSpin = MediaPlayer.create(context, R.raw.spinner); // Spin music
        }
        return mediaPlayerSpin;
    }

    // Return MediaPlayer instance for congratulations music
    public static MediaPlayer getCongraInstance(Context context) {
        if (mediaPlayerCongra == null) {
            mediaPlayerCongra = MediaPlayer.create(context, R.raw.congratulations); // Congratulations music
        }
        return mediaPlayerCongra;
    }

    // Play spin music
    public static void playSpinMusic() {
        // Does nothing until getSpinInstance has been called, and again after release().
        if (mediaPlayerSpin != null) {
            mediaPlayerSpin.start(); // Starts spin music
        }
    }

    // Play congratulations music
    public static void playCongraMusic() {
        if (mediaPlayerCongra != null) {
            mediaPlayerCongra.start(); // Starts congra music
        }
    }

    // Stop spin music
    public static void stopSpinMusic() {
        if (mediaPlayerSpin != null) {
            // Pause plus seekTo(0) instead of stop() leaves the player able to start() again
            // without prepare().
            mediaPlayerSpin.pause(); // Pause spin music
            mediaPlayerSpin.seekTo(0); // Reset playback to beginning
        }
    }

    // Stop congratulations music
    public static void stopCongraMusic() {
        if (mediaPlayerCongra != null) {
            mediaPlayerCongra.pause(); // Pause congra music
            mediaPlayerCongra.seekTo(0); // Reset playback to beginning
        }
    }

    // Release MediaPlayer resources for both instances
    public static void release() {
        // After release, the getters must be called again before playing.
        if (mediaPlayerSpin != null) {
            mediaPlayerSpin.release(); // Release spin music resources
            mediaPlayerSpin = null;
        }
        if (mediaPlayerCongra != null) {
            mediaPlayerCongra.release(); // Release congra music resources
            mediaPlayerCongra = null;
        }
    }
}
