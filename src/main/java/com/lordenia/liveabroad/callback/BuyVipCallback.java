/*
 * View callback for a VIP purchase screen that receives the BuyvipBean data, the payment ways and
 * the bank list, each through its own method, plus a separate finished signal.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.entity.BuyvipBean;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.base.PresenterView;

import java.util.List;

public interface BuyVipCallback<T> extends PresenterView<T> {

    void onBuyVipLoaded(BuyvipBean buyvipBean);

    void onPaywaysLoaded(List<Payway> list);

    void onBanksLoaded(List<CodapayBank> list);

    void onFinished();
}
