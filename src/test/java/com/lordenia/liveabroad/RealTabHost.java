/*
 * Registers empty shadows for TabHost and TabHost.TabSpec so they replace Robolectric's own
 * shadows for those classes and the framework's real tab code runs; extending ShadowViewGroup
 * keeps the ordinary view-group shadow behaviour for the host.
 */
package com.lordenia.liveabroad;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own ShadowTabHost and ShadowTabSpec fake TabHost (indicators go onto the host instead
 * of the TabWidget, tab changes never reach the fragments). These two shadows, named in
 * robolectric.properties, take their place and implement nothing, so Android's real TabHost code runs
 * (the main screen's TabFragmentHost is one).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
