/*
 * Shows a refund-success prompt, optionally with the paid amount highlighted, and offers two
 * buttons that open the bill screen or the loan page and then close this one. start passes the
 * amount under KEY_CURR_PAY only when it is non-empty, and initView reads it back. initView sets
 * result 1002 up front, and onBtnClick replaces it with -100 before finishing.
 */
package com.dorsatro.android.app.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.presenter.IntentHandler;
import com.dorsatro.android.app.ui.fragment.LoanFrag;
import com.dorsatro.android.app.util.AppUtils;

public class RefundSuccessActivity extends ToolbarConfigActivity {

  @BindView(R.id.subTv)
  TextView subTv;

  public static void start(Fragment from, String currPay, int requestCode) {
    Intent intent = new Intent(from.getActivity(), RefundSuccessActivity.class);
    if (!TextUtils.isEmpty(currPay)) {
      intent.putExtra("KEY_CURR_PAY", currPay);
    }
    from.startActivityForResult(intent, requestCode);
  }

  @Override protected void initView() {
    // super.initView applies the "toolbar" and "title" extras from the intent, and the setTitle
    // below then overwrites any title extra.
    super.initView();
    setTitle(R.string.title_prompt);
    setResult(1002);
    Intent intent = getIntent();
    if (intent != null) {
      String currPayAmount = intent.getStringExtra("KEY_CURR_PAY");
      if (AppUtils.isNotEmptyObject(currPayAmount)) {
        subTv.setText(AppUtils.highlightFormatted(this, R.string.format_refund_success, currPayAmount,
            0xFFFF7B42, 0xFFA3A3A3));
      }
    }
  }

  public int getLayoutId() {
    return R.layout.fragment_refund_success;
  }

  @OnClick ({ R.id.goMyBillBtn, R.id.loanBtn }) public void onBtnClick(View view) {
    switch (view.getId()) {
      case R.id.goMyBillBtn://查看账单
        MyBillAct.start(this);
        break;
      case R.id.loanBtn://继续借款
        SubPageAct.startActivityByClassName(this, LoanFrag.class.getName());
        break;
    }
    setResult(-100);
    finish();
  }

  /**
   * Returning null makes PresenterActivity skip intent handling for this screen.
   */
  @Override protected IntentHandler createPresenter() {
    return null;
  }

  // execution join point advised by an AspectJ aspect
  @Override
  public void onResume() {
    super.onResume();
  }
}
