/*
 * Offers a list of report reasons; once one is chosen, it shows a loading dialog and then a
 * success toast before closing. initData builds the Handler, the loading MessageDialog and the
 * six-entry list. A tap goes through onReportItemClick, which either closes at once or posts
 * reportSuccessRunnable. onDestroyView removes that pending post.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.ReportAdapter;
import com.lordenia.liveabroad.entity.ReportItem;
import com.lordenia.liveabroad.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends BaseDialogFragment {

  @BindView(R.id.rvReportReason)
  RecyclerView rvReportReason;
  private Handler handler;
  /**
   * Kept in a field so the same Runnable instance can be removed in onDestroyView.
   */
  private Runnable reportSuccessRunnable = ReportDialog.this::showReportSuccess;
  private MessageDialog loadingDialog;

  @Override
  protected void setupViews() {
  }

  @Override
  protected void initData() {
    // Created in initData, so it posts to the looper of the thread that sets up the views.
    handler = new Handler();
    loadingDialog = new MessageDialog(getActivity());

    rvReportReason.setLayoutManager(new LinearLayoutManager(getActivity()));
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.dividier));
    rvReportReason.addItemDecoration(dividerItemDecoration);
    List<ReportItem> items = new ArrayList<>();
    String political = getString(R.string.political);
    items.add(new ReportItem(political));
    String porn = getString(R.string.porn);
    items.add(new ReportItem(porn));
    String plagiarism = getString(R.string.plagiarism);
    items.add(new ReportItem(plagiarism));
    String spam = getString(R.string.spam);
    items.add(new ReportItem(spam));
    String other = getString(R.string.other);
    items.add(new ReportItem(other));
    // The cancel entry is added last and is recognised later by its text, not by its position.
    String cancel = getString(R.string.cancel);
    items.add(new ReportItem(cancel));
    ReportAdapter adapter = new ReportAdapter(items);
    rvReportReason.setAdapter(adapter);
    adapter.setOnItemClickListener((adapter1, view, position) -> onReportItemClick(adapter, adapter1, view, position));
  }

  private void onReportItemClick(ReportAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
    String cancel = getString(R.string.cancel);
    String text = adapter.getData().get(position).getName();
    // Taps are told apart by comparing the tapped name with the cancel string, so cancel closes
    // the dialog without the loading step.
    if (text.equals(cancel)) {
      dismissAllowingStateLoss();
      return;
    }
    // the report is only simulated: show loading, then report success after a delay
    loadingDialog.show();
    // After 1500 ms, showReportSuccess shows the toast and closes both the loading dialog and this
    // one.
    handler.postDelayed(reportSuccessRunnable, 1500);
  }

  private void showReportSuccess() {
    CommonUtils.showToast(getString(R.string.report_success), Toast.LENGTH_SHORT);
    loadingDialog.dismiss();
    // The state-loss-allowing dismissal still goes through if the host's state was already saved
    // when the delay ends.
    dismissAllowingStateLoss();
  }

  @Override
  public void onDestroyView() {
    // Removing the pending runnable keeps it from toasting and dismissing after the view is gone;
    // the handler is nulled afterwards and is rebuilt only by initData.
    handler.removeCallbacks(reportSuccessRunnable);
    handler = null;
    super.onDestroyView();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_report;
  }

  @Override
  protected int getAnimStyle() {
    return R.style.arena_result_dialog_anim;
  }

  @Override
  protected int getThemeStyle() {
    return 0;
  }

}
