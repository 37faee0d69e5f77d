package com.dalnora.pack.utils.alisound;

/**
 * Told when AudioPlayer starts playing and when all queued audio has been played.
 */
public interface PlaybackListener {
    void onPlayStart();

    /**
     * Runs on the "audio-player" thread, or on finish's caller when no thread runs.
     */
    void onPlayOver();
}
