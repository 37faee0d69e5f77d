package com.dalnora.pack.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a text aloud through NuiTtsManager one segment at a time: sentences joined up to
 * MAX_LENGTH characters. onStarted comes with the first segment's start, onFinished after the last
 * one ends. NuiTtsManager.stop() ends the chain, since it drops the listener that moves it on.
 */
public class TtsSegmentPlayer {
    private static final int MAX_LENGTH = 200;

    public static void speakText(String text, SpeakTextListener listener) {
        // split always returns at least one segment, so index 0 exists.
        speakSegment(split(text), 0, listener);
    }

    private static void speakSegment(List<String> segments, int index, SpeakTextListener listener) {
        NuiTtsManager.getInstance().speak(segments.get(index), new NuiTtsManager.TtsPlaybackListener() {
            // over keeps a second onPlayOver for this segment from starting the next segment
            // twice.
            private boolean over;

            @Override
            public void onPlayStart() {
                if (index == 0 && listener != null) {
                    listener.onStarted();
                }
            }

            @Override
            public void onPlayOver() {
                if (over) {
                    return;
                }
                over = true;
                if (index + 1 < segments.size()) {
                    speakSegment(segments, index + 1, listener);
                } else if (listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    private static List<String> split(String text) {
        List<String> segments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        // The lookbehind keeps each delimiter at the end of its sentence: "Hi. Yo!" gives "Hi."
        // and " Yo!".
        for (String sentence : String.valueOf(text).split("(?<=[.!?;。！？；\\n])")) {
            if (current.length() > 0 && current.length() + sentence.length() > MAX_LENGTH) {
                segments.add(current.toString());
                current.setLength(0);
            }
            current.append(sentence);
            // A sentence longer than MAX_LENGTH is cut: 450 characters give 200, 200 and 50, and
            // the 50 carry on.
            while (current.length() > MAX_LENGTH) {
                segments.add(current.substring(0, MAX_LENGTH));
                current.delete(0, MAX_LENGTH);
            }
        }
        // Empty text still gives one segment, so speakSegment has an index 0.
        if (current.length() > 0 || segments.isEmpty()) {
            segments.add(current.toString());
        }
        return segments;
    }

    public interface SpeakTextListener {
        void onStarted();

        void onFinished();
    }
}
