/*
 * Events an application receives from ImManager: connection changes, log lines, parsed group
 * messages with their custom type, and C2C messages.
 */
package com.lordenia.liveabroad.qav.im;

import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.liveimsdk.ImCustomMessage;

public interface ImEventListener {
    void onConnected();

    void onDisconnected();

    void onLog(String log);

    void onGroupMessage(ImLvbItem item, int group_custom_type);

    void onC2CMessage(String id, String data, ImCustomMessage msg);
}
