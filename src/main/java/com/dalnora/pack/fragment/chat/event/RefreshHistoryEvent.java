package com.dalnora.pack.fragment.chat.event;

/**
 * Asks the chat to reload its history.
 */
public class RefreshHistoryEvent {
}
