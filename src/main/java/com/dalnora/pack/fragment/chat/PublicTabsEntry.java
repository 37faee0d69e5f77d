package com.dalnora.pack.fragment.chat;

/**
 * Target for the /behaviors/info reply; its fields are read from the JSON elsewhere.
 */
public class PublicTabsEntry {
}
