// Part of the server replacement for the app's own API server (see AppServer): the room messages
// the server sends. A live room's chat is an IM group (the in-process IM network of the Tencent IM
// stand-in, com.tencent.imsdk.LocalNetwork); the server makes it when a room opens and speaks in it
// as the system account, so every member (the host, the viewers, the sender) gets the message.
// A message is a text element plus a custom element {"group_custom_type": n, "param": {...}}, the
// form the app's qav.im.ImManager reads. Without the Android runtime (the server started on its
// own) there is no IM network and nothing is sent.
package appserver;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.LocalNetwork;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;

final class RoomIm {

    private RoomIm() {
    }

    /** Makes the room's group with the host as first member; the system account joins to speak. */
    static void createGroup(String groupId, String hostId, String systemId) {
        try {
            LocalNetwork.createGroup(groupId, hostId);
            LocalNetwork.joinGroup(systemId, groupId);
        } catch (LinkageError e) {
            // no IM network in this process
        }
    }

    /** Sends a custom room message of the given type to the group. */
    static void send(ServerState state, String groupId, int type, JSONObject param, String text) {
        JSONObject custom = new JSONObject(true);
        custom.put("group_custom_type", type);
        custom.put("param", param);
        try {
            TIMMessage msg = new TIMMessage();
            TIMTextElem textElem = new TIMTextElem();
            textElem.setText(text == null ? "" : text);
            msg.addElement(textElem);
            TIMCustomElem customElem = new TIMCustomElem();
            customElem.setData(custom.toJSONString().getBytes(StandardCharsets.UTF_8));
            msg.addElement(customElem);
            LocalNetwork.sendGroup(String.valueOf(state.systemUserId), groupId, msg);
        } catch (LinkageError e) {
            // no IM network in this process
        }
    }
}
