/*
 * Base for scrollable pages. Subclasses supply a visibility hook and the scrolling view, alongside
 * the ScrollableChild contract.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

import com.lordenia.liveabroad.utils.scrollablelayout.ScrollableChild;

public abstract class BaseFragmentScroll extends BaseFragment implements ScrollableChild {

    public abstract void onVisible();

    /** The page's scrolling list. */
    public abstract View getRecyclerView();
}
