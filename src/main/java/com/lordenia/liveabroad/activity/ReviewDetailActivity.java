/*
 * Shows the review outcome for a video passed as the serializable extra "video": a fixed icon and
 * the video's remark as the reason. It closes at once when the intent, its extras or the video is
 * missing. Layout, title and back button come from the BaseMvpActivity overrides below.
 */
package com.lordenia.liveabroad.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.VideoBean;
import com.lordenia.liveabroad.utils.GlideUtils;

public class ReviewDetailActivity extends BaseMvpActivity {

	@BindView(R.id.icon)
	ImageView icon;
	@BindView(R.id.tvStatus)
	TextView tvStatus;

	@BindView(R.id.tvReviewReason)
	TextView tvReviewReason;


	@Override
	protected final CharSequence getTitleText() {
		return getString(R.string.review_details);
	}

	@Override
	protected final void initData() {
		if (getIntent() == null) {
			finish();
			return;
		}
		if (getIntent().getExtras() == null) {
			finish();
			return;
		}
		if (getIntent().getExtras().getSerializable("video") == null) {
			finish();
			return;
		}
		VideoBean video = (VideoBean) getIntent().getExtras().getSerializable("video");
		if (video == null) {
			finish();
			return;
		}
		// The icon is the same drawable whatever the video, and the video's remark is used as the
		// reason text.
		GlideUtils.loadImage(ReviewDetailActivity.this, R.drawable.ic_review_x, icon);
		tvReviewReason.setText(video.getRemark());
	}

	@Override
	protected final boolean hasBackButton() {
		return true;
	}

	@Override
	protected final boolean hasTitleBar() {
		return true;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_review_detail;
	}
}
