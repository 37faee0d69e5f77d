/*
 * Callbacks for per-message chat actions, each given the adapter position and the ChatEntry the
 * action was started from.
 */
package com.dalnora.pack.fragment.robotlist.listener;

import com.dalnora.pack.fragment.chat.ChatEntry;

public interface ChatItemListener {

    void onTranslateClick(int pos, ChatEntry entry);

    void onRequestExampleClick(int pos, ChatEntry entry);

    void onPolishClick(int pos, ChatEntry entry);

    void onSendExampleClick(int pos, ChatEntry entry);

    void onGrammarCheckClick(int pos, ChatEntry entry);
}
