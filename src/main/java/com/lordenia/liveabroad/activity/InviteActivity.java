/*
 * Shows the user's invite earnings and hosts two FragmentInvite tabs, created with type 1 and type
 * 2. Command 3009 fills the diamond, reward and invite counts, the withdraw threshold, and the
 * share title, text, logo and link. The withdraw button opens ExchargeActivity only when the
 * diamond count reaches the threshold, and a RESULT_OK return reloads the figures. The invite
 * button opens a share sheet whose choices go back into onClick and are passed to ShareManager
 * with a channel code. Which code is used depends on the AppStatus flags.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.ShareManager;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.chat.callback.ShareCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.dialog.PopupWindowHelper;
import com.lordenia.liveabroad.fragment.FragmentInvite;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * One onClick switch serves both the page buttons and the share sheet rows, since all of them
 * register this activity.
 */
public class InviteActivity extends BaseActivity implements OkGoCallback, View.OnClickListener, ShareCallback {

    private ViewPager viewPager;
    private FragmentInvite rankFragment;
    private FragmentInvite personFragment;
    private TabLayout tabLayout;
    private FragmentPagerAdapterEx pagerAdapter;


    private TextView coinNumText;
    private TextView salaryAllText;
    private TextView personSumText;
    private TextView getButton;
    private TextView inviteButton;


    private ApiClient presenter;

    /**
     * Both counters are placeholders until the 3009 reply. With the defaults, 0 < 20000, so the
     * withdraw button shows the tip dialog.
     */
    private int diamondCount = 0;
    private int withdrawLimit = 20000;

    /**
     * The four share fields are null until the 3009 reply arrives, and share calls made before
     * then pass those nulls on.
     */
    private String shareLogo;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;

    /**
     * A new sheet is built on every invite tap; the channel and cancel cases dismiss this latest
     * one.
     */
    private PopupWindowHelper shareDialog;

    /**
     * Created on the first channel tap and reused afterwards.
     */
    private ShareManager sharePresenter;


