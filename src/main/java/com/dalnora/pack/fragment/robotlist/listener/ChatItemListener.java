package com.dalnora.pack.fragment.robotlist.listener;

import com.dalnora.pack.fragment.chat.ChatEntry;

/**
 * Callback for five row actions on a chat entry; pos is the row position the entry was shown at.
 */
public interface ChatItemListener {

    void onEntryActionOne(int pos, ChatEntry entry);

    void onEntryActionTwo(int pos, ChatEntry entry);

    void onEntryActionThree(int pos, ChatEntry entry);

    void onEntryActionFour(int pos, ChatEntry entry);

    void onEntryActionFive(int pos, ChatEntry entry);
}
