/*
 * Binds search results to rows of item_search_result. Each row shows the result's nickname and its
 * numeric ID, both passed through ChecksumTable.highlightText with the current keyword, plus the
 * head image loaded with rounded corners. The keyword is held on the adapter and read at bind
 * time.
 */
package com.lordenia.liveabroad.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.SearchResult;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.util.List;

public class SearchNickIdAdapter extends BaseQuickAdapter<SearchResult, BaseViewHolder> {

    /**
     * Null until setKeyword runs. A change only shows on rows bound afterwards, because setKeyword
     * does not notify the list.
     */
    private String keyword;

    public SearchNickIdAdapter(List<SearchResult> data) {
        super(R.layout.item_search_result, data);
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void convert(BaseViewHolder holder, SearchResult item) {
        holder.setText(R.id.tvNickname, ChecksumTable.highlightText(item.getNick(), keyword));
        // The ID text is built before it is passed on, e.g. user 42 becomes "ID:42".
        holder.setText(R.id.tvId, ChecksumTable.highlightText(String.format("ID:%d", item.getUserId()), keyword));
        GlideUtils.loadRoundedImage(mContext,item.getHeadImage(),10,(ImageView) holder.getView(R.id.ivAvatar));
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
