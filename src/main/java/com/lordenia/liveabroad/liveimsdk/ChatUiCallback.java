package com.lordenia.liveabroad.liveimsdk;

/**
 * A screen other than ChatActivity that follows one IM conversation through ChatPresenter (the call
 * screen reads the peer's call-control and gift messages this way): it gets the same message
 * operations as a chat screen.
 */
public interface ChatUiCallback extends ChatView {
}
