/*
 * Shows the failed-assessment page; its button opens the URL that AuthAddrFrag stored under
 * url_improve_limit and ends the click_auth_fail timer. initView sets result 1002 for the host,
 * and onResume reports to PageTracker through a join point built once in the static initializer.
 */
package com.dorsatro.android.app.ui.fragment.auth;

import android.view.View;

import butterknife.OnClick;

import com.dorsatro.android.trace.PageTracker;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.util.PreferenceStore;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AuthFailFrag extends BaseFrag {

  @OnClick({ R.id.submitBtn }) public void onBtnClick(View view) {
    switch (view.getId()) {
      case R.id.submitBtn:
        // If nothing was saved under that key, whatever getString returns for a missing value is
        // passed to the router.
        UrlRouter.openUrlFromFragment(this, PreferenceStore.getString("url_improve_limit"));
        SensorsTracker.trackTimerEnd("click_auth_fail");
        break;
      default:
        break;
    }
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_auth_unpass;
  }

  @Override protected void initView() {
    super.initView();
    setTitleRes(R.string.title_auth_identity);
    getActivity().setResult(1002);
  }

  @Override public boolean onBackPressedSupport() {
    // Backing out ends a separate analytics timer from the one the button ends.
    SensorsTracker.trackTimerEnd("click_auth_fail_back");
    return super.onBackPressedSupport();
  }

  /**
   * The PageTracker report runs before the normal resume.
   */
  @Override public void onResume() {
    PageTracker.aspectOf().onAuthFailResume(
        Factory.makeJP(onResumeJoinPoint, this, this));
    super.onResume();
  }
  private static JoinPoint.StaticPart onResumeJoinPoint;
  private static void initJoinPoints() {
    Factory factory = new Factory("AuthFailFrag.java", AuthFailFrag.class);
    onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.dorsatro.android.app.ui.fragment.auth.AuthFailFrag", "", "", "", "void"), 54);
  }

  static {
    initJoinPoints();
  }

}
