package com.dalnora.pack.fragment.mockexam.withspeak.event;

/**
 * Asks what plays on a speak-with page to stop.
 */
public class StopPlaybackEvent {
}
