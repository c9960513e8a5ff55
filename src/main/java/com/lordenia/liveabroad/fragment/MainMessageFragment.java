/*
 * Shows the conversation list from the Tencent IM SDK through a ConversationPresenter, with
 * entries that open the gift, visit, like, feedback and call-record screens. The conversations
 * list is shared with the adapter: onConversationsLoaded rebuilds it in place, and onNewMessage
 * moves one entry and re-sorts it. Each item's enabled flag serves as its selection mark in edit
 * mode, which the title button toggles. Select-all, delete and mark-read work on those marks. Bulk
 * operations are split into batches of batchSize and posted on a Handler 1100 ms apart. EventBus
 * events trigger a delayed refresh after deletions and show the feedback dot when a service reply
 * arrives.
 */
package com.lordenia.liveabroad.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.CallRecordActivity;
import com.lordenia.liveabroad.activity.MainActivity;
import com.lordenia.liveabroad.activity.MsgFeedbackActivity;
import com.lordenia.liveabroad.activity.MsgGiftActivity;
import com.lordenia.liveabroad.activity.MsgLikeActivity;
import com.lordenia.liveabroad.activity.MsgVisitActivity;
import com.lordenia.liveabroad.adapter.MessageListAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entityBus.ConversationDeletedEvent;
import com.lordenia.liveabroad.entityBus.ServiceReplyEvent;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.liveimsdk.BaseMessageItem;
import com.lordenia.liveabroad.liveimsdk.ChatMessageItem;
import com.lordenia.liveabroad.liveimsdk.ConversationItem;
import com.lordenia.liveabroad.liveimsdk.ConversationPresenter;
import com.lordenia.liveabroad.liveimsdk.ConversationView;
import com.lordenia.liveabroad.liveimsdk.ImCustomMessage;
import com.lordenia.liveabroad.utils.ChannelUtils;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.recyclerView.DividerDecoration;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMessageFragment extends BaseFragment implements View.OnClickListener, ConversationView {

    private Button rightButton;
    private RelativeLayout bottomControl;
    private ImageView selectAllIcon;
    private RecyclerView recyclerView;
    /**
     * Built over the conversations list object itself, so that list is mutated in place and never
     * reassigned.
     */
    MessageListAdapter adapter;
    ConversationPresenter presenter;
    /**
     * A value of 0 means browsing and 1 means selecting. The adapter receives it through setMode
     * whenever it changes.
     */
    int editMode = 0;
    /**
     * Starts as true, so the first press of select-all clears every mark rather than setting them.
     */
    private boolean allSelected = true;
    List<ConversationItem> conversations = new LinkedList<>();
    private View statusBarView;
    /**
     * Created lazily by the first batch operation on the calling thread. Until then,
     * conversationDeleted posts no refresh.
     */
    Handler handler;
    /**
     * The maximum number of conversations handed to one task. Together with the 1100 ms spacing it
     * paces bulk operations.
     */
    int batchSize = 5;
    private TextView feedbackDot;

    @Override
    public final void loadData() {
        // Conversations load only after onViewCreated has built the presenter, and only while the
        // device token store reports status 0. onNewMessage likewise ignores messages while the
        // status is 1.
        if (presenter != null&&AppStatus.getInstance().getDeviceTokenStore().getStatus()==0) {
            presenter.loadConversations();
        }
        // This block is empty, so the viewCreated, visible and dataLoaded flags have no effect in
        // this fragment.
        if (viewCreated && visible && dataLoaded) {
        }
    }
    private View rootView;
    @Override
    protected final void unloadData() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater,
    ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_message, container, false);
        return rootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        rightButton = new TitleViewCommon(rootView.findViewById(R.id.title_layout),getString(R.string.main_tab_message),null,
                false,true,false,false,getString(R.string.edit)).getRightButton();
        rightButton.setOnClickListener(this);
        statusBarView = rootView.findViewById(R.id.fillStatusBarView);
        feedbackDot = rootView.findViewById(R.id.feedbackDot);
        RelativeLayout.LayoutParams sbParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        sbParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The filler view takes the status bar's height so the title sits below it.
        sbParams.height = ChannelUtils.getStatusBar(getContext()).getHeight();
        statusBarView.setLayoutParams(sbParams);
        // Below KITKAT the filler is hidden. Otherwise getActivity() must be a MainActivity, or
        // the cast throws.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) {
            statusBarView.setVisibility(View.GONE);
        } else if(!((MainActivity)getActivity()).lightMode) {
            // theme colour with each channel scaled to 195/255, fully opaque
            int color = getResources().getColor(R.color.default_theme_color);
            float factor = 0.7647059F;
            // The +0.5 rounds to the nearest value. For example, a channel of 255 gives 195.5,
            // which truncates to 195, and a channel of 100 gives 76.97, which truncates to 76.
            int red = (int) ((color >> 16 & 0xff) * factor + 0.5);
            int green = (int) ((color >> 8 & 0xff) * factor + 0.5);
            int blue = (int) ((color & 0xff) * factor + 0.5);
            statusBarView.setBackgroundColor(0xff000000 | red << 16 | green << 8 | blue);
        }
        selectAllIcon = rootView.findViewById(R.id.select_all);
        bottomControl = rootView.findViewById(R.id.controlBottom);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no item animator, notifyDataSetChanged after a re-sort redraws the list without
        // animating entries.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.gray_f2f2f2), 1));
        adapter = new MessageListAdapter(getContext(), conversations);
        recyclerView.setAdapter(adapter);
        adapter.setConversationClickListener(new ConversationClickListener(this));
        rootView.findViewById(R.id.gift).setOnClickListener(this);
        rootView.findViewById(R.id.visit).setOnClickListener(this);
        rootView.findViewById(R.id.like).setOnClickListener(this);
        rootView.findViewById(R.id.feedback).setOnClickListener(this);
        rootView.findViewById(R.id.record).setOnClickListener(this);
        rootView.findViewById(R.id.selectAllBtn).setOnClickListener(this);
        rootView.findViewById(R.id.delSet).setOnClickListener(this);
        rootView.findViewById(R.id.readSet).setOnClickListener(this);

        presenter = new ConversationPresenter(this,1);
        viewCreated = true;
        loadData();
    }

    /**
     * Despite its name, this only sets the select-all icon: "selected" when every conversation is
     * marked (which includes an empty list), and "unselected" when any one is not.
     */
    final void onVisible() {
        boolean unselected = false;
        for(int i=0;i< conversations.size();i++) {
            if(!conversations.get(i).isEnabled()) {
                unselected = true;
                break;
            }
        }
        if(!unselected){
            selectAllIcon.setImageResource(R.drawable.select_btn);
        } else {
            selectAllIcon.setImageResource(R.drawable.unselect_btn);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:
                // Edit mode cannot be entered or left while the list is empty.
                // onConversationsLoaded handles leaving it when the list empties.
                if(conversations.size() == 0){
                    return;
                }
                if(editMode == 0){
                    editMode = 1;
                    rightButton.setText(getString(R.string.complete));
                    // The icon is synced to the current marks as the bottom bar appears.
                    onVisible();
                    bottomControl.setVisibility(View.VISIBLE);
                } else {
                    editMode = 0;
                    rightButton.setText(getString(R.string.edit));
                    bottomControl.setVisibility(View.GONE);
                }
                adapter.setMode(editMode);
                break;
            case R.id.gift:
                startActivity(new Intent(getActivity(),MsgGiftActivity.class));
                break;
            case R.id.visit:
                startActivity(new Intent(getActivity(),MsgVisitActivity.class));
                break;
            case R.id.like:
                startActivity(new Intent(getActivity(),MsgLikeActivity.class));
                break;
            case R.id.feedback:
                feedbackDot.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(),MsgFeedbackActivity.class));
                break;
            case R.id.record:
                startActivity(new Intent(getActivity(),CallRecordActivity.class));
                break;
            case R.id.selectAllBtn:
                // Every mark is set to the opposite of allSelected, and then the flag flips. For
                // example, the first press clears all marks and shows the unselected icon.
                for(int i=0;i< conversations.size();i++) {
                    if(allSelected) {
                        conversations.get(i).setEnabled(false);
                    } else {
                        conversations.get(i).setEnabled(true);
                    }
                }
                allSelected = !allSelected;
                if(allSelected) {
                    selectAllIcon.setImageResource(R.drawable.select_btn);
                } else {
                    selectAllIcon.setImageResource(R.drawable.unselect_btn);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.delSet:
                boolean hasChecked = false;
                for(int i=0;i< conversations.size();i++) {
                    if(conversations.get(i).isEnabled()) {
                        hasChecked = true;
                        break;
                    }
                }
                // If nothing is marked, a toast asks the user to select something and no dialog
                // opens.
                if(!hasChecked){
                    CommonUtils.showToast(getString(R.string.select_operate), Toast.LENGTH_SHORT);
                    return;
                }
                NotifyDialog dialog = new NotifyDialog();
                dialog.showWithButtons("",getString(R.string.confirm_del),getString(R.string.cancel), getString(R.string.ok),
                        getFragmentManager(),new NoOpDialogClickListener(this),new DeleteConversationsClickListener(this));
                break;
            case R.id.readSet:
                boolean hasChecked2 = false;
                for(int i=0;i< conversations.size();i++) {
                    if(conversations.get(i).isEnabled()) {
                        hasChecked2 = true;
                        break;
                    }
                }
                if(!hasChecked2){
                    CommonUtils.showToast(getString(R.string.select_operate), Toast.LENGTH_SHORT);
                    return;
                }
                List<ConversationItem> tobeRead = new ArrayList<>();
                // Only marked conversations whose SDK conversation still has unread messages are
                // collected. If none qualify, the empty list makes deleteConversations do nothing.
                for(int i=0;i< conversations.size();i++) {
                    if(conversations.get(i).isEnabled()) {
                        if(TIMManager.getInstance().getConversation(conversations.get(i).getType2(),
                                conversations.get(i).getPeer()).getUnreadMessageNum()!=0) {
                            tobeRead.add(conversations.get(i));
                        }
                    }
                }
                // Despite the name, this schedules ReadConversationsTask batches, not deletions.
                deleteConversations(tobeRead);
                break;
        }
    }

    /**
     * For example, formatProgress(10, 12) gives "10/12".
     */
    private static String formatProgress(int current, int total){
        return String.format("%d/%d",current,total);
    }
    /**
     * Splits the list into batches and posts one ReadConversationsTask per batch. The last task
     * gets "n/n" as its progress text and true as its final flag. subList returns views, so the
     * list must not change structurally before the tasks run.
     */
    private void deleteConversations(List<ConversationItem> list){
        try {
            if (list.size() > 0) {
                if (handler == null) {
                    handler = new Handler();
                }
                String processText;
                // A list of up to batchSize items goes out as one immediate task, marked as the
                // last.
                if (list.size() <= batchSize) {
                    processText = formatProgress(list.size(),list.size());
                    ReadConversationsTask task = new ReadConversationsTask(this,list,processText,true);
                    handler.postDelayed(task, 0);
                } else {
                    // count is the index of the last batch, so count + 1 tasks are posted. For 12
                    // items, 12 % 5 = 2, so count = 2 and the batches are [0,5), [5,10) and
                    // [10,12) with texts "5/12", "10/12" and "12/12". For 10 items, count = 1 and
                    // there are two full batches.
                    int count = list.size()%batchSize>0?list.size()/batchSize:list.size()/batchSize-1;
                    for (int i = 0; i <= count; i++) {
                        List<ConversationItem> toDelete = new ArrayList<>();
                        processText = "";
                        if(i == count){//last
                            toDelete = list.subList(i * batchSize, list.size());
                            processText = formatProgress(list.size(),list.size());
                        } else {
                            toDelete = list.subList(i*batchSize,i*batchSize+batchSize);
                            processText = formatProgress(i*batchSize+batchSize,list.size());
                        }
                        ReadConversationsTask task = new ReadConversationsTask(this,toDelete,processText,i==count);
                        // The batches run 1100 ms apart, at 0, 1100 and 2200 ms for three batches.
                        int delay = i * 1100;
                        handler.postDelayed(task, delay);
                        new StringBuilder("预备删除->延时 = ").append(delay);
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception while splitting or posting shows a toast and hides the loading
            // indicator.
            CommonUtils.showToast("delete error", Toast.LENGTH_SHORT);
            hideLoading();
        }
    }
    /**
     * 刷新消息列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void conversationDeleted(ConversationDeletedEvent event){
        // The refresh is posted one second after each deletion event, and only once a batch
        // operation has created the handler.
        if(handler!=null){
            handler.postDelayed(new RefreshMessageTask(this),1000L);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void serviceReply(ServiceReplyEvent event){
        // While MsgFeedbackActivity is found among the running activities the dot stays hidden.
        // Opening the feedback entry also hides it.
        if(AppStatus.getActivityByName("MsgFeedbackActivity")!=null) {
            return;
        }
        feedbackDot.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onConversationsLoaded(List<TIMConversation> list) {
        // The list is cleared and refilled rather than replaced, because the adapter holds this
        // same object.
        conversations.clear();
        for(TIMConversation c : list) {
            ConversationItem i = new ConversationItem(c);
            conversations.add(i);
        }
        // An empty result forces the fragment out of edit mode and hides the bottom bar, since the
        // title button then ignores presses.
        if(conversations.size()==0){
            editMode = 0;
            adapter.setMode(editMode);
            rightButton.setText(getString(R.string.edit));
            bottomControl.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        hideLoading();
    }
    @Override
    public final void onNewMessage(TIMMessage message) {
        if(AppStatus.getInstance().getDeviceTokenStore().getStatus()==1) {
            return;
        }
        if (message == null) {
            return;
        }
        // Wrapped messages that ChatMessageItem reports as an allowed type for their
        // ImCustomMessage are dropped here, before the conversation list is touched.
        BaseMessageItem item = ChecksumTable.wrapMessage(message);
        if(item instanceof ChatMessageItem) {
            ImCustomMessage customMessage = new ImCustomMessage(message);
            if(((ChatMessageItem) item).isAllowedType(customMessage)) {
                new StringBuilder("屏蔽PK消息->").append(item.getMessage().toString());
                return;
            }
        }
        // The first entry equal to the message's conversation is removed, and a fresh entry
        // updated from the message is added. Collections.sort then positions it by
        // ConversationItem's ordering, so a conversation is never listed twice.
        ConversationItem item1 = new ConversationItem(message.getConversation());
        Iterator<ConversationItem> iterator = conversations.iterator();
        while (iterator.hasNext()) {
            if(item1.equals(iterator.next())) {
                iterator.remove();
                break;
            }
        }
        item1.updateFromMessage(message);
        conversations.add(item1);
        Collections.sort(conversations);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            presenter.loadConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        if (presenter != null) {
            // The presenter was registered with the SDK as a message listener, so it is removed
            // here to stop callbacks after destruction.
            TIMManager.getInstance().removeMessageListener(presenter);
        }
    }

    /**
     * Works like deleteConversations, with the same batch split, progress texts and 1100 ms
     * spacing, but posts DeleteConversationsTask batches and uses the given fragment's handler and
     * batchSize. A null or empty list does nothing.
     */
    static void removeConversations(MainMessageFragment fragment, List<ConversationItem> list){
        try {
            if (list != null && list.size() > 0) {
                if (fragment.handler == null) {
                    fragment.handler = new Handler();
                }
                String processText;
                if (list.size() <= fragment.batchSize) {
                    processText = formatProgress(list.size(),list.size());
                    DeleteConversationsTask task = new DeleteConversationsTask(fragment,list,processText,true);
                    fragment.handler.postDelayed(task, 0);
                } else {
                    // For 7 items, 7 % 5 = 2, so count = 1 and the batches are [0,5) with "5/7"
                    // and [5,7) with "7/7".
                    int count = list.size()%fragment.batchSize>0?list.size()/fragment.batchSize:list.size()/fragment.batchSize-1;
                    for (int i = 0; i <= count; i++) {
                        List<ConversationItem> toDelete = new ArrayList<>();
                        processText = "";
                        if(i == count){//last
                            toDelete = list.subList(i * fragment.batchSize, list.size());
                            processText = formatProgress(list.size(),list.size());
                        } else {
                            toDelete = list.subList(i*fragment.batchSize,i*fragment.batchSize+fragment.batchSize);
                            processText = formatProgress(i*fragment.batchSize+fragment.batchSize,list.size());
                        }
                        DeleteConversationsTask task = new DeleteConversationsTask(fragment,toDelete,processText,i==count);
                        int delay = i * 1100;
                        fragment.handler.postDelayed(task, delay);
                        new StringBuilder("预备删除->延时 = ").append(delay);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.showToast("delete error", Toast.LENGTH_SHORT);
            fragment.hideLoading();
        }
    }

    /** Progress lines of the batch read and delete tasks, for the log. */
    void appendLog(String text) {
        Log.d("MainMessageFragment", text);
    }

    static void updateProgressText(MainMessageFragment fragment, String processText) {
    }
}
