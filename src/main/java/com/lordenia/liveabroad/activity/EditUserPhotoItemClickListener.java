/*
 * Handles taps on a photo in EditUserActivity. It records which photo and position were tapped and
 * then shows the photo action popup.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.OnItemClickListener;
import com.lordenia.liveabroad.entity.PhotoBean;
import com.lordenia.liveabroad.popupwindow.PaymentConfirmPopWindow;

final class EditUserPhotoItemClickListener implements OnItemClickListener {
    private EditUserActivity activity;

    EditUserPhotoItemClickListener(EditUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position, Object object) {
        PhotoBean photoBean = (PhotoBean) object;
        // Photos with status 0 are ignored, so no popup opens for them.
        if (photoBean.getStatus() == 0) {
            return;
        }
        // photoId and position are stored on the activity before the popup appears, because the
        // popup is given the activity, not the photo.
        activity.photoId = photoBean.getPhotoId();
        activity.position = position;
        // The popup is created on the first tap, and later taps reuse it and call show(); on the
        // creating tap no show() call is made here.
        if (activity.photoPopup == null) {
            activity.photoPopup = new PaymentConfirmPopWindow(activity,
                    activity,
                    activity.findViewById(R.id.content),
                    activity.findViewById(R.id.view_popwindow_bg));
        } else {
            activity.photoPopup.show();
        }
    }
}
