/*
 * One screen serves both new registration and password reset, chosen by the boolean "arg0"
 * argument read in onCreate. The send-code button validates the phone and posts an encrypted SMS
 * request; a 200 reply starts a 60-second countdown that re-enables the button when done. Submit
 * validates phone, code and password, then calls either register or resetPassword. On success
 * RegisterCallback stores the phone, then logs in and finishes with result 1003 for a
 * registration, or shows the message and finishes for a reset. The nested static classes keep a
 * reference to the fragment and use its package-private fields.
 */
package com.dorsatro.android.app.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.model.AesJsonEntity;
import com.dorsatro.android.app.api.model.LoginEntity;
import com.dorsatro.android.app.api.service.ApiService;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.config.UrlConfig;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.PhoneMasker;
import com.dorsatro.android.app.util.PreferenceStore;
import com.lorrora.android.encrypt.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 注册或重置密码
 */
public class RegisterFrag extends BaseFrag {
	@BindView(R.id.phone_ed) EditText phoneEdt;
	@BindView(R.id.pwd) EditText passwordEdt;
	@BindView(R.id.show_psw) CheckBox showPWD;
	@BindView(R.id.code) EditText codeEdt;
	@BindView(R.id.code_send_btn) TextView sendCodeBtn;
	@BindView(R.id.checkbox) CheckBox checkbox; // used for new registration
	@BindView(R.id.protocol_stv) TextView protocolTv; // used for new registration
	@BindView(R.id.protocol_lay) LinearLayout protocolLayout; // used for new registration
	@BindView(R.id.submit_btn) TextView submitBtn;

	/**
	 * Stays false when no arguments are given, so a missing bundle means registration mode.
	 */
	boolean isResetMode;

	ApiService apiService;

