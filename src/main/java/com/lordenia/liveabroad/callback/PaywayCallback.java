/*
 * View callback for a gold purchase screen that receives payment ways, the bank list and the gold
 * packs, each through its own method, plus a separate finished signal.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.entity.BuyGoldBean;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.base.PresenterView;

import java.util.List;

public interface PaywayCallback<T> extends PresenterView<T> {

    void onPaywaysLoaded(List<Payway> list);

    void onBanksLoaded(List<CodapayBank> list);

    void onGoldPacksLoaded(List<BuyGoldBean> list);

    void onFinished();
}
