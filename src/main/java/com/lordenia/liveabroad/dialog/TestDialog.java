/*
 * Shows eight fixed AudioPosition sample items in a four-column grid and reacts to taps on their
 * child views. Mute and gift taps only show a toast, while an option tap advances the tapped
 * item's status and redraws that one cell.
 */
package com.lordenia.liveabroad.dialog;

import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.AudioPosition;

import java.util.ArrayList;
import java.util.List;

public class TestDialog extends BaseDialogFragment{
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_test;
    }

    @Override
    protected int getThemeStyle() {
        return 0;
    }

    @Override
    protected int getAnimStyle() {
        return 0;
    }

    @Override
    protected void initViews() {
        // Eight items in four columns fill two rows.
        List<AudioPosition> datas = new ArrayList<>();
        datas.add(new AudioPosition(R.drawable.iconfont_instagram,"测试",1,1));
        datas.add(new AudioPosition(R.drawable.iconfont_instagram,"测试",-1,2));
        datas.add(new AudioPosition(R.drawable.iconfont_instagram,"测试",2,3));
        datas.add(new AudioPosition(R.drawable.iconfont_instagram,"测试",3,4));
        datas.add(new AudioPosition(R.drawable.iconfont_instagram,"测试",4,5));
        datas.add(new AudioPosition(R.drawable.iconfont_instagram,"测试",1,6));
        datas.add(new AudioPosition(R.drawable.iconfont_instagram,"测试",-1,7));
        datas.add(new AudioPosition(R.drawable.iconfont_instagram,"测试",-1,8));
        AudioPositionAdapter2 audioAdapter = new AudioPositionAdapter2(this,datas);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(audioAdapter);
        // The listener receives the adapter, the tapped child view and the item position; only the
        // three ids below are handled.
        audioAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.ivMute://禁言
                    showToast("禁言");
                    break;
                case  R.id.ivGift://送礼
                    showToast("送礼");
                    break;
                case  R.id.btOption://选项
                    AudioPositionAdapter2 ad = (AudioPositionAdapter2) adapter;
                    AudioPosition info = ((AudioPositionAdapter2)adapter).getData().get(position);
                    // Status 1 becomes 2 and status 3 becomes 4, while statuses 2 and 4 call
                    // remove() on the item; any other status does nothing. The list itself is not
                    // shortened here, so notifyItemChanged redraws the item at the same position.
                    if(info.getStatus()==1){
                        ((AudioPositionAdapter2)adapter).getData().get(position).setStatus(2);
                        ad.notifyItemChanged(position);
                    }else if(info.getStatus()==2){
                        ((AudioPositionAdapter2)adapter).getData().get(position).remove();
                        ad.notifyItemChanged(position);
                    }else if(info.getStatus()==3){
                        ((AudioPositionAdapter2)adapter).getData().get(position).setStatus(4);
                        ad.notifyItemChanged(position);
                    }else if(info.getStatus()==4){
                        ((AudioPositionAdapter2)adapter).getData().get(position).remove();
                        ad.notifyItemChanged(position);
                    }
                    break;
            }
        });
    }

    @Override
    protected void setupViews() {
    }

    /**
     * Uses the host activity as the toast's context.
     */
    private void showToast(String msg){
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

}
