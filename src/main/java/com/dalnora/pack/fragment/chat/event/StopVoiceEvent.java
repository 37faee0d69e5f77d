package com.dalnora.pack.fragment.chat.event;

/**
 * Asks the chat to stop reading aloud.
 */
public class StopVoiceEvent {
}
