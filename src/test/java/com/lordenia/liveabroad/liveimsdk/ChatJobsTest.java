package com.lordenia.liveabroad.liveimsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.tencent.imsdk.LocalNetwork;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.Account;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Test
    public void explore() throws Exception {
        Account me = TestApp.signIn();
        Account peer = TestServer.get().state().newAccount();
        Intent intent = new Intent().putExtra("chatType", TIMConversationType.C2C)
                .putExtra("userName", String.valueOf(peer.userId)).putExtra("userNick", "peer");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TestApp.await(() -> chat.videoPrice >= 0);
        chat.chatInput.setInputText("hello");
        chat.findViewById(R.id.btn_send).performClick();
        TestApp.await(() -> LocalNetwork.getMessages(String.valueOf(peer.userId), TIMConversationType.C2C, String.valueOf(me.userId)).size() == 1);
        System.out.println("ROWS " + ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
    }
}
