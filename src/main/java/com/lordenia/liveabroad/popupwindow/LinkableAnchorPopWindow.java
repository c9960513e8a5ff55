/*
 * Popup that lists linkable anchors in a vertical RecyclerView, sized to its content. Tapping a
 * row looks up the LinkableAnchor at that position in the adapter's data and passes it to the
 * listener given to the constructor. If the listener is null, taps are ignored. The popup stays
 * open after a selection, so closing it is left to the caller.
 */
package com.lordenia.liveabroad.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.LinkableAnchorAdapter;
import com.lordenia.liveabroad.entity.LinkableAnchor;

import java.util.List;

public final class LinkableAnchorPopWindow extends PopupWindow {


    public LinkableAnchorPopWindow(Context context, List<LinkableAnchor> anchors, LinkableAnchorSelectListener listener) {
        super(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_linkable_anchor, null);

        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        LinkableAnchorAdapter adapter = new LinkableAnchorAdapter(anchors);
        recyclerView.setAdapter(adapter);
        // The lambda captures the listener and adapter so the static handler can use them.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onAnchorClick(listener, adapter, baseQuickAdapter, view, position));

        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
    }

    /**
     * Static, so it holds no reference to the popup; the tapped row is read by position from the
     * concrete adapter's data.
     */
    private static void onAnchorClick(LinkableAnchorSelectListener listener, LinkableAnchorAdapter adapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (listener != null) {
            LinkableAnchor anchor = (LinkableAnchor) adapter.getData().get(position);
            listener.select(anchor);
        }
    }

}
