/*
 * Shows a pop-up built from a FloatingPush: an image, a button label and a close time counted down
 * by a timer. newInstance stores the push in the arguments, and initData reads it back, fills the
 * views and starts the timer. Clicks either dismiss or open an activity chosen by the push type.
 * onDismiss cancels the timer, so each path out through dismiss stops the countdown.
 */
package com.lordenia.liveabroad.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.activity.QavGuestActivity;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.umeng.entity.FloatingPush;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OperationDialog extends BaseDialogFragment {
  @BindView(R.id.ivImage)
  ImageView ivImage;
  @BindView(R.id.button)
  Button button;
  @BindView(R.id.close)
  ImageView close;
  @BindView(R.id.tvTime)
  TextView tvTime;
  @BindView(R.id.rootLayout)
  FrameLayout rootLayout;
  private FloatingPush pushData;
  private CountDownTimer countDownTimer;

  /**
   * The push is stored as a Serializable argument under the "data" key, so a recreated fragment
   * still has it.
   */
  public static OperationDialog newInstance(FloatingPush pushData) {
    OperationDialog fragment = new OperationDialog();
    Bundle args = new Bundle();
    args.putSerializable("data", pushData);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void setupViews() {
  }

  @Override
  protected void initData() {
    // Without arguments or push data there is nothing to show, so the dialog closes before
    // touching any view.
    if (getArguments() == null) {
      dismiss();
      return;
    }
    pushData = (FloatingPush)getArguments().getSerializable("data");
    if (pushData == null) {
      dismiss();
      return;
    }
    // For a close time of 5 the label reads "5 S", and the timer below runs 5000 ms in 1000 ms
    // steps.
    tvTime.setText(String.format("%d S", pushData.getCloseTime()));
    // counts down the close time in one-second ticks
    countDownTimer = new OperationCountDownTimer(this,
            pushData.getCloseTime() * 1000,
            1000L);
    GlideUtils.loadImage(getActivity(), pushData.getPopupImg(), ivImage);
    button.setText(pushData.getButtonText());
    countDownTimer.start();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_operation;
  }

  @Override
  protected int getAnimStyle() {
    return R.style.arena_result_dialog_anim;
  }

  @Override
  protected int getThemeStyle() {
    return 0;
  }

  @OnClick({R.id.button, R.id.close, R.id.rootLayout})
  public void onViewClicked(View view) {
    // Taps on the background and on the close icon only dismiss; only the button can open another
    // page.
    switch (view.getId()) {
      case R.id.rootLayout:
      case R.id.close:
        dismiss();
        break;
      case R.id.button:
        Bundle bundle = new Bundle();
        // 3 opens a user's home page, 4 opens a guest room
        switch (pushData.getType()) {
          case 3:
            bundle.putInt("id", pushData.getParamId());
            startTargetActivity(bundle, PersonHomeActivity.class);
            break;
          case 4:
            // The guest activity takes a list of entries plus a position. Here the list holds one
            // entry built from the push's id and image, so position 0 selects it.
            ChatListItem chatListItem = new ChatListItem(pushData.getParamId(), pushData.getPopupImg());
            List<ChatListItem> list = new ArrayList<>();
            list.add(chatListItem);
            bundle.putInt("position", 0);
            bundle.putInt("page", 0);
            bundle.putInt("type", 0);
            bundle.putSerializable("idList", (Serializable)list);
            startTargetActivity(bundle, QavGuestActivity.class);
            break;
          default:
            break;
        }
        // Push types other than 3 and 4 also reach this line, so a tap on the button always closes
        // the dialog.
        dismiss();
      default:
        break;
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Cancelling before super keeps the timer from calling back into a dismissed dialog. Nulling
    // the field makes a second dismiss skip this block.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    super.onDismiss(dialog);
  }

  private void startTargetActivity(Bundle bundle, Class<?> cls) {
    Intent intent = new Intent(getActivity(), cls);
    intent.putExtras(bundle);
    // The intent is started only while the fragment is still attached to an activity.
    if(getActivity() != null) {
      getActivity().startActivity(intent);
    }
  }
}
