/*
 * Pages MainFragment instances for a pager, one for each entry of the chat list, or of the audio
 * room list when type is 2. Fragment adds and removals from instantiateItem and destroyItem are
 * gathered in one lazily opened transaction. finishUpdate commits that transaction immediately and
 * then clears it, in step with the pager's instantiate, destroy and finish cycle. Every page
 * starts with its user-visible hint off, and setPrimaryItem moves the menu and visibility hints to
 * the page currently in front.
 */
package com.lordenia.liveabroad.adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.fragment.MainFragment;

import java.util.ArrayList;
import java.util.List;

public class VerticalViewPagerAdapter extends PagerAdapter {

    private ArrayList<ChatListItem> chatList;
    private ArrayList<AudioRoom> roomList;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment currentFragment = null;
    /**
     * Type 2 pages through roomList, and any other value pages through chatList.
     */
    private int type;

    public VerticalViewPagerAdapter(FragmentManager manager, int type) {
        this.type = type;
        fragmentManager = manager;
    }

    public final void setChatList(List<ChatListItem> list) {
        if (list == null) {
            return;
        }
        // A null argument keeps the previous list. Otherwise the entries are copied into a new
        // list, and the pager is not notified.
        chatList = new ArrayList<>();
        chatList.addAll(list);
    }

    public final void addChatList(List<ChatListItem> list) {
        // Appending only works once setChatList has created the list; before that the call does
        // nothing.
        if (chatList != null) {
            chatList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public final void setRoomList(List<AudioRoom> roomList) {
        if (roomList == null) {
            return;
        }
        this.roomList = new ArrayList<>();
        this.roomList.addAll(roomList);
    }

    public final List<ChatListItem> getChatList() {
        return chatList;
    }

    @Override
    public int getCount() {
        switch (type) {
            case 1:
                return chatList == null ? 0 : chatList.size();
            case 2:
                return roomList == null ? 0 : roomList.size();
            default:
                return chatList == null ? 0 : chatList.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        if (type != 2) {
            Log.w("MainFragment", "Manifragment0");
            MainFragment fragment = new MainFragment();

            if (chatList != null) {
                if (chatList.size() > 0) {
                    // Each chat page receives its own position plus the whole chat list. A
                    // position past the end gets an empty bundle.
                    Bundle bundle = new Bundle();
                    if (position < chatList.size()) {
                        bundle.putInt("position", position);
                        bundle.putSerializable("list", chatList);
                    }
                    fragment.setArguments(bundle);
                }
            }
            transaction.add(container.getId(), fragment, makeFragmentTag(container.getId(), position));
            fragment.setUserVisibleHint(false);
            return fragment;
        } else {
            AudioRoom room = roomList.get(position);
            // Room pages are built from the room's record id, anchor id and token, so roomList
            // must already hold an entry at this position.
            MainFragment fragment = MainFragment.newInstance(room.getRecordId(), room.getAnchorId(), room.getToken());
            transaction.add(container.getId(), fragment, makeFragmentTag(container.getId(), position));
            fragment.setUserVisibleHint(false);
            return fragment;
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }

        transaction.detach((Fragment) object);
        transaction.remove((Fragment) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    private static String makeFragmentTag(int viewId, int index) {
        // The view id and the index are joined with no separator, e.g. container 12 and page 3
        // give android:switcher:123.
        return "android:switcher:" + viewId + index;
    }


    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Commits all queued adds and removals synchronously, even after state has been saved. It
        // then drops the transaction so the next cycle opens a fresh one.
        if (this.transaction != null) {
            this.transaction.commitNowAllowingStateLoss();
            this.transaction = null;
        }
    }
}
