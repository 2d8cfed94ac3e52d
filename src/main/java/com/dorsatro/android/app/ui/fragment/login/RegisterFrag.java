/*
 * Register screen that doubles as the password-reset screen, chosen by the "arg0" argument read in
 * onCreate before initView runs. It checks the phone, verification code and password, then
 * enqueues either a register or a resetPassword request. A code 200 reply saves the phone as
 * "mobile". It then either logs the user in and closes with result 1003, or marks the login
 * password as set and closes. The terms checkbox gates the submit button, the toggle reveals the
 * password, and the protocol text opens the terms URL.
 */
package com.dorsatro.android.app.ui.fragment.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.fraudmetrix.android.FMAgent;

import com.dorsatro.android.app.AppContext;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.LoginEntity;
import com.dorsatro.android.app.config.UrlConfig;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.PreferenceStore;
import com.dorsatro.android.app.util.PhoneMasker;
import com.dorsatro.android.trace.PageTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 注册页面
 *
 */

public class RegisterFrag extends BaseSendCodeFrag {

	@BindView(R.id.passwordEdt) EditText passwordEdt;
	@BindView(R.id.showPWD) CheckBox showPWD;
	@BindView(R.id.checkbox) CheckBox checkbox;
	@BindView(R.id.protocolTv) TextView protocolTv;
	@BindView(R.id.submitBtn) TextView submitBtn;
	@BindView(R.id.protocolLayout) LinearLayout protocolLayout;

	/**
	 * Set once in onCreate; initView, the click handlers and the network callback all branch on
	 * it.
	 */
	private boolean isResetMode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args!=null){
			isResetMode = args.getBoolean("arg0");
			// Reset mode also sets the inherited scene field to 2.
			if(isResetMode)scene=2;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_register;
	}

	@OnClick({R.id.showPWD, R.id.checkbox, R.id.protocolTv, R.id.submitBtn})
	public void onBtnClick(View view) {
		switch (view.getId()) {
			case R.id.checkbox:
				// Submit is enabled only while the terms box is checked.
				submitBtn.setEnabled(checkbox.isChecked());
				break;
			case R.id.submitBtn:
				if(isResetMode){
					SensorsTracker.trackTimerEnd("click_psw_reset");
				}else {
				SensorsTracker.trackTimerEnd("click_register");
				}
				validateAndSubmit();
				break;
			case R.id.showPWD:
				if (showPWD.isChecked()) {
					// 显示密码
					passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					// 隐藏密码
					passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
                passwordEdt.setSelection(passwordEdt.getText().length());
				break;
			case R.id.protocolTv:
				SensorsTracker.trackTimerEnd("click_register_protocol");
				UrlRouter.openUrl(getActivity(), UrlConfig.termsUrl);
				break;
		}

	}

	@Override
	protected void initView() {
		super.initView();

		setTitleRes(isResetMode?R.string.title_reset_password : R.string.title_register);
		submitBtn.setText(!isResetMode ? R.string.title_register:R.string.title_reset_password);
        // The login shortcut appears only for users not yet logged in; in reset mode it just
        // closes without setting a result code.
        if(!AppContext.getInstance().isLoggedIn()){
            setRightButton("登录", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
					if(!isResetMode){
						getActivity().setResult(1001);
						SensorsTracker.trackTimerEnd("click_register_login");
					}
                    getActivity().finish();
                }
            });
        }
		if (isResetMode){
			// Reset mode pre-fills the phone saved as "mobile" after an earlier successful
			// request, and it hides the terms row.
			phoneEdt.setText(PreferenceStore.getString("mobile"));
			protocolLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onBackPressedSupport() {
		if(isResetMode) {
			SensorsTracker.trackTimerEnd("click_psw_reset_back");
		}else {
			SensorsTracker.trackTimerEnd("click_register_back");
		}
		return super.onBackPressedSupport();
	}

	/**
	 * Checks run in the order phone, code, password and stop at the first failure, showing a hint
	 * and opening the keyboard on that field; a trimmed password shorter than six characters
	 * fails.
	 */
	private boolean validateAndSubmit() {
		boolean result = false;
		String phone = phoneEdt.getText().toString().trim();
		String password = passwordEdt.getText().toString().trim();
		String code = codeEdt.getText().toString().trim();
		if (!PhoneMasker.isValidPhone(phone)) {
			Toaster.show(getActivity(), R.string.hint_enter_phone);
			AppUtils.showKeyboard(phoneEdt);
		} else if (AppUtils.isEmpty(code)) {
			Toaster.show(getActivity(), R.string.hint_enter_code);
			AppUtils.showKeyboard(codeEdt);
		} else if (AppUtils.isEmpty(password) || password.length() < 6) {
			Toaster.show(getActivity(), R.string.hint_set_password);
			AppUtils.showKeyboard(passwordEdt);
		} else {
			AppUtils.hideKeyboard(getActivity());
			requestRegister(phone, password, code);
			result = true;
		}
		return result;
	}

	private void requestRegister(final String phone, String password, String verifiedCode) {
		showLoading();
		(isResetMode ? RetrofitManager.getService().resetPassword(phone,password,verifiedCode)
				: RetrofitManager.getService().register(phone,password,verifiedCode,FMAgent.onEvent(getActivity())))
				.enqueue(new ApiCallback<LoginEntity>() {
			@Override
			public void onData(LoginEntity data) {
				// Any other code leaves the screen open and shows the server's message.
				if(data.getCode()==200){
					PreferenceStore.putString("mobile",phone);
					if (!isResetMode){
						// Registration logs the user in with the returned data and closes with
						// 1003; reset only records that a login password now exists.
						AppContext.getInstance().onLoginSuccess(data.getData(), getActivity());
						finishWithResult();
					}else{
						PreferenceStore.putBoolean("is_setloginpwd", true);
						Toaster.show(getActivity(), data.getMessage());
						getActivity().finish();
					}
				}else{
					Toaster.show(getActivity(), data.getMessage());
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				hideLoading();
			}
		});
	}

	/**
	 * Result 1003 is the code LoginFragNew.onActivityResult treats as success; push registration
	 * follows after finish is requested.
	 */
	private void finishWithResult() {
		//注册成功，跳转结果为1003
		getActivity().setResult(1003);
		getActivity().finish();
		AppContext.getInstance().registerPush();
	}


	private static JoinPoint.StaticPart onResumeJoinPoint = null;
	private static void initJoinPoints(){
		Factory factory = new Factory("RegisterFrag.java", RegisterFrag.class);
		onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.dorsatro.android.app.ui.fragment.login.RegisterFrag", "", "", "","void"), 195);
	}
	static{
		initJoinPoints();
	}
	@Override
	public void onResume() {
		// Reported as a register-page resume before the superclass onResume runs.
		JoinPoint joinPoint = Factory.makeJP(onResumeJoinPoint, this, this);
		PageTracker.getInstance().trackRegisterResume(joinPoint);
		super.onResume();
	}

}
