package com.dalnora.pack.fragment.chat.event;

/**
 * Asks the chat to cancel its running stream.
 */
public class StopStreamEvent {
}
