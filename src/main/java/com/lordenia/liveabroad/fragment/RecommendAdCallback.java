/*
 * Decides what happens each time the recommend list's adapter asks for more items: pause behind a
 * timed lock, or load the next page.
 */
package com.lordenia.liveabroad.fragment;

import com.lordenia.liveabroad.adapter.BaseAdapter.OnAutoRefreshListener;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.utils.CountDownButtonTimer;

final class RecommendAdCallback implements OnAutoRefreshListener {
    final MainFirstRecommendItemFragment fragment;

    RecommendAdCallback(MainFirstRecommendItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAutoRefresh(boolean isAll) {
        // Locks only when all of these hold: lookNum and lockTime are positive (lookNum > 0 also
        // keeps the modulo from dividing by zero), the item count is a multiple of lookNum, isAll
        // is false, the user type is not 1 and the lock flag is 0. Example: with lookNum 10, 20
        // items lock and 25 items load the next page.
        if (fragment.lookNum > 0 && fragment.lockTime > 0 && fragment.userAdapter.getItemSize() % fragment.lookNum == 0 && (!isAll)
                && AppStatus.getInstance().getDataManager().getUserType() != 1 && AppStatus.getInstance().getDeviceTokenStore().getLockFlag() == 0) {
            fragment.userAdapter.showLock();
            //启动倒计时
            fragment.loadingDialog2 = new CountDownButtonTimer(fragment.lockTime * 1000 + 100, 1000L, fragment.limitTipView, "*");
            fragment.loadingDialog2.start();
            // After lockTime seconds the runnable only hides the lock; this branch requests no
            // further page.
            fragment.handler.postDelayed(new CountdownResumeRunnable(this), fragment.lockTime * 1000);
        } else {
            //继续加载数据
            fragment.pageNum++;
            fragment.requestUserList();
        }
    }
}
