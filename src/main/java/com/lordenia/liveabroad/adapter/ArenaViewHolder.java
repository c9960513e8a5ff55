/*
 * Holds the views of one arena row for a RecyclerView. The views are looked up by id once, when
 * the holder is built, so binding code can set the icons, texts and enter button directly.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;

final class ArenaViewHolder extends RecyclerView.ViewHolder {

    ImageView vsIcon;
    ImageView closeIcon;
    TextView title;
    TextView description;
    Button enterButton;
    private FragmentLiveHotAdapter adapter;

    /**
     * Each view field comes from the given row view. A missing id leaves that field null.
     */
    ArenaViewHolder(FragmentLiveHotAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        vsIcon = (ImageView) view.findViewById(R.id.ivVs);
        closeIcon = (ImageView) view.findViewById(R.id.ivClose);
        title = (TextView) view.findViewById(R.id.tvArenaTitle);
        description = (TextView) view.findViewById(R.id.tvArenaDesc);
        enterButton = (Button) view.findViewById(R.id.btEnterArena);
    }

}
