/*
 * A single tab header inflated from a layout, showing a title, an optional dot, and pink text when
 * selected or white text otherwise. A click on the inner tab area reports the position last passed
 * to set() to the registered listener, and the owning popup uses that position to switch tabs.
 */
package com.lordenia.liveabroad.common.view.GiftView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hktbay.myshow.R;

public class SendGIftTitleView extends RelativeLayout implements View.OnClickListener {

    private TextView title;
    private ImageView point;
    private RelativeLayout tab;
    /**
     * Position reported on click; it stays 0 until set() is called.
     */
    private int pos;
    private OnItemSelectListen mOnItemSelectListen;

    public SendGIftTitleView(Context context) {
        super(context);
        init();
    }

    public SendGIftTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SendGIftTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_send_gift_title, this);
        title = (TextView) findViewById(R.id.title);
        point = (ImageView) findViewById(R.id.point);
        tab = (RelativeLayout) findViewById(R.id.tab);
        tab.setOnClickListener(this);
    }

    /**
     * The owner calls this again on every refresh, so it must pass the index it uses for this tab;
     * v shows the dot and select chooses pink over white.
     */
    public void set(String s, boolean v, int pos, boolean select) {
        title.setText(s);
        point.setVisibility(v ? VISIBLE : GONE);
        this.pos = pos;
        if (select) {
            title.setTextColor(getResources().getColor(R.color.pink));
        } else {
            title.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab:
                // With no listener attached, the click is ignored.
                if (mOnItemSelectListen != null) {
                    mOnItemSelectListen.onItemSelect(pos);
                }
                break;
        }
    }

    public void setOnItemselectLister(OnItemSelectListen onItemSelectListen) {
        this.mOnItemSelectListen = onItemSelectListen;
    }

    public interface OnItemSelectListen {

        void onItemSelect(int pos);
    }
}
