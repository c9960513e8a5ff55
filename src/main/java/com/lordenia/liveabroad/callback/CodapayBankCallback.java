/*
 * View callback, built on PresenterView, that receives the loaded list of CodapayBank entries in
 * one call.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.base.PresenterView;

import java.util.List;

public interface CodapayBankCallback<T> extends PresenterView<T> {
    void onBanksLoaded(List<CodapayBank> list);
}
