/*
 * Builds a mixed list: an optional banner carousel row, an optional arena entry row, then one cell
 * per live room. The layout comes from three pieces of state (banners, arena and liveItems), so
 * getItemViewType, getItemCount and the position offset in onBindViewHolder must agree: banners
 * take row 0, the arena takes the next row, and live items follow. Live-cover taps and the arena
 * enter button both report through OnTabSelectListener; the arena close button removes the arena
 * row. When attached to a grid, LiveHotSpanSizeLookup is installed as its span lookup.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.ArenaExtrance;
import com.lordenia.liveabroad.entity.BannerItem;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentLiveHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    private final int typeBanner = 1;
    private final int typeLive = 2;
    private final int typeArena = 3;
    Context context;
    /**
     * A single carousel adapter is kept across binds, so rebinding the banner row only swaps its
     * items.
     */
    private LoopViewPagerBannerAdapter bannerAdapter;//轮播图adapter
    private ArrayList<ChatListItem> liveItems = new ArrayList<>();
    private List<BannerItem> banners = new ArrayList<>();
    private ArenaExtrance arena;
    private OnTabSelectListener listener;

    public FragmentLiveHotAdapter(Context context) {
        this.context = context;
    }

    public final void setListener(OnTabSelectListener onTabSelectListener) {
        listener = onTabSelectListener;
    }

    public final void setBanners(List<BannerItem> list) {
        banners = list;
        notifyItemInserted(0);
        notifyDataSetChanged();
    }

    /**
     * The arena row sits at index 1 after a banner row, otherwise at index 0; the full refresh
     * that follows redraws every row.
     */
    public final void setArena(@NonNull ArenaExtrance arena) {
        this.arena = arena;
        if (banners.size() > 0) {
            notifyItemInserted(1); //banner + arena
        } else {
            notifyItemInserted(0); //arena
        }
        notifyDataSetChanged();
    }

    public final void setLiveItems(ArrayList<ChatListItem> list) {
        liveItems = list;
        notifyDataSetChanged();
    }

    public final void appendLiveItems(List<ChatListItem> list) {
        liveItems.addAll(list);
        notifyDataSetChanged();
    }

    public final ArrayList<ChatListItem> getLiveItems() {
        return liveItems;
    }

    /**
     * Example: with banners, an arena and 5 live items, position 0 is the banner, 1 the arena, and
     * 2 to 6 are live. Without banners, the arena takes position 0 and everything after it is
     * live.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (banners.size() > 0) {
                return typeBanner;
            } else if (arena != null) {
                return typeArena;
            } else if (liveItems.size() > 0) {
                return typeLive;
            } else {
                // With nothing to show at row 0 the default type 0 is returned, which
                // onCreateViewHolder treats as a live cell.
                return super.getItemViewType(position);
            }
        } else if (position > 0) {
            // The arena sits at position 1 only when a banner occupies position 0.
            if (banners.size() > 0 && position == 1 && arena != null) {
                return typeArena;
            } else {
                return typeLive;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == typeBanner) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frgment_live_banner, parent, false);
            return new GiftPagerViewHolder(this, view);
        } else if (viewType == typeArena) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.arena_bar, parent, false);
            return new ArenaViewHolder(this, view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_item, parent, false);
            LiveHotItemHolder holder = new LiveHotItemHolder(this, view);
            holder.icon.setOnClickListener(this);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GiftPagerViewHolder) {
            GiftPagerViewHolder giftPagerViewHolder = (GiftPagerViewHolder) holder;
            if (banners.size() > 0) {
                // A new carousel adapter is built when none exists or this holder's ViewPager
                // holds a different one, for example a freshly created holder. The page-change
                // listener is added only together with a new adapter, so one ViewPager never gets
                // the same listener twice.
                if (bannerAdapter == null || giftPagerViewHolder.viewPager.getAdapter() != bannerAdapter) {
                    bannerAdapter = new LoopViewPagerBannerAdapter(giftPagerViewHolder.viewPager, giftPagerViewHolder.giftPager);
                    // Auto-scroll interval in milliseconds.
                    bannerAdapter.setAutoScrollInterval(4000);
                    giftPagerViewHolder.viewPager.setAdapter(bannerAdapter);
                    giftPagerViewHolder.viewPager.addOnPageChangeListener(bannerAdapter);
                    bannerAdapter.replaceItems(banners);
                    bannerAdapter.setItemClickListener(new BannerClickHandler(this));
                } else {
                    bannerAdapter.replaceItems(banners);
                }
            }


        } else if (holder instanceof LiveHotItemHolder) {
            LiveHotItemHolder itemHolder = (LiveHotItemHolder) holder;
            // Header rows are subtracted to get the list index: 2 with both headers, 0 with none,
            // 1 with either. For example, with both headers, position 4 maps to liveItems[2].
            if (banners.size() > 0 && arena != null) {
                position -= 2;
            } else if (banners.size() == 0 && arena == null) {
                ;
            } else {
                position -= 1;
            }
            ChatListItem liveItem = liveItems.get(position);
            // An effectively final copy of the shifted index, needed by the lambda.
            int itemPosition = position;
            // This replaces the listener set in onCreateViewHolder, so a tap reports the live list
            // index rather than the adapter position.
            itemHolder.icon.setOnClickListener(v -> onLiveItemClick(itemPosition, v));
            GlideUtils.loadImage(context, liveItem.getImgUrl(), itemHolder.icon);
            // Type 1 gets the video badge; any other type gets the audio badge.
            if (liveItem.getType() == 1) {
                itemHolder.typeIcon.setBackgroundResource(R.drawable.live_video);
            } else {
                itemHolder.typeIcon.setBackgroundResource(R.drawable.live_audio);
            }
            itemHolder.nick.setText(liveItem.mUserInfo.getNick());
            itemHolder.title.setText(liveItem.getTitle());
            itemHolder.visit.setText(liveItem.getPeopleNum() + "");
        } else if (holder instanceof ArenaViewHolder) {
            ArenaViewHolder arenaHolder = (ArenaViewHolder) holder;
            arenaHolder.title.setText(arena.getTitle());
            arenaHolder.description.setText(arena.getDesc());
            PicassoUtils.loadResource(context, arenaHolder.vsIcon, R.drawable.ic_vs);
            // The close icon is shown only when the arena data allows closing.
            arenaHolder.closeIcon.setVisibility(arena.isClose() ? View.VISIBLE : View.GONE);
            arenaHolder.closeIcon.setOnClickListener(this);
            // Live taps report list indices, which are never negative, so the tag -201 passed on
            // through onClick cannot be mistaken for a live index.
            arenaHolder.enterButton.setTag(Integer.valueOf(-201));
            arenaHolder.enterButton.setOnClickListener(this);
        }
    }

    private void onLiveItemClick(int position, View view) {
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    /**
     * Must match the header logic above; for example, 5 live items with banners but no arena gives
     * 6 rows.
     */
    @Override
    public int getItemCount() {
        if (banners.size() > 0 && arena != null) {
            return liveItems.size() + 2;
        } else if (banners.size() <= 0 && arena == null) {
            return liveItems.size();
        } else {
            return liveItems.size() + 1;
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener every click, including the arena close, is ignored.
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.btEnterArena:
                // The button is disabled for 2000 ms to block repeated taps, then re-enabled
                // through a Handler on the current thread's looper.
                v.setEnabled(false);
                listener.onTabSelected((int) v.getTag());
                new Handler().postDelayed(() -> enableView(v), 2000);
                break;
            case R.id.ivClose:
                // Clearing the arena shifts the row count and view types back, and the full
                // refresh redraws all rows.
                arena = null;
                if (banners.size() > 0) {
                    this.notifyItemRemoved(1);
                } else {
                    this.notifyItemRemoved(0);
                }
                this.notifyDataSetChanged();
                break;
        }
    }

    private static void enableView(View view) {
        view.setEnabled(true);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only for a GridLayoutManager; other layout managers are
        // left alone.
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).setSpanSizeLookup(new LiveHotSpanSizeLookup(this));
        }
    }
}
