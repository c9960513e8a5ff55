/*
 * Shows a banner image and a title taken from the bannerBg and title fragment arguments. Once the
 * view exists, PicassoUtils loads the image from its URL and the title text is set. loadData and
 * unloadData do no work.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.utils.PicassoUtils;

public class BuyVIPFragment extends BaseFragment {

    private View rootView;
    private ImageView bgImage;
    private TextView titleView;
    private String bannerBg;
    private String title;

    @Override
    public final void loadData() {
        if (viewCreated && visible && dataLoaded) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_buyvip, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view as created for the lazy-load flags shared with BaseFragment, ahead of the
        // loadData call at the end.
        viewCreated = true;
        // getArguments must be non-null here. A missing key returns null, leaving the image URL or
        // title empty.
        bannerBg = getArguments().getString("bannerBg");
        title = getArguments().getString("title");
        bgImage = (ImageView) view.findViewById(R.id.iv_bg);
        titleView = (TextView) view.findViewById(R.id.tv);
        PicassoUtils.loadUrl(getActivity(), bgImage, bannerBg);
        titleView.setText(title);
        new StringBuilder("bannerBg").append(this.bannerBg);
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final void unloadData() {

    }
}
