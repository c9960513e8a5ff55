/*
 * Pager adapter over two parallel lists, fragments and their tab titles. addFragment appends to
 * both, so index i of each belongs together. destroyItem is overridden to do nothing, so pages
 * leaving the pager are never removed by this adapter.
 */
package com.lordenia.liveabroad.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapterEx extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<CharSequence> titles = new ArrayList<>();

    public FragmentPagerAdapterEx(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists are stored by reference. The titles list needs at least as many entries as the
     * fragments list, or getPageTitle throws for the extra pages.
     */
    public FragmentPagerAdapterEx(FragmentManager fm, List<Fragment> fragments, List<CharSequence> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public final void addFragment(Fragment fragment, CharSequence title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // do nothing
    }
}
