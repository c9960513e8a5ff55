/*
 * Turns a banner click into navigation. The banner's type chooses between doing nothing, opening
 * its URL in the app's web view activity, and handing the URL to the system through an ACTION_VIEW
 * intent.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Intent;
import android.net.Uri;

import com.lordenia.liveabroad.activity.WebViewActivity;
import com.lordenia.liveabroad.entity.BannerItem;

final class BannerClickHandler implements BannerActionListener {

	private FragmentLiveHotAdapter adapter;

	BannerClickHandler(FragmentLiveHotAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onBannerClick(BannerItem banner) {
		// Any type other than 0, 1 and 2 matches no case, so the click is ignored.
		switch (banner.getType()) {
			case 0: //不跳转
				break;
			case 1: //内连跳转
				// The URL and title reach the web view as the extras surl and stitle.
				adapter.context.startActivity(new Intent(adapter.context, WebViewActivity.class)
						.putExtra("surl", banner.getUrl()).putExtra("stitle", banner.getTitle()));
				break;
			case 2: //外链
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(banner.getUrl()));
				adapter.context.startActivity(intent);
				break;
		}
	}
}
