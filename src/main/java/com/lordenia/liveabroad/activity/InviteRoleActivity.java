/*
 * Static help screen: the base class builds a title bar and back button from these overrides, and
 * initData loads one bundled image into the view bound by ButterKnife.
 */
package com.lordenia.liveabroad.activity;

import android.widget.ImageView;

import butterknife.BindView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.utils.GlideUtils;

public class InviteRoleActivity extends BaseMvpActivity {
    @BindView(R.id.imageView)
    ImageView imageView;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_invite_role;
    }

    @Override
    protected final boolean hasTitleBar() {
        return true;
    }

    @Override
    protected final CharSequence getTitleText() {
        // The title is a literal here, not a string resource, so it does not follow the app's
        // language resources.
        return "邀请赚钱";
    }

    @Override
    protected final boolean hasBackButton() {
        return true;
    }

    @Override
    protected final void initData() {
        GlideUtils.loadImage(this,R.drawable.image_invite_role,imageView);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
