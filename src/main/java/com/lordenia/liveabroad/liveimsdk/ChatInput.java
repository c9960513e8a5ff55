/*
 * Provides the chat input bar: it inflates im_chat_input, registers itself as click and text
 * listener on its controls, and moves between the more panel, text keyboard, hold-to-talk voice
 * and emoji modes through switchInputMode, which always tears down the current mode before setting
 * up the new one. Typing toggles the add and send buttons through hasText and updateButtons. Most
 * actions first pass checkSendAllowed, which reads AppStatus config and user info and blocks paid
 * chat when the balance is empty. Results go to the ChatView set by setCallback as scrollToBottom,
 * startSendVoice/endSendVoice or numbered removeMessage codes, so setCallback must run before the
 * user can tap anything.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.ViewPagerAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.utils.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatInput
        extends RelativeLayout
        implements TextWatcher,
        View.OnClickListener {
    /**
     * Sent with the RECORD_AUDIO permission request; the code that handles the permission result
     * has to match this value.
     */
    private final int requestCode = 100;
    int flag = 0;
    /**
     * Read by updateVoicePanel to choose between the pressed look with startSendVoice and the
     * normal look with endSendVoice.
     */
    boolean voicePressed;
    private List<List<String>> emojiGroups;      // 表情分组
    List<FaceAdapter> emojiAdapters;             // 表情适配器
    ViewPager emojiPager;
    /**
     * Holds a blank page, then one grid per emoji group, then another blank page, in that order.
     */
    ArrayList<View> emojiPages;            // 表情的滑也
    private LinearLayout textPanel;            // 文字或语音
    private ImageButton addButton;             // 新增（更多面板）
    private Button sendButton;                 // 发送
    private ImageButton voiceButton;           // 语音
    private ImageButton emoticonButton;        // 表情
    private LinearLayout morePanel;                // 图片、金币、礼物等大按钮
    private TextView videoTag;                 // 呼叫视频
    private TextView giftTag;                  // 聊天送礼
    private ImageButton keyboardButton;        // 键盘
    private boolean hasText;                   // 是否有文字
    private LinearLayout emoticonPanel;            // 表情
    /**
     * Mode values act as 1-based indexes into ChatModeIndexMap.ordinalMap inside switchInputMode.
     */
    private int inputMode = ChatConstants.MODE_NONE;           // 开始输入模式
    TextView voicePanel;                 // 语音 按下说话
    EditText inputField;                   // 编辑
    ChatView actions;
    /**
     * The emoji pager is built the first time emoticon mode is entered, then reused on later
     * visits.
     */
    private boolean emoticonLoaded;
    private ChatToolListener listener;
    private int callbackType = 0;
    private int voiceFlag = 1;
    private int goldCount = 0;

    public ChatInput(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor inflates the layout and wires the controls; the one-argument
     * constructor reaches it, but the three-argument constructor on its own only calls super and
     * leaves every view field null.
     */
    public ChatInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.im_chat_input, this);
        this.textPanel = this.findViewById(R.id.text_panel);
        this.addButton = this.findViewById(R.id.btn_add);
        this.addButton.setOnClickListener(this);
        this.sendButton = this.findViewById(R.id.btn_send);
        this.sendButton.setOnClickListener(this);
        this.voiceButton = this.findViewById(R.id.btn_voice);
        this.voiceButton.setOnClickListener(this);
        this.emoticonButton = this.findViewById(R.id.btnEmoticon);
        this.emoticonButton.setOnClickListener(this);
        this.morePanel = this.findViewById(R.id.morePanel);
        this.videoTag = this.findViewById(R.id.tvVideoTag);
        this.giftTag = this.findViewById(R.id.tvGiftTag);
        AppStatus.getInstance();
        // A chat-hidden config value of 1 hides the video-call tag; the video and audio buttons
        // are hidden further down under the same check.
        if (AppStatus.getAppConfig().getChatHidden() == 1) {
            this.videoTag.setVisibility(View.GONE);
        }
        this.videoTag.setOnClickListener(view -> onVideoTagClicked(view));
        this.giftTag.setOnClickListener(view -> onGiftTagClicked(view));
        // hasText still holds its default false here, so the add button shows and the send button
        // hides.
        updateButtons();
        this.keyboardButton = this.findViewById(R.id.btn_keyboard);
        this.keyboardButton.setOnClickListener(this);
        this.voicePanel = this.findViewById(R.id.voice_panel);
        this.voicePanel.setOnTouchListener(new VoiceTouchListener(this));
        this.inputField = this.findViewById(R.id.input);
        this.inputField.addTextChangedListener(this);
        this.inputField.setOnFocusChangeListener(new InputFocusListener(this));
        this.hasText = this.inputField.getText().length() != 0;
        this.emoticonPanel = this.findViewById(R.id.emoticonPanel);
        this.findViewById(R.id.btn_photo).setOnClickListener(this);
        this.findViewById(R.id.btn_coin).setOnClickListener(this);
        this.findViewById(R.id.btn_gift).setOnClickListener(this);
        this.findViewById(R.id.btn_video).setOnClickListener(this);
        this.findViewById(R.id.btn_audio).setOnClickListener(this);
        ViewClickUtils.setEmptyClickListener(this.findViewById(R.id.btn_video), 2000L, this);
        ViewClickUtils.setEmptyClickListener(this.findViewById(R.id.btn_audio), 2000L, this);
        AppStatus.getInstance();
        if (AppStatus.getAppConfig().getChatHidden() == 1) {
            this.findViewById(R.id.btn_video).setVisibility(View.GONE);
            this.findViewById(R.id.btn_audio).setVisibility(View.GONE);
        }
    }

    /**
     * Created with no explicit Looper, so it posts to the looper of the thread that builds the
     * view; cancelPending clears its queue.
     */
    private Handler handler = new Handler();

    public ChatInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setListener(ChatToolListener listener) {
        this.listener = listener;
    }

    private void onVideoTagClicked(View v) {
        if (this.listener != null) {
            this.listener.onToolClick(R.id.tvVideoTag);
        }
    }

    private void onGiftTagClicked(View v) {
        if (this.listener != null) {
            this.listener.onToolClick(R.id.tvGiftTag);
        }
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it hides the old mode's views, records
     * the new mode, then shows the new one. Mapped cases are 1 for the more panel, 2 for text, 3
     * for voice and 4 for emoji. For example, going from text to emoji hides the soft keyboard,
     * clears focus on the field, then builds the pager if needed and shows the emoji panel.
     */
    final void switchInputMode(int mode) {
        if (mode == this.inputMode) {
            return;
        }

        // clear current mode
        switch (ChatModeIndexMap.ordinalMap[this.inputMode - 1]) {
            case 1:
                this.morePanel.setVisibility(GONE);
                break;
            case 2:
                // Text mode uses the EditText, so we hide virtual keyboard here.
                InputMethodManager inputMethodManager = (InputMethodManager) this.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the window token of the focused view; clearing
                // focus afterwards keeps the field from reopening the keyboard.
                View view = ((Activity) this.getContext()).getCurrentFocus();
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                this.inputField.clearFocus();
                break;
            case 3:
                this.voicePanel.setVisibility(GONE);
                this.textPanel.setVisibility(VISIBLE);
                this.voiceButton.setVisibility(VISIBLE);
                this.keyboardButton.setVisibility(GONE);
                break;
            case 4:
                this.emoticonPanel.setVisibility(GONE);
                break;
            default:
                break;
        }

        // set up mode
        switch (ChatModeIndexMap.ordinalMap[(this.inputMode = mode) - 1]) {
            case 1:
                this.morePanel.setVisibility(VISIBLE);
                break;
            case 2:
                // The keyboard is requested only if the field actually took focus.
                if (this.inputField.requestFocus()) {
                    ((InputMethodManager) this.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(this.inputField, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case 3:
                this.voicePanel.setVisibility(VISIBLE);
                this.textPanel.setVisibility(GONE);
                this.voiceButton.setVisibility(GONE);
                this.keyboardButton.setVisibility(VISIBLE);
                break;
            case 4:
                if (!this.emoticonLoaded && this.emoticonPanel != null) {
                    this.emojiGroups = EmojiManager.getInstance().emojiPages;
                    this.emojiPager = this.findViewById(R.id.vPagerEmoji);
                    this.emojiPages = new ArrayList<>();
                    // Blank pages pad both ends of the pager. With 3 groups there are 5 pages at
                    // indices 0 to 4, the grids sit at 1 to 3, and setCurrentItem(1) opens on the
                    // first grid.
                    View firstPage = new View(this.getContext());
                    firstPage.setBackgroundColor(0);
                    this.emojiPages.add(firstPage);
                    this.emojiAdapters = new ArrayList<>();

                    for (int i = 0; i < this.emojiGroups.size(); ++i) {
                        GridView gridView = new GridView(this.getContext());
                        FaceAdapter adapter = new FaceAdapter(this.getContext(), this.emojiGroups.get(i));
                        gridView.setAdapter(adapter);
                        this.emojiAdapters.add(adapter);
                        gridView.setOnItemClickListener(new EmojiItemClickListener(this));
                        gridView.setBackgroundColor(0);
                        // 2 is GridView.STRETCH_COLUMN_WIDTH, so the 7 columns share the full row
                        // width.
                        gridView.setStretchMode(2);
                        gridView.setCacheColorHint(0);
                        gridView.setNumColumns(7);
                        gridView.setHorizontalSpacing(1);
                        gridView.setVerticalSpacing(1);
                        gridView.setPadding(5, 0, 5, 0);
                        // A transparent selector suppresses the press highlight on emoji cells.
                        gridView.setSelector(new ColorDrawable(0));
                        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        gridView.setLayoutParams(params);
                        gridView.setGravity(Gravity.CENTER);
                        this.emojiPages.add(gridView);
                    }

                    View lastPage = new View(this.getContext());
                    lastPage.setBackgroundColor(0);
                    this.emojiPages.add(lastPage);
                    this.emojiPager.setAdapter(new ViewPagerAdapter(this.emojiPages));
                    this.emojiPager.setCurrentItem(1);
                    this.emojiPager.setOnPageChangeListener(new EmojiPageChangeListener(this));
                    this.emoticonLoaded = true;
                }

                this.emoticonPanel.setVisibility(VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * actions is used without null checks in onClick, checkSendAllowed and updateVoicePanel, so it
     * must be set before any of them can run.
     */
    public final void setCallback(ChatView actions, int type) {
        this.actions = actions;
        this.callbackType = type;
    }

    /**
     * The argument is ignored; the call only sets voiceFlag to 0.
     */
    public final void disableVoice(int v) {
        this.voiceFlag = 0;
    }

    /**
     * Sets the priced hint only when all four paid-chat conditions in checkSendAllowed hold and
     * count is above 0; otherwise the existing hint stays. For count 5, comment_gold_hint is
     * formatted with 5.
     */
    public final void setGoldCount(int count) {
        this.goldCount = count;
        AppStatus.getInstance();
        if (AppStatus.getAppConfig().getChatHidden() != 1) {
            AppStatus.getInstance();
            if (AppStatus.getUserInfo().getFreeChatFlag() != 1) {
                AppStatus.getInstance();
                if (AppStatus.getUserInfo().getChatExemptFlag() != 1) {
                    AppStatus.getInstance();
                    if (AppStatus.getUserInfo().getChatBalance() <= 0) {
                        if (count > 0) {
                            String s = String.format(this.getContext().getString(R.string.comment_gold_hint), count);
                            this.inputField.setHint(s);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Null or empty text counts as no text, which brings back the add button.
        this.hasText = s != null && s.length() > 0;
        this.updateButtons();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateButtons() {
        if (this.hasText) {
            this.addButton.setVisibility(GONE);
            this.sendButton.setVisibility(VISIBLE);
        } else {
            this.addButton.setVisibility(VISIBLE);
            this.sendButton.setVisibility(GONE);
        }

    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) this.getContext();
        // Clicks are dispatched by view id. Photo, voice, keyboard, emoji and send are gated by
        // checkSendAllowed; coin, gift, video and audio are not. removeMessage codes are 1 photo,
        // 2 coin, 3 gift, 4 video and 5 audio.
        int id = v.getId();
        if (id == R.id.btn_send) {
            if (!this.checkSendAllowed()) {
                return;
            }
            // In this method a send only scrolls the chat to the bottom.
            this.actions.scrollToBottom();
        } else if (id == R.id.btn_add) {
            // The add button toggles between the more panel and text mode.
            this.switchInputMode(this.inputMode == ChatConstants.MODE_MORE ? ChatConstants.MODE_TEXT : ChatConstants.MODE_MORE);
        } else if (id == R.id.btn_voice) {
            if (!this.checkSendAllowed()) {
                return;
            }
            if (activity != null) {
                // Voice mode opens only when the record permission is already held.
                requestRecordaudio(activity);
            }

        } else if (id == R.id.btn_keyboard) {
            if (!this.checkSendAllowed()) {
                return;
            }
            this.switchInputMode(ChatConstants.MODE_TEXT);
        } else if (id == R.id.btnEmoticon) {
            if (!this.checkSendAllowed()) {
                return;
            }
            this.switchInputMode(this.inputMode == ChatConstants.MODE_EMOTICON ? ChatConstants.MODE_TEXT : ChatConstants.MODE_EMOTICON);
        } else if (id == R.id.btn_photo) {
            if (!this.checkSendAllowed()) {
                return;
            }
            if (activity != null) {
                this.actions.removeMessage(1);
            }
        } else if (id == R.id.btn_coin) {
            if (activity != null) {
                this.actions.removeMessage(2);
            }
        } else if (id == R.id.btn_gift) {
            if (activity != null) {
                this.actions.removeMessage(3);
            }
        } else if (id == R.id.btn_video) {
            // The button is disabled, and EnableVideoButtonTask is posted to run 300 ms later.
            this.findViewById(R.id.btn_video).setEnabled(false);
            this.handler.postDelayed(new EnableVideoButtonTask(this), 300L);
            if (activity != null) {
                this.actions.removeMessage(4);
            }
        } else if (id == R.id.btn_audio) {
            // Same 300 ms disable-and-post pattern as the video button, using
            // EnableAudioButtonTask.
            this.findViewById(R.id.btn_audio).setEnabled(false);
            this.handler.postDelayed(new EnableAudioButtonTask(this), 300L);
            if (activity != null) {
                this.actions.removeMessage(5);
            }
        }

    }

    /**
     * Blocks only when chat is not hidden, the user has neither the free-chat nor the exempt flag
     * set, and the chat balance is 0 or less. In that case it notifies actions with code 6. A
     * balance of 0 with no flags returns false; a balance of 3 returns true.
     */
    private boolean checkSendAllowed() {
        AppStatus.getInstance();
        if (AppStatus.getAppConfig().getChatHidden() != 1) {
            AppStatus.getInstance();
            if (AppStatus.getUserInfo().getFreeChatFlag() != 1) {
                AppStatus.getInstance();
                if (AppStatus.getUserInfo().getChatExemptFlag() != 1) {
                    AppStatus.getInstance();
                    if (AppStatus.getUserInfo().getChatBalance() <= 0) {
                        this.actions.removeMessage(6);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public final Editable getInputText() {
        return this.inputField.getText();
    }

    public final void setInputText(String text) {
        this.inputField.setText(text);
    }

    public final void setInputMode(int mode) {
        this.switchInputMode(mode);
    }

    /**
     * Drops every queued callback and message on the handler, including the delayed re-enable
     * tasks posted from onClick.
     */
    public final void cancelPending() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

    }

    // 根据按下状态更新语音按钮，并通知开始或结束录音
    static void updateVoicePanel(ChatInput input) {
        // Reached only when actions is set; both branches update the label and background before
        // calling the ChatView.
        if (input.voicePressed) {
            input.voicePanel.setText(input.getResources().getString(R.string.chat_release_send));
            input.voicePanel.setBackgroundResource(R.drawable.im_btn_voice_pressed);
            input.actions.startSendVoice();
            return;
        }
        input.voicePanel.setText(input.getResources().getString(R.string.chat_press_talk));
        input.voicePanel.setBackgroundResource(R.drawable.im_btn_voice_normal);
        input.actions.endSendVoice();
    }

    /**
     * On API 23 and above a missing RECORD_AUDIO grant triggers a permission request and leaves
     * the mode unchanged, so the user has to tap voice again after granting. Below API 23 it
     * switches to voice mode directly.
     */
    private void requestRecordaudio(Activity activity) {
        boolean ishighVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        boolean hasRecordAudio = true;
        if (ishighVersion) {
            if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
                hasRecordAudio = false;
            }
        }
        // 有权限
        if (hasRecordAudio) {
            this.switchInputMode(ChatConstants.MODE_VOICE);
        }

    }

}
