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

import com.dorsatro.android.app.LFQApplication;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.service.ApiService;
import com.dorsatro.android.app.helper.EventHelper;
import com.dorsatro.android.app.helper.WebHelper;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.widgets.CustomToast;
import com.dorsatro.android.app.util.PrefUtil;
import com.dorsatro.android.app.util.ScreenUtil;
import com.dorsatro.android.app.util.ValidateUtil;

/**
 * @description 注册或重置密码
 */
public class RegisterFrag extends BaseFrag {
	@BindView EditText phoneEdt, passwordEdt;
	@BindView CheckBox showPWD;
	@BindView EditText codeEdt;
	@BindView TextView sendCodeBtn;
	@BindView CheckBox checkbox; // used for new registration
	@BindView TextView protocolTv; // used for new registration
	@BindView LinearLayout protocolLayout; // used for new registration
	@BindView TextView submitBtn;

	boolean isResetMode;

	ApiService apiService;

	/**
	 * The timer runs 60 * 1000 ms (60 s) in 1000 ms ticks, so the send-code button counts down 60
	 * times before it can be used again.
	 */
	CountDownTimer countDownTimer = new SmsCountDownTimer(this, 60 * 1000, 1000);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without arguments, or without "arg0", isResetMode stays false and the screen acts as
			// new registration.
			isResetMode = bundle.getBoolean("arg0");
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.frag_register;
	}

	@OnClick
	public void onBtnClick(View button) {
		switch (button.getId()) {
			case R.id.submit_btn:
				if (isResetMode) {
					EventHelper.onEvent("click_psw_reset");
				} else {
					EventHelper.onEvent("click_register");
				}
				checkAndSubmit();
				break;
			case R.id.code_send_btn:
				String phone = phoneEdt.getText().toString().trim();
				if (!ValidateUtil.isMobile(phone)) {
					CustomToast.show(getActivity(), R.string.error_phone_pattern);
					ScreenUtil.requestFocus(phoneEdt);
				} else {
					if (isResetMode) {
						EventHelper.onEvent("click_psw_reset_sms");
					} else {
						EventHelper.onEvent("click_register_sms");
					}
					requestSmsCode(phone);
					ScreenUtil.requestFocus(codeEdt);
				}
				break;
			case R.id.checkbox:
				// The submit button is enabled only while the agreement box is checked, so
				// registration cannot be sent without it.
				submitBtn.setEnabled(checkbox.isChecked());
				break;
			case R.id.protocol_stv:
				EventHelper.onEvent("click_register_protocol");
				WebHelper.openUrl(getActivity(), "https://api.company.example/app/about/sterms");
				break;
			case R.id.show_psw:
				if (showPWD.isChecked()) {
					// Toggling the input type moves the cursor to the start, so the selection is
					// reset to the end of the text below.
					passwordEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
							InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT |
							InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				passwordEdt.setSelection(passwordEdt.getText().length());
				break;
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Injection must run before any click, because apiService stays null until then.
		LFQApplication.getInstance().getAppComponent().inject(this);

		setTitle(isResetMode ? R.string.prompt_reset_password : R.string.prompt_to_register);
		submitBtn.setText(isResetMode ? R.string.prompt_reset_password : R.string.prompt_to_register);

		if (!LFQApplication.getInstance().isLogin()) {
			setRightText("登录", new LoginClickListener(this));
		}

		if (isResetMode) {
			// In reset mode the last stored "mobile" is prefilled and the agreement row is hidden,
			// since it applies only to new registration.
			phoneEdt.setText(PrefUtil.getString("mobile"));
			protocolLayout.setVisibility(View.GONE);
		}

		if (getActivity() instanceof SubPageAct) {
			((SubPageAct) getActivity()).setSubPageListener(new SubPageListener(this));
		}
	}

	private void requestSmsCode(String phone) {
		// The button stays disabled until the callback reacts, which keeps repeated taps from
		// sending several SMS requests.
		sendCodeBtn.setText("发送中…");
		sendCodeBtn.setEnabled(false);
		// The type sent to the server is "2" for password reset and "1" for registration.
		apiService.sendSmsCode(phone, isResetMode ? "2" : "1").enqueue(new SmsCodeCallback(this));
	}

	private boolean checkAndSubmit() {
		String phone = phoneEdt.getText().toString().trim();
		String password = passwordEdt.getText().toString().trim();
		String code = codeEdt.getText().toString().trim();

		if (!ValidateUtil.isMobile(phone)) {
			CustomToast.show(getActivity(), R.string.error_phone_pattern);
			ScreenUtil.requestFocus(phoneEdt);
		} else if (ScreenUtil.isEmpty(code)) {
			CustomToast.show(getActivity(), R.string.err_code_invalid);
			ScreenUtil.requestFocus(codeEdt);
		} else if (ScreenUtil.isEmpty(password) || password.length() < 6) {
			CustomToast.show(getActivity(), R.string.err_pwd_invalid);
			ScreenUtil.requestFocus(passwordEdt);
		} else {
			ScreenUtil.hideKeyboard(getActivity());
			submitRegister(phone, password, code);
			// Returns true only when the input passed all checks and a request was sent; the first
			// failing field gets the toast and focus.
			return true;
		}

		return false;
	}

	private void submitRegister(final String phone, String password, String code) {
		showLoading();
		(isResetMode ?
				apiService.resetPassword(phone, password, code) :
				apiService.register(phone, password, code, FMAgent.a(getActivity())))
				.enqueue(new RegisterCallback(this, phone));
	}

	final void finishWithResult() {
		// Result code 1003 tells the calling activity that registration or reset succeeded; push
		// registration runs after finish is requested.
		getActivity().setResult(1003);
		getActivity().finish();
		LFQApplication.getInstance().registerXgPush();
	}
}
