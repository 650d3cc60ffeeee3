/*
 * Selects the position after the last message, so the chat list shows its newest entry.
 */
package com.jalvelin.jalvelin.action.msg;

class ScrollToBottomTask implements Runnable {
    final ChatAction chat;

    ScrollToBottomTask(ChatAction chatAction) {
        chat = chatAction;
    }

    @Override
    public void run() {
        try {
            chat.listView.setSelection(chat.messages.size() + 1);
        } catch (Exception e) {

        }
    }
}
