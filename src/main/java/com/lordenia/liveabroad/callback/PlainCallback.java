/*
 * Raw-typed PresenterView extension that adds no methods of its own.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.base.PresenterView;

public interface PlainCallback extends PresenterView {
}
