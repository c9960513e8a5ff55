package com.lordenia.liveabroad.dialog;

import com.lordenia.liveabroad.entity.CodapayExtra;

/**
 * Receives a CodapayExtra result together with an int type code.
 */
public interface CodapayExtraCallback {
    void callback(CodapayExtra codapayExtra, int type);
}
