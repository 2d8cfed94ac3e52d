/*
 * Login screen that checks a phone number and password before handing them to LoginPresenter, with
 * a password visibility toggle, a forgot-password link and a register button. Forgot password
 * opens RegisterFrag in reset mode through SubPageAct. A 1003 result coming back, or a
 * finishWithReload call, closes the host activity with result 1003 plus any reload URL received in
 * the arguments. startSendCode opens a CodeDialog and adopts its send button, which the 60-second
 * countDownTimer then relabels each second. Page resume and register-page browse events go to
 * PageTracker, using join-point descriptors built once per class.
 */
package com.dorsatro.android.app.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.presenter.LoginPresenter;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.dialog.CodeDialog;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.PhoneMasker;
import com.dorsatro.android.trace.PageTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 登录界面fragment
 *
 */

public class LoginFragNew extends BaseFrag {


	@BindView(R.id.phoneEdt) EditText phoneEdt;
	@BindView(R.id.passwordEdt) EditText passwordEdt;
	@BindView(R.id.showPWD) CheckBox showPWD;

	/**
	 * Read from the "reload_url" argument in onCreate, defaulting to an empty string, and passed
	 * back only when non-empty.
	 */
	String reloadUrl;


	@BindView(R.id.submitBtn)
	TextView submitBtn;
	@BindView(R.id.forgetPwdBtn)
	TextView forgetPwdBtn;
	protected LoginPresenter presenter;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_login;
	}

	@OnClick({R.id.showPWD, R.id.forgetPwdBtn, R.id.submitBtn})
	public void onBtnClick(View view) {
		switch (view.getId()) {
			case R.id.submitBtn:
				SensorsTracker.trackTimerEnd("click_login");
				submitLogin();
				break;
			case R.id.showPWD:
				// Checked means visible, so the field becomes plain text; unchecked restores the
				// password variation, which masks the characters.
				if (showPWD.isChecked()) {
					passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Keeps the cursor at the end of the text after the input type switch.
				passwordEdt.setSelection(passwordEdt.getText().length());
				break;
			case R.id.forgetPwdBtn:
				SensorsTracker.trackTimerEnd("click_login_forget");
				Bundle bundle = new Bundle();
				// SubPageAct hosts the class named here; arg0 set to true makes RegisterFrag run
				// in password-reset mode.
				bundle.putString("className", RegisterFrag.class.getName());
				bundle.putBoolean("arg0", true);
				bundle.putBoolean("isBackToLogin", true);
				SubPageAct.startFromFragment(this, bundle);
				break;
		}
	}

	@Override
	protected void initView() {
		super.initView();
		setTitleRes(R.string.login);
		setBackIcon(R.drawable.btn_close);
		setRightButton("注册", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				registerPageBrowse();
				SensorsTracker.trackTimerEnd("click_login_reg");
				// Closes with result 1010 for the caller to act on.
				getActivity().setResult(1010);
				getActivity().finish();
			}
		});
		presenter = new LoginPresenter(this);
	}

	@Override
	public boolean onBackPressedSupport() {
		SensorsTracker.trackTimerEnd("click_login_close");
		return super.onBackPressedSupport();
	}

	/**
	 * 提交登录
	 */
	private boolean submitLogin() {
		boolean result = false;
		String phone = phoneEdt.getText().toString().trim();
		String password = passwordEdt.getText().toString().trim();
		if (!PhoneMasker.isValidPhone(phone)) {
			Toaster.show(getActivity(), R.string.hint_enter_phone);
			AppUtils.showKeyboard(phoneEdt);
		} else if (AppUtils.isEmpty(password) || password.length() < 6) {
			Toaster.show(getActivity(), R.string.hint_enter_password);
			AppUtils.showKeyboard(passwordEdt);
		} else {
			// login
			AppUtils.hideKeyboard(getActivity());
			SensorsTracker.trackTimerEnd("click_login_psw");
			// Reached only when both checks pass; the method returns true in this branch alone.
			presenter.login(phone, "pwd", password, "");
			result = true;
		}
		return result;

	}


    public void finishWithReload(){
        hideLoading();
        // codeDialog stays null until startSendCode has run.
        if(codeDialog!=null){
            codeDialog.dismiss();
        }
        Intent intent = new Intent();
        if(AppUtils.isNotEmptyObject(reloadUrl))
            intent.putExtra("reload_url",reloadUrl);
        getActivity().setResult(1003,intent);
        getActivity().finish();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传递参数
        Bundle args = getArguments();
        if(args!=null){
            reloadUrl = args.getString("reload_url","");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1003 is the code RegisterFrag sets after a successful registration, so this screen then
        // closes with the same code.
        if(resultCode==1003){
            finishWithReload();
        }
    }


	CodeDialog codeDialog;
	public void startSendCode(){
        String phone = phoneEdt.getText().toString().trim();
        codeDialog = new CodeDialog(getActivity(),presenter,phone);
        // Must run before startCountdown; otherwise the timer has no button to update and its
        // ticks are skipped.
        countdownBtn = codeDialog.getSendCodeBtn();
        codeDialog.show();
    }




	private TextView countdownBtn;

	/**
	 * Runs for 60 s in 1 s steps. With 42,300 ms left, integer division makes the label read
	 * 重新获取42, and the button stays disabled until onFinish re-enables it.
	 */
	CountDownTimer countDownTimer = new CountDownTimer(60000,1000){

		@Override
		public void onTick(long millisUntilFinished) {
			if (countdownBtn != null) {
				countdownBtn.setText("重新获取" + (millisUntilFinished / 1000));
				countdownBtn.setEnabled(false);
			}
		}

		@Override
		public void onFinish() {
			if (countdownBtn != null)
				resetCountdown();
		}
	};

	public void startCountdown() {
		countDownTimer.start();
	}

	public void resetCountdown(){
		if (countdownBtn != null) {
			countdownBtn.setEnabled(true);
			countdownBtn.setText("重新获取");
		}
	}





	private static JoinPoint.StaticPart registerBrowseJoinPoint = null;
	private static JoinPoint.StaticPart onResumeJoinPoint = null;
	/**
	 * Each static part describes one method-execution join point. registerPageBrowse and onResume
	 * wrap it with this fragment into a JoinPoint for PageTracker.
	 */
	private static void initJoinPoints(){
		Factory factory = new Factory("LoginFragNew.java", LoginFragNew.class);
		registerBrowseJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "registerPageBrowse", "com.dorsatro.android.app.ui.fragment.login.LoginFragNew", "", "", "","void"), 98);
		onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.dorsatro.android.app.ui.fragment.login.LoginFragNew", "", "", "","void"), 198);
	}
	static{
		initJoinPoints();
	}
	public void registerPageBrowse(){
		JoinPoint joinPoint = Factory.makeJP(registerBrowseJoinPoint, this, this);
		PageTracker.getInstance().trackRegisterBrowse(joinPoint);
	}
	@Override
	public void onResume() {
		// The resume event is reported before the superclass onResume runs.
		JoinPoint joinPoint = Factory.makeJP(onResumeJoinPoint, this, this);
		PageTracker.getInstance().trackPageResume(joinPoint);
		super.onResume();
	}
}
