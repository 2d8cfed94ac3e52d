/*
 * Base for fragments: it inflates the layout from getLayoutId, binds views with ButterKnife, then
 * runs initData and initView in that order, and unbinds when the view is destroyed. It also holds
 * a loading dialog that is built on first use, and title and toolbar helpers that act only under
 * certain host activities. It tracks page views on resume and pause, routes activity result codes
 * to sub pages, and logs out back to the login page.
 */
package com.dorsatro.android.app.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.PageAnalytics;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.api.model.LoanConfigEntity;
import com.dorsatro.android.app.ui.activity.DorsaTroAct;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.activity.ToolbarFragmentActivity;
import com.dorsatro.android.app.ui.fragment.auth.AuthAddrFrag;
import com.dorsatro.android.app.ui.fragment.auth.AuthFailFrag;
import com.dorsatro.android.app.ui.fragment.auth.AuthPassFrag;
import com.dorsatro.android.app.ui.fragment.login.LoginFrag;
import com.dorsatro.android.app.ui.fragment.login.SendCodeFrag;
import com.dorsatro.android.app.ui.widgets.LoadingDialog;
import com.dorsatro.android.app.util.PreferenceStore;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFrag extends SupportFragment {

	public final int requestCodeBase = 100;

	private Unbinder unbinder;
	protected Context context;
	protected View rootView;
	protected LayoutInflater layoutInflater;
	/**
	 * True between onCreateView and onDestroyView; showLoading refuses to run outside that window.
	 */
	protected boolean isViewReady;

	private Dialog loadingDialog;

	protected void initData(Bundle bundle) {
	}

	public abstract int getLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(getLayoutId(), container, false);
		unbinder = ButterKnife.bind(this, rootView);
		isViewReady = true;
		// Set before initData and initView, so both of them and ensureDialog can use it.
		context = getActivity();
		initData(savedInstanceState);
		initView();
		return rootView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound fields and listeners so the destroyed view is not held; the next
		// onCreateView binds again.
		unbinder.unbind();
		isViewReady = false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onPostActivityCreated();
	}

	protected void onPostActivityCreated() {

	}


	protected void initView() {

	}

	/**
	 * 通过资源id设置标题
	 *
	 * @param resId
	 */
	public void setTitleRes(int resId) {
		// A resId of 0 or below is ignored, and under any other host activity the call does
		// nothing.
		if (resId > 0) {
			if (getActivity() instanceof DorsaTroAct) {
				// Under DorsaTroAct the title view is looked up in this fragment's own layout, not
				// in the activity toolbar.
				TextView tv = (TextView) rootView.findViewById(R.id.toolbar_title);
				if (tv != null) {
					tv.setText(resId);
				}
			} else if (getActivity() instanceof ToolbarFragmentActivity) {
				getActivity().setTitle(resId);
			}
		}
	}

	/**
	 * 设置toolbar标题文本
	 *
	 * @param title
	 */
	public void setTitleText(String title) {
		if (title == null) {
			return;
		}
		if (getActivity() instanceof ToolbarFragmentActivity) {
			((ToolbarFragmentActivity) getActivity()).setToolbarTitle(title);
		}
	}

	public void setBackIcon(int backIconRes) {
		if (backIconRes == 0) {
			return;
		}
		if (getActivity() instanceof ToolbarFragmentActivity) {
			Toolbar toolbar = ((ToolbarFragmentActivity) getActivity()).toolbar;
			if (toolbar != null) {
				ImageView backIcon = ((ImageView) toolbar.findViewById(R.id.toolbar_back));
				if (backIcon != null) {
					backIcon.setImageResource(backIconRes);
				}
			}
		}
	}

	public void setRightButton(String rightText, View.OnClickListener listener) {
		if (rightText == null) {
			return;
		}
		if (getActivity() instanceof ToolbarFragmentActivity) {
			Toolbar toolbar = ((ToolbarFragmentActivity) getActivity()).toolbar;
			if (toolbar != null) {
				TextView rightTextView = ((TextView) toolbar.findViewById(R.id.toolbar_right));
				if (rightTextView != null) {
					rightTextView.setText(rightText);
					rightTextView.setOnClickListener(listener);
				}
			}
		}
	}

	protected void onSetup() {
	}

	private void ensureDialog() {
		// The dialog is built once and needs a context, so nothing is made before onCreateView has
		// run.
		if (context != null && loadingDialog == null) {
			loadingDialog = LoadingDialog.create(context);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
	}


	public void showLoading() {
		// Skips when there is no activity, it is finishing, or the view is not ready, since a
		// dialog on a finishing activity cannot be shown.
		if (getActivity() == null || getActivity().isFinishing()
				|| !isViewReady) {
			return;
		}
		ensureDialog();
		if (loadingDialog != null) {
			// A dialog already showing is dismissed and shown again, so repeated calls leave one
			// dialog on screen.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog.show();
		}
	}

	public void hideLoading() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	public void releaseDialog() {
		// Drops the reference without dismissing; the next showLoading builds a fresh one through
		// ensureDialog, and a dialog still on screen is then out of hideLoading's reach.
		this.loadingDialog = null;
	}


	@Override
	public void onDestroy() {
		// Dismisses first so the dialog does not outlive the fragment.
		hideLoading();
		super.onDestroy();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 根据返回的resultCode跳转到对应页面
		switch (resultCode) {
			// Dispatch looks only at resultCode, not requestCode, so any child page ending with
			// one of these codes opens the matching page from here; other codes do nothing.
			case 1001:
				SubPageAct.startByClassName(this, LoginFrag.class.getName());
				break;
			case 1010:
				Bundle bundle = buildArgs(SendCodeFrag.class.getName());
				bundle.putInt("arg0", 1);
				SubPageAct.startFromFragment(this, bundle);
				break;
			case 1009:
				SubPageAct.startByClassName(this, AuthAddrFrag.class.getName());

				break;
			case 1011:
				Bundle authPassArgs = buildArgs(AuthPassFrag.class.getName());
				authPassArgs.putString("audit_limit", data.getStringExtra("audit_limit"));
				SubPageAct.startFromFragment(this, authPassArgs);

				break;
			case 1017:
				SubPageAct.startByClassName(this, AuthFailFrag.class.getName());
				break;
			case 1018:
				SubPageAct.startByClassName(this, LoanSuccessFrag.class.getName());
				break;
			case 1021:
				// The home tab fragment stays; any other fragment sets 1021 on its own activity
				// and finishes, handing the code back to whatever started that activity.
				if (this instanceof TabHomepageFrag) {
					// not finish
				} else {
					getActivity().setResult(1021);
					getActivity().finish();
				}
				break;
			case 1016:
				// The message is built here, not taken from a response: an empty title plus a
				// fixed subject and description, sent to LoanExceptionFrag under arg0.
				LoanConfigEntity.Data processingData = new LoanConfigEntity().new Data();
				processingData.title = "";
				processingData.subject = "您有订单正在处理中";
				processingData.desc = "请等待处理完成后再下单哦~";
				Bundle exceptionArgs = buildArgs(LoanExceptionFrag.class.getName());
				exceptionArgs.putSerializable("arg0", processingData);
				SubPageAct.startFromFragment(this, exceptionArgs);
				break;
			case 1015:
				// 跳转到逾期提醒页面
				SubPageAct.startByClassName(this, RemindOverdueFrag.class.getName());
				break;
			case 1020:
				SubPageAct.startByClassName(this, LoanFrag.class.getName());
				break;
		}
	}

	public Bundle buildArgs(String fragName) {
		// className names the fragment SubPageAct is to open; callers add page arguments to the
		// same bundle.
		Bundle bundle = new Bundle();
		bundle.putString("className", fragName);
		return bundle;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Each resume and pause reports a view and a leave under getPageName, which is the class
		// simple name unless overridden; needTrack returning false turns both off.
		if (needTrack()) {
			PageAnalytics.trackPageView(this.getPageName(), this.getActivity());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (needTrack()) {
			PageAnalytics.trackPageLeave(this.getPageName(), this.getActivity());
		}
	}

	public String getPageName() {
		return this.getClass().getSimpleName();
	}

	public boolean needTrack() {
		return true;
	}

	public void logoutToLogin() {
		// The home tab fragment keeps its activity open; other fragments hide the loading dialog
		// and finish theirs before login opens.
		if (this instanceof TabHomepageFrag) {
			// not finish
		} else {
			this.hideLoading();
			this.getActivity().finish();
		}
		// Home列表页需要刷新
		TabHomepageFrag.needsRefresh = true;
		// 我的-页面要刷新
		TabMineFrag.needRefresh = true;
		// 商城页需要刷新
		TabMallFrag.needsReload = true;
		// 清除storeData并切换至登录页面
		PreferenceStore.clear();
		// 重置登录相关sensors信息
		SensorsTracker.identify(SensorsDataUtils.getDeviceID(this.getActivity()));
		// Login is started from this fragment even after finish was requested above, since finish
		// takes effect later.
		SubPageAct.startByClassName(this, LoginFrag.class.getName());
	}


}
