/*
 * A producer calls write from any thread to queue PCM chunks, and one worker thread, made on the
 * first start, moves them into the AudioTrack. pause, finish and stop change volatile flags that
 * the worker reads on each loop. The object's monitor guards thread and track across those calls
 * and the worker's exit. init must run before start, or start only clears the paused flag.
 */
package com.dalnora.pack.utils.alisound;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Streams 16-bit mono PCM to an AudioTrack on its own thread. After finish(true), the listener's
 * onPlayOver comes once every queued chunk has been written.
 */
public class AudioPlayer {
    private final PlaybackListener listener;
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private AudioTrack track;
    private Thread thread;
    private volatile boolean paused;
    private volatile boolean finished;

    public AudioPlayer(PlaybackListener listener) {
        this.listener = listener;
    }

    public void init(int sampleRate) {
        int size = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is never smaller than sampleRate / 5 bytes. At 16000 Hz that is 3200 bytes:
        // 1600 16-bit mono samples, or 0.1 s of sound.
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, sampleRate / 5), AudioTrack.MODE_STREAM);
    }

    /** Starts or resumes playback. */
    public synchronized void start() {
        paused = false;
        if (track == null) {
            return;
        }
        track.play();
        // A resume after pause reuses the running worker, so onPlayStart fires only when a new
        // worker starts.
        if (thread != null) {
            return;
        }
        thread = new Thread(this::run, "audio-player");
        thread.start();
        listener.onPlayStart();
    }

    public void write(byte[] data) {
        queue.offer(data);
    }

    public synchronized void pause() {
        paused = true;
        if (track != null) {
            track.pause();
        }
    }

    /** Marks that no more data comes; playback ends once the queue is drained. */
    public synchronized void finish(boolean done) {
        finished = done;
        // No worker is running and nothing is queued, so no worker would ever report the end;
        // report it here and reset the flag.
        if (done && thread == null && queue.isEmpty()) {
            finished = false;
            listener.onPlayOver();
        }
    }

    /** Drops queued audio and stops at once, without onPlayOver. */
    public synchronized void stop() {
        queue.clear();
        finished = false;
        if (thread != null) {
            thread.interrupt();
            // Clearing the field lets the next start make a new worker. If the old worker is still
            // running, it finds it is no longer the current thread and exits quietly.
            thread = null;
        }
        if (track != null) {
            track.pause();
            track.flush();
        }
    }

    private void run() {
        Thread self = Thread.currentThread();
        try {
            while (!self.isInterrupted()) {
                // While paused, nothing is polled, so queued chunks wait. The 20 ms poll timeout
                // lets the loop recheck the flags and the interrupt even when no data comes.
                byte[] data = paused ? null : queue.poll(20, TimeUnit.MILLISECONDS);
                if (data != null) {
                    track.write(data, 0, data.length);
                } else if (paused) {
                    Thread.sleep(20);
                } else if (finished && queue.isEmpty()) {
                    break;
                }
            }
        } catch (InterruptedException e) {
            // An interrupt comes from stop, which has already cleaned up, so the worker leaves
            // without onPlayOver.
            return;
        }
        synchronized (this) {
            // A stale worker replaced through stop and start must not stop the new worker's track
            // or clear its state.
            if (thread != self) {
                return;
            }
            thread = null;
            finished = false;
            track.stop();
        }
        // Called outside the lock, so listener code never runs while the monitor is held.
        listener.onPlayOver();
    }
}
