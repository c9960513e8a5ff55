/*
 * Shows a matching animation while waiting for an arena opponent, and reacts to ArenaMatchEvent
 * posts from EventBus. setupViews registers for events, builds the presenter and starts
 * AnimMatchLayout with seven distinct random avatars. matchEvent then does one of two things: for
 * action 1 it shows a waiting state, and for any other action it stops the animation, shows the
 * opponent's head image and schedules a dismiss one second later. matchSuccess, set by matchEvent,
 * decides in onDismiss whether the host activity is finished. onDestroyView unregisters from
 * EventBus and cancels any pending dismiss.
 */
package com.lordenia.liveabroad.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.common.view.AnimMatchLayout;
import com.lordenia.liveabroad.entityBus.ArenaMatchEvent;
import com.lordenia.liveabroad.callback.RefreshOnlyCallback;
import com.lordenia.liveabroad.presenter.ReloadablePresenter;
import com.lordenia.liveabroad.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ArenaMatchDialog extends BaseDialogFragment<ReloadablePresenter>
        implements RefreshOnlyCallback<ReloadablePresenter> {

    @BindView(R.id.animMatchLayout)
    AnimMatchLayout animMatchLayout;
    @BindView(R.id.matchAvatar)
    ImageView matchAvatar;
    @BindView(R.id.tvMatching)
    TextView tvMatching;
    @BindView(R.id.tvMatchText)
    TextView tvMatchText;

    /**
     * Read by onDismiss. It stays false until an event with an action other than 1 arrives, so
     * closing the dialog before that finishes the host activity.
     */
    private boolean matchSuccess = false;
    private List<Integer> avatarResIds = new ArrayList<>();
    /**
     * Bound to the main Looper, so the delayed dismiss runs on the UI thread. onDestroyView clears
     * its pending callbacks.
     */
    private final Handler dismissHandler = new Handler(Looper.getMainLooper());

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_arena_match;
    }

    /**
     * Reached through RefreshOnlyCallback. It only resets the status label and leaves the
     * animation and avatar as they are.
     */
    @Override
    public final void onRefresh() {
        tvMatching.setText(R.string.start_matching);
    }


    @Override
    protected final void setupViews() {
        // Paired with unregister in onDestroyView. Events posted before this call are not
        // delivered to this dialog.
        EventBus.getDefault().register(this);
        presenter = new ReloadablePresenter(this, getActivity());
        animMatchLayout.setVisibility(View.GONE);
        // initAvatarViews indexes 0 to 14, so this list must hold at least 15 entries before it runs.
        avatarResIds.add(R.drawable.ran_avatar_1);
        avatarResIds.add(R.drawable.ran_avatar_2);
        avatarResIds.add(R.drawable.ran_avatar_3);
        avatarResIds.add(R.drawable.ran_avatar_4);
        avatarResIds.add(R.drawable.ran_avatar_5);
        avatarResIds.add(R.drawable.ran_avatar_6);
        avatarResIds.add(R.drawable.ran_avatar_7);
        avatarResIds.add(R.drawable.ran_avatar_8);
        avatarResIds.add(R.drawable.ran_avatar_9);
        avatarResIds.add(R.drawable.ran_avatar_10);
        avatarResIds.add(R.drawable.ran_avatar_11);
        avatarResIds.add(R.drawable.ran_avatar_12);
        avatarResIds.add(R.drawable.ran_avatar_13);
        avatarResIds.add(R.drawable.ran_avatar_14);
        avatarResIds.add(R.drawable.ran_avatar_15);
        animMatchLayout.addImageViews(initAvatarViews());
        animMatchLayout.setVisibility(View.VISIBLE);
        animMatchLayout.startMatch();
    }

    @Override
    protected final void setupListeners() {

    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. Action 1 marks the
     * presenter loaded and shows the placeholder ball with a waiting text. Any other action counts
     * as a successful match.
     */
    @Subscribe
    public void matchEvent(ArenaMatchEvent event) {
        if (event.getAction() == 1) {
            matchSuccess = false;
            // Each branch sets matchSuccess before its null check, so onDismiss sees the latest
            // outcome even when the views or the presenter are gone.
            if (presenter == null) return;
            presenter.markLoaded();
            GlideUtils.loadPlaceholderImage(getActivity(), R.drawable.white_ball, matchAvatar);
            tvMatchText.setText(R.string.waiting_to_match);
        } else {
            matchSuccess = true;
            if (animMatchLayout == null) return;
            animMatchLayout.stopMatch();
            tvMatching.setVisibility(View.GONE);
            GlideUtils.loadPlaceholderImage(getActivity(), event.getHead(), matchAvatar);
            tvMatchText.setText(R.string.match_success);
            // Closes the dialog one second after the matched avatar is shown; dismissHandler uses
            // the main Looper.
            dismissHandler.postDelayed(this::dismissAllowingStateLoss, 1000);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param dialog the dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(avatarResIds != null && avatarResIds.size() > 0) {
            avatarResIds.clear();
        }
        // A dismissal after a successful match leaves the activity running. Any other dismissal,
        // including the user closing the dialog while still matching, finishes it.
        if (!matchSuccess && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 初始化数据，7个值必须是不一样的，从15个头像中随机获取
     */
    private List<ImageView> initAvatarViews() {
        List<ImageView> imageViews = new ArrayList<>();
        List<Integer> idList = new ArrayList<>();
        // Draws indices 0 to 14 and redraws until it finds an unused one, so seven distinct
        // avatars come out. For example, after 3 and 9 are picked, a new draw of 9 is rejected and
        // drawn again. Asking for more than 15 would never end.
        for (int i = 0; i < 7; i++) {
            int index = new Random().nextInt(15);
            while (idList.contains(index)) {
                index = new Random().nextInt(15);
            }
            // idList holds indices, not resource ids, so uniqueness is by position in
            // avatarResIds.
            int avatarId = avatarResIds.get(index);
            idList.add(index);
            imageViews.add(animMatchLayout.createImageView(avatarId));
        }
        return imageViews;
    }

    @Override
    protected final int getStyleId() {
        return 0;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Removing pending callbacks stops the one-second dismissAllowingStateLoss from running
        // after the view is gone.
        dismissHandler.removeCallbacksAndMessages(null);
        animMatchLayout.onDestroy();
        super.onDestroyView();
    }

    @Override
    protected final int getAnimStyleId() {
        return 0;
    }
}