	/**
	 * Runs 60000 ms with a tick each 1000 ms; onTick divides the remaining time by 1000, so 42500
	 * ms left shows "重新获取42".
	 */
	CountDownTimer countDownTimer = new SmsCountDownTimer(this, 60 * 1000, 1000);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// getBoolean returns false when "arg0" is absent.
			isResetMode = bundle.getBoolean("arg0");
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.frag_register;
	}

	@OnClick({R.id.submit_btn, R.id.code_send_btn, R.id.checkbox, R.id.protocol_stv, R.id.show_psw})
	public void onBtnClick(View button) {
		// Every case is one of the five ids bound in @OnClick; each case uses different analytics
		// event names for reset and registration.
		switch (button.getId()) {
			case R.id.submit_btn:
				if (isResetMode) {
					SensorsTracker.trackTimerEnd("click_psw_reset");
				} else {
					SensorsTracker.trackTimerEnd("click_register");
				}
				checkAndSubmit();
				break;
			case R.id.code_send_btn:
				// The phone is trimmed before validation, and the trimmed value is what
				// requestSmsCode sends.
				String phone = phoneEdt.getText().toString().trim();
				if (!PhoneMasker.isValidPhone(phone)) {
					Toaster.show(getActivity(), R.string.error_phone_pattern);
					AppUtils.showKeyboard(phoneEdt);
				} else {
					if (isResetMode) {
						SensorsTracker.trackTimerEnd("click_psw_reset_sms");
					} else {
						SensorsTracker.trackTimerEnd("click_register_sms");
					}
					requestSmsCode(phone);
					// The keyboard moves to the code field as soon as the request is queued,
					// before any reply arrives.
					AppUtils.showKeyboard(codeEdt);
				}
				break;
			case R.id.checkbox:
				// Submit's enabled state follows the agreement checkbox and is re-evaluated on
				// each checkbox click.
				submitBtn.setEnabled(checkbox.isChecked());
				break;
			case R.id.protocol_stv:
				SensorsTracker.trackTimerEnd("click_register_protocol");
				UrlRouter.openUrl(getActivity(), UrlConfig.termsUrl);
				break;
			case R.id.show_psw:
				if (showPWD.isChecked()) {
					passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT |
							InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT |
							InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Puts the caret back at the end of the text after the input type switch between
				// visible and hidden password.
				passwordEdt.setSelection(passwordEdt.getText().length());
				break;
		}
	}

	@Override
	protected void initView() {
		super.initView();
		// apiService must be set before any click.
		apiService = RetrofitManager.getService();

		setTitleRes(isResetMode ? R.string.prompt_reset_password : R.string.prompt_to_register);
		submitBtn.setText(isResetMode ? R.string.prompt_reset_password : R.string.prompt_to_register);

		// The right-hand login button is only added for a logged-out user; its listener only
		// finishes the activity.
		if (!AppContext.isLoggedIn()) {
			setRightButton("登录", new LoginClickListener(this));
		}

		// Reset mode prefills the phone saved by RegisterCallback after an earlier successful
		// submit and hides the agreement row.
		if (isResetMode) {
			phoneEdt.setText(PreferenceStore.getString("mobile"));
			protocolLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 返回键（SubPageAct 交给最上层 Fragment 处理）：按模式记录返回，再按默认方式返回
	 */
	@Override
	public boolean onBackPressedSupport() {
		SensorsTracker.trackTimerEnd(isResetMode ? "click_psw_reset_back" : "click_register_back");
		return super.onBackPressedSupport();
	}

	private void requestSmsCode(String phone) {
		// The button is disabled at once so it cannot be pressed again while the request is
		// pending; resetSendButton or the countdown re-enables it.
		sendCodeBtn.setText("发送中…");
		sendCodeBtn.setEnabled(false);
		JSONObject params = new JSONObject();
		try {
			params.put("mobile", phone);
			// The request type is "2" for password reset and "1" for registration.
			params.put("type", isResetMode ? "2" : "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSON payload is encrypted with CryptoUtil using the activity before sending.
		apiService.sendSms(CryptoUtil.encrypt(getActivity(), params.toString())).enqueue(new SmsCodeCallback(this));
	}

	/**
	 * Checks run in order phone, code, password; the first failure shows a toast and opens the
	 * keyboard on that field. Returns true only when the request was sent.
	 */
	private boolean checkAndSubmit() {
		String phone = phoneEdt.getText().toString().trim();
		String password = passwordEdt.getText().toString().trim();
		String code = codeEdt.getText().toString().trim();

		if (!PhoneMasker.isValidPhone(phone)) {
			Toaster.show(getActivity(), R.string.error_phone_pattern);
			AppUtils.showKeyboard(phoneEdt);
		} else if (AppUtils.isEmpty(code)) {
			Toaster.show(getActivity(), R.string.err_code_invalid);
			AppUtils.showKeyboard(codeEdt);
		} else if (AppUtils.isEmpty(password) || password.length() < 6) {
			Toaster.show(getActivity(), R.string.err_pwd_invalid);
			AppUtils.showKeyboard(passwordEdt);
		} else {
			AppUtils.hideKeyboard(getActivity());
			submitRegister(phone, password, code);
			return true;
		}

		return false;
	}

	/**
	 * The registration request carries FMAgent.onEvent(getActivity()) as a fourth argument; the
	 * reset request sends only phone, password and code.
	 */
	private void submitRegister(final String phone, String password, String code) {
		showLoading();
		(isResetMode ?
				apiService.resetPassword(phone, password, code) :
				apiService.register(phone, password, code, FMAgent.onEvent(getActivity())))
				.enqueue(new RegisterCallback(this, phone));
	}

	/**
	 * Result code 1003 is set before finishing, and push registration follows the finish call.
	 */
	final void finishWithResult() {
		getActivity().setResult(1003);
		getActivity().finish();
		AppContext.getInstance().registerPush();
	}

	/**
	 * Shared by the countdown's end and by every SMS failure path so the user can request a new
	 * code.
	 */
	final void resetSendButton() {
		sendCodeBtn.setEnabled(true);
		sendCodeBtn.setText("重新获取");
	}

	/** 发送验证码按钮倒计时，结束后可再次发送 */
	static class SmsCountDownTimer extends CountDownTimer {
		private final RegisterFrag frag;

		SmsCountDownTimer(RegisterFrag frag, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.frag = frag;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The null check skips the update once unbind has cleared sendCodeBtn while the timer
			// is still running.
			if (frag.sendCodeBtn != null) {
				frag.sendCodeBtn.setText("重新获取" + millisUntilFinished / 1000);
				frag.sendCodeBtn.setEnabled(false);
			}
		}

		@Override
		public void onFinish() {
			if (frag.sendCodeBtn != null) {
				frag.resetSendButton();
			}
		}
	}

	/** 发送验证码的回调：提示服务端消息，成功开始倒计时，否则恢复按钮 */
	static class SmsCodeCallback extends ApiCallback<AesJsonEntity> {
		private final RegisterFrag frag;

		SmsCodeCallback(RegisterFrag frag) {
			this.frag = frag;
		}

		@Override
		public void onData(AesJsonEntity result) {
			try {
				JSONObject object = new JSONObject(CryptoUtil.decrypt(frag.getActivity(), result.json));
				Toaster.show(frag.getActivity(), object.optString("message"));
				// The decrypted reply's message is shown in every case; only a string code of
				// "200" starts the countdown.
				if ("200".equals(object.optString("code"))) {
					frag.countDownTimer.start();
				} else {
					frag.resetSendButton();
				}
			} catch (JSONException e) {
				// A reply that does not decrypt to valid JSON also restores the button.
				e.printStackTrace();
				frag.resetSendButton();
			}
		}

		@Override
		public void onError(String url, Throwable throwable) {
			super.onError(url, throwable);
			frag.resetSendButton();
		}
	}

	/** 注册 / 重置密码的回调 */
	static class RegisterCallback extends ApiCallback<LoginEntity> {
		private final RegisterFrag frag;
		private final String phone;

		RegisterCallback(RegisterFrag frag, String phone) {
			this.frag = frag;
			this.phone = phone;
		}

		@Override
		public void onStart() {
			super.onStart();
			// Hides the loading indicator that submitRegister showed.
			frag.hideLoading();
		}

		@Override
		public void onData(LoginEntity data) {
			if (data.getCode() == 200) {
				// The phone is stored so a later reset screen can prefill it.
				PreferenceStore.putString("mobile", phone);
				if (!frag.isResetMode) {
					AppContext.getInstance().onLoginSuccess(data.getData(), frag.getActivity());
					frag.finishWithResult();
				} else {
					// A successful reset also sets the "is_setloginpwd" flag to true.
					PreferenceStore.putBoolean("is_setloginpwd", true);
					Toaster.show(frag.getActivity(), data.getMessage());
					frag.getActivity().finish();
				}
			} else {
				// Any code other than 200 leaves the screen open and shows the server message.
				Toaster.show(frag.getActivity(), data.getMessage());
			}
		}
	}

	/** 标题栏右侧“登录”：回到打开本页的登录页 */
	static class LoginClickListener implements View.OnClickListener {
		private final RegisterFrag frag;

		LoginClickListener(RegisterFrag frag) {
			this.frag = frag;
		}

		@Override
		public void onClick(View v) {
			SensorsTracker.trackTimerEnd("click_register_login");
			frag.getActivity().finish();
		}
	}
}
