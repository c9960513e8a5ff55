package com.lordenia.liveabroad.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * The main screen's tab host: each tab shows one fragment (androidx FragmentTabHost). When the
 * layout gives it no TabWidget of its own, it builds the page area on top and the tab bar at the
 * bottom, the page area carrying the container id passed to setup(). Once on screen, switching tabs
 * hides the other tabs' fragments and shows the chosen one (added on its first visit), so each tab's
 * fragment keeps its view (FragmentTabHost itself detaches it and builds its view again).
 */
public class TabFragmentHost extends FragmentTabHost {
    private final Map<String, Class<?>> tabClasses = new HashMap<>();
    private final Map<String, Bundle> tabArgs = new HashMap<>();
    private FragmentManager manager;
    private int containerId;

    public TabFragmentHost(Context context) {
        super(context);
    }

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        this.manager = manager;
        this.containerId = containerId;
        if (findViewById(android.R.id.tabs) == null) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            FrameLayout tabContent = new FrameLayout(context);
            tabContent.setId(android.R.id.tabcontent);
            column.addView(tabContent, new LinearLayout.LayoutParams(0, 0, 0));

            FrameLayout pages = new FrameLayout(context);
            pages.setId(containerId);
            column.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

            TabWidget tabWidget = new TabWidget(context);
            tabWidget.setId(android.R.id.tabs);
            tabWidget.setOrientation(LinearLayout.HORIZONTAL);
            column.addView(tabWidget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        }
        super.setup(context, manager, containerId);
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabClasses.put(tabSpec.getTag(), clss);
        tabArgs.put(tabSpec.getTag(), args);
        super.addTab(tabSpec, clss, args);
    }

    @Override
    public void onTabChanged(String tabId) {
        if (!isAttachedToWindow()) {
            super.onTabChanged(tabId);
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        for (String tag : tabClasses.keySet()) {
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment != null && !tag.equals(tabId)) {
                transaction.hide(fragment);
            }
        }
        Fragment chosen = manager.findFragmentByTag(tabId);
        if (chosen == null) {
            chosen = manager.getFragmentFactory().instantiate(getContext().getClassLoader(), tabClasses.get(tabId).getName());
            chosen.setArguments(tabArgs.get(tabId));
            transaction.add(containerId, chosen, tabId);
        } else {
            if (chosen.isDetached()) {
                transaction.attach(chosen);
            }
            transaction.show(chosen);
        }
        transaction.commit();
    }
}
