/*
 * Raw-typed view callback for PK data that receives the loaded PkLiveData, a list of linkable
 * anchors, or an error as text.
 */
package com.lordenia.liveabroad.callback;

import com.lordenia.liveabroad.entity.LinkableAnchor;
import com.lordenia.liveabroad.entity.PkLiveData;
import com.lordenia.liveabroad.base.PresenterView;

import java.util.List;

public interface PkCallback extends PresenterView {
    void onPkDataLoaded(PkLiveData pkLiveData);

    void onError(String error);

    void onLinkableAnchorsLoaded(List<LinkableAnchor> list);
}
