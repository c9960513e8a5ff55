/*
 * Opens feedback from the Me tab and checks the chat both ways over LocalNetwork. A listener
 * registered in setUp for the service user's id collects the JSON of every custom element that
 * reaches that user. The test sends text, then a camera picture, reading each arrival from that
 * list. answer() sends a reply back the other way as a C2C message from the service id to the
 * user. rowText forces a layout so the chat list's rows can be read. setUp must run before the
 * test because it signs in and resolves the service id, and tearDown removes the same listener
 * instance afterwards.
 */
package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.fragment.MeTab.lastToast;
import static com.lordenia.liveabroad.fragment.MeTab.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.fragment.MeTab;
import com.tencent.imsdk.LocalNetwork;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import appserver.Account;
import appserver.AppServer;

/**
 * Feedback to customer service (job 14.10) from the Me tab: the chat goes over the IM stand-in to
 * the service user the handshake names, who answers; pictures are uploaded (107) first.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    private AppServer server;
    private Account me;
    private String service;
    /**
     * Written by the desk listener and read by the test's polling awaits, so a concurrent-safe
     * list is used.
     */
    private final List<JSONObject> received = new CopyOnWriteArrayList<>();
    /**
     * Held in a field so tearDown removes the very instance setUp registered; a fresh method
     * reference would be a different object.
     */
    private final TIMMessageListener desk = this::receive;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // Storage and camera permissions are granted up front because the picture step goes
        // through camera capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // External storage is reported as mounted, which the camera capture step relies on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        me = TestApp.signIn();
        // LocalNetwork addresses users by string ids, so the server's numeric systemUserId is
        // turned into one.
        service = String.valueOf(server.state().systemUserId);
        LocalNetwork.addMessageListener(service, desk);
    }

    @After
    public void tearDown() {
        LocalNetwork.removeMessageListener(service, desk);
    }

    /** The service desk reads what reaches it: the feedback JSON of each custom element. */
    private boolean receive(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            for (int i = 0; i < message.getElementCount(); i++) {
                TIMElem elem = message.getElement(i);
                if (elem instanceof TIMCustomElem) {
                    // Each custom element's bytes are read as UTF-8 JSON, and the sender is added
                    // so the test can check who sent the message.
                    JSONObject json = JSON.parseObject(new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8));
                    json.put("sender", message.getSender());
                    received.add(json);
                }
            }
        }
        return false;
    }

    /** The service desk answers the user in the feedback format (custom type 14). */
    private void answer(String text) {
        JSONObject content = new JSONObject();
        content.put("im_custom_type", 14);
        content.put("content", text);
        content.put("image", "");
        content.put("im_custom_idfrom", server.state().systemUserId);
        content.put("im_custom_idto", me.userId);
        TIMMessage message = new TIMMessage();
        // The reply has an empty text element ahead of the custom one; only the custom element
        // carries the feedback JSON built above.
        message.addElement(new TIMTextElem());
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(content.toJSONString().getBytes(StandardCharsets.UTF_8));
        message.addElement(elem);
        // Sent from the service id to the user's id, so it arrives as a one-to-one message from
        // customer service.
        LocalNetwork.sendC2C(service, String.valueOf(me.userId), message);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Measuring and laying out at 1080x1920 matches the w360dp-h640dp screen at xxhdpi (360×3,
        // 640×3), so view holders exist for the rows read below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Gives null when the row is not laid out, so the assertion reports a mismatch instead of
        // throwing.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void job14_10_feedbackChat_textAndPictureReachServiceWhoAnswers() throws Exception {
        MeTab tab = MeTab.open();
        Intent open = tab.tap(R.id.penson_feedback);
        assertEquals(MsgFeedbackActivity.class.getName(), open.getComponent().getClassName());
        MsgFeedbackActivity chat = Robolectric.buildActivity(MsgFeedbackActivity.class, open).setup().get();
        RecyclerView list = chat.findViewById(R.id.list);
        EditText input = chat.findViewById(R.id.input);
        TestApp.assertOnScreen(chat, input);
        TestApp.assertOnScreen(chat, chat.findViewById(R.id.btn_image));

        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // An empty send only shows the toast; the later wait for received.size() == 1 confirms it
        // sent nothing to the desk.
        assertEquals("nothing typed", string(R.string.chat_msg_empty), lastToast());

        input.setText("Calls drop after a minute");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestApp.await(() -> received.size() == 1);
        JSONObject sent = received.get(0);
        assertEquals(String.valueOf(me.userId), sent.getString("sender"));
        assertEquals(14, sent.getIntValue("im_custom_type"));
        assertEquals("Calls drop after a minute", sent.getString("content"));
        assertEquals(me.userId, sent.getIntValue("im_custom_idfrom"));
        // A successful send clears the input and shows the user's own message as the first row,
        // right-aligned.
        assertEquals("", input.getText().toString());
        assertEquals("Calls drop after a minute", rowText(list, 0, R.id.rightText));

        answer("Thanks, we are looking into it");
        // The answer appears as a second row, in the left-hand text view.
        TestApp.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Thanks, we are looking into it", rowText(list, 1, R.id.leftText));

        chat.findViewById(R.id.btn_image).performClick();
        // The picture is taken through the popup's capture option, and answerCamera supplies the
        // camera result to the chat.
        MeTab.photoPopup().getContentView().findViewById(R.id.fromCapture).performClick();
        MeTab.answerCamera(chat);
        TestApp.await(() -> received.size() == 2);
        String image = received.get(1).getString("image");
        // The picture is uploaded before it is sent, so its message carries a server file URL
        // rather than a local path.
        assertTrue(image, image.startsWith(server.url() + "/files/"));
        // The part after server.url() + "/files/" is the key into the server's files map; for a
        // URL ending in /files/abc the key is abc, and that file must have come in through command
        // 107.
        assertEquals(107, server.state().files.get(image.substring((server.url() + "/files/").length())).command);
        // Two texts plus the picture make three rows.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
