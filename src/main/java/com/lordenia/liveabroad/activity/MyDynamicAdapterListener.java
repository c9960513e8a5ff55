/*
 * Connects the post list's row callbacks to MyDynamicActivity. A click starts
 * DynamicDetailActivity with the whole DynamicBean under the "DynamicBean" extra. A delete goes
 * through a NotifyDialog before MyDynamicActivity.deleteDynamic runs. onReport and onLike are
 * empty.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.DynamicItemListener;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entity.DynamicBean;

/**
 * Row actions in the user's own posts: a tap opens the post with its comments, delete asks for
 * confirmation and then sends command 5002 (MyDynamicActivity reloads on its answer). Like and
 * report do not apply to one's own posts.
 */
final class MyDynamicAdapterListener implements DynamicItemListener {
    private MyDynamicActivity activity;

    MyDynamicAdapterListener(MyDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(DynamicBean entity) {
        // The bean is sent inside the intent, so for putExtra to accept it DynamicBean has to be
        // Serializable or Parcelable.
        activity.startActivity(new Intent(activity, DynamicDetailActivity.class).putExtra("DynamicBean", entity));
    }

    @Override
    public void onReport() {

    }

    @Override
    public void onDelete(int dynamicId) {
        // The dialog has no title. Cancel only dismisses it, while OK calls deleteDynamic with the
        // id captured here, so the post that gets deleted is the one the user confirmed.
        new NotifyDialog().showWithButtons("",
                activity.getString(R.string.confirm_del),
                activity.getString(R.string.cancel),
                activity.getString(R.string.ok),
                activity.getSupportFragmentManager(),
                (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> MyDynamicActivity.deleteDynamic(activity, dynamicId));
    }

    @Override
    public void onLike(int dynamicId) {

    }
}