    @Override
    protected final void initPage() {
        super.initPage();
        setContentView(R.layout.activity_invite);
        presenter = new ApiClient(this, this);
        TitleViewCommon titleViewCommon = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.person_item_invite), getResources().getColor(R.color.white), false, true, true, false, getResources().getString(R.string.person_item_invite_record));
        titleViewCommon.getLeftLayout().setOnClickListener(view -> {
            finish();
        });
        titleViewCommon.getRightButton().setOnClickListener(v -> {
            Intent intent = new Intent(this, ExchargeRecordActivity.class);
            startActivity(intent);
        });

        coinNumText = findViewById(R.id.my_coin_num);
        salaryAllText = findViewById(R.id.salary_all);
        personSumText = findViewById(R.id.penson_sum);
        getButton = findViewById(R.id.bt_get);
        inviteButton = findViewById(R.id.bt_invite);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        getButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        pagerAdapter = new FragmentPagerAdapterEx(getSupportFragmentManager());
        rankFragment = new FragmentInvite();
        personFragment = new FragmentInvite();
        // Each fragment gets its own Bundle, so the two tabs differ only by type.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        rankFragment.setArguments(bundle1);
        personFragment.setArguments(bundle2);
        // Adding order sets the tab order, so the rank tab (type 1) is at index 0, which
        // setCurrentItem selects.
        pagerAdapter.addFragment(rankFragment, getString(R.string.invite_rank_title));
        pagerAdapter.addFragment(personFragment, getString(R.string.invite_person_title));
        viewPager.setAdapter(pagerAdapter);
        // The tab titles come from the adapter's page titles registered above.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);


        findViewById(R.id.tvInviteRole).setOnClickListener(this::openInviteRole);
        loadInviteInfo();
    }

    private void openInviteRole(View view) {
        Intent intent = new Intent(this, InviteRoleActivity.class);
        startActivity(intent);
    }


    private void loadInviteInfo() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 3009);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // The request body is empty; the reply is handled in okGoSuccess under command 3009.
            presenter.sendCommand(3009, jsonObject, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 3009);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get:
                // With 15000 diamonds and a limit of 20000, the dialog shows that limit and
                // returns. With 20000 or more, the exchange screen opens.
                if (diamondCount < withdrawLimit) {
                    NotifyDialog notifyDialog = new NotifyDialog();
                    // The listener is empty, so the button only closes the dialog.
                    notifyDialog.showWithListener(getString(R.string.tip_title), String.format(getString(R.string.invite_dialog_tips), withdrawLimit), getString(R.string.ok), false, getSupportFragmentManager(), (dialog, which) -> {

                    });
                    return;
                }
                Intent intent = new Intent(InviteActivity.this, ExchargeActivity.class);
                // Request code 1 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 1);
                break;
            case R.id.bt_invite:

                View shareView = null;
                // This layout choice also excludes statusOnline 6. The share handlers below apply
                // the same test, so the codes match the sheet shown.
                if (AppStatus.statusOffline == 2 && AppStatus.statusOnline != 3 && AppStatus.statusOnline != 6) {
                    shareView = LayoutInflater.from(this).inflate(R.layout.cutom_share_view, null);
                } else {
                    shareView = LayoutInflater.from(this).inflate(R.layout.cutom_share_view_en, null);
                }

                // The rows register this activity, so their clicks come back through the cases
                // below.
                shareDialog = new PopupWindowHelper(this, shareView);
                shareView.findViewById(R.id.weixin_layout).setOnClickListener(this);
                shareView.findViewById(R.id.pengyouquan_layout).setOnClickListener(this);
                // The QQ Zone row is hidden but still wired, so its case only runs if the row is
                // made visible.
                shareView.findViewById(R.id.qqzone_layout).setVisibility(View.GONE);
                shareView.findViewById(R.id.qqzone_layout).setOnClickListener(this);
                shareView.findViewById(R.id.qq_layout).setOnClickListener(this);
                shareView.findViewById(R.id.cancel_share).setOnClickListener(this);
                shareDialog.showAtBottom(findViewById(R.id.rl_invite));
                break;

            case R.id.cancel_share:
                shareDialog.dismissPopup();
                break;
            case R.id.pengyouquan_layout:
                shareDialog.dismissPopup();
                if (sharePresenter == null) {
                    sharePresenter = new ShareManager(this, this);
                }
                if (AppStatus.statusOffline == 2 && AppStatus.statusOnline != 3 && AppStatus.statusOnline != 6) {
                    // With the first layout, the codes are 4, 1, 2 and 3 for this row, QQ, QQ Zone
                    // and WeChat. The other layout uses 6, 8, 7 and 5.
                    sharePresenter.share(4, shareTitle, shareContent, shareLogo, shareUrl);
                } else {
                    sharePresenter.share(6, shareTitle, shareContent, shareLogo, shareUrl);
                }

                break;
            case R.id.qq_layout:
                shareDialog.dismissPopup();

                if (sharePresenter == null) {
                    sharePresenter = new ShareManager(this, this);
                }
                if (AppStatus.statusOffline == 2 && AppStatus.statusOnline != 3 && AppStatus.statusOnline != 6) {
                    sharePresenter.share(1, shareTitle, shareContent, shareLogo, shareUrl);
                } else {
                    sharePresenter.share(8, shareTitle, shareContent, shareLogo, shareUrl);
                }
                break;
            case R.id.qqzone_layout:
                shareDialog.dismissPopup();

                if (sharePresenter == null) {
                    sharePresenter = new ShareManager(this, this);
                }
                if (AppStatus.statusOffline == 2 && AppStatus.statusOnline != 3 && AppStatus.statusOnline != 6) {
                    sharePresenter.share(2, shareTitle, shareContent, shareLogo, shareUrl);
                } else {
                    sharePresenter.share(7, shareTitle, shareContent, shareLogo, shareUrl);
                }
                break;
            case R.id.weixin_layout:
                shareDialog.dismissPopup();
                if (sharePresenter == null) {
                    sharePresenter = new ShareManager(this, this);
                }
                if (AppStatus.statusOffline == 2 && AppStatus.statusOnline != 3 && AppStatus.statusOnline != 6) {
                    sharePresenter.share(3, shareTitle, shareContent, shareLogo, shareUrl);
                } else {
                    sharePresenter.share(5, shareTitle, shareContent, shareLogo, shareUrl);
                }
                break;
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response _response, int command, Object requestId) {

        if (command == 3009) {
            // These feed the check in the bt_get case. optInt gives 0 for a missing key, so a
            // reply without withdrawLimit makes 0 < 0 false and opens the exchange screen.
            diamondCount = response.optInt("diamond");
            withdrawLimit = response.optInt("withdrawLimit");
            coinNumText.setText(response.optInt("diamond") + "");
            salaryAllText.setText(response.optInt("inviteRewardSum") + "");
            personSumText.setText(response.optInt("inviteNum") + "");

            // The share fields are read from a nested share object in the same reply.
            JSONObject share = response.optJSONObject("share");
            shareUrl = share.optString("url");
            shareLogo = share.optString("logo");
            shareContent = share.optString("content");
            shareTitle = share.optString("title");

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the exchange screen (request code 1) reloads the balances;
        // a cancel keeps the old figures.
        if (resultCode == RESULT_OK && requestCode == 1) {
            loadInviteInfo();
        }
    }

    @Override
    public void okGoError(int errorCode, String desc, int command) {
        // Shows the given text, or a generic service message when it is empty; the code and
        // command do not change the outcome.
        if (!TextUtils.isEmpty(desc)) {
            CommonUtils.showToast(desc, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public final void onShareResult(int result) {
        // Only result 1 produces feedback; any other result is silent.
        if (result == 1) {
            CommonUtils.showToast(getString(R.string.share_success), Toast.LENGTH_SHORT);
        }
    }
}
