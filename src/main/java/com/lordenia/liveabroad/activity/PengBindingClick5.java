/*
 * Debounced ButterKnife click binding that delivers the clicked view to
 * MainPengActivity.onViewClicked, the single handler shared by the activity's bound views.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PengBindingClick5 extends DebouncingOnClickListener {
    private MainPengActivity_ViewBinding binding;
    private MainPengActivity activity;

    PengBindingClick5(MainPengActivity_ViewBinding binding, MainPengActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
