/*
 * Phone-number and SMS-code screen used for registering in scene 1 and for code login in scene 3;
 * scene, phoneEdt, smsPresenter and the submit flow are inherited from BaseSendCodeFrag. initView
 * changes the title, visible widgets and labels per scene, and onSubmit sends the phone and code
 * to register or login on the presenter. When a launched page returns result 1003,
 * finishWithReload closes the host activity with result 1002 and passes on the reload_url argument
 * if one was given. Several steps also end timers on SensorsTracker.
 */
package com.dorsatro.android.app.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.AppContext;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.config.UrlConfig;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.PreferenceStore;

public class SendCodeFrag extends BaseSendCodeFrag {
    /**
     * Stays null when the fragment has no arguments, and becomes an empty string when the
     * arguments lack reload_url.
     */
    String reloadUrl;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register_1_2;
    }

    @OnClick({R.id.protocolTv, R.id.forgetPwdBtn})
    public void onBtnClick(View view) {
        // Only protocolTv and forgetPwdBtn are wired to this method by the view binder; any other
        // id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.protocolTv:
                SensorsTracker.trackTimerEnd("click_register_protocol");
                UrlRouter.openUrl(getActivity(), UrlConfig.termsUrl);
                break;
            case R.id.forgetPwdBtn:
                SensorsTracker.trackTimerEnd("click_login_forget");
                // Opens RegisterFrag inside SubPageAct with the same className, arg0 and
                // isBackToLogin bundle that ModifyInfoFrag and ModifyPWDFrag use for their own
                // password buttons.
                Bundle args = new Bundle();
                args.putString("className", RegisterFrag.class.getName());
                args.putBoolean("arg0", true);
                args.putBoolean("isBackToLogin", true);
                SubPageAct.startFromFragment(this, args);
                break;
        }
    }

    @BindView(R.id.protocolTv)
    TextView protocolTv;
    @BindView(R.id.protocolLayout)
    LinearLayout protocolLayout;
    @BindView(R.id.submitBtn)
    TextView submitBtn;
    @BindView(R.id.forgetPwdBtn)
    TextView forgetPwdBtn;

    @Override
    protected void initView() {
        super.initView();
        // A scene other than 1 or 3 leaves the layout as the base class built it.
        if (scene == 3) {
            phoneEdt.setText(PreferenceStore.getString("mobile"));
            submitBtn.setText(R.string.login);
            forgetPwdBtn.setVisibility(View.VISIBLE);
        }else if (scene == 1) {
            setTitleRes(R.string.title_register);
            protocolLayout.setVisibility(View.VISIBLE);
            AppContext.getInstance();
            // The right-hand button is added only while no user is logged in.
            if (!AppContext.isLoggedIn()) {
                setRightButton("登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (scene == 1) {
                            // Result 1001 is set before finish so the caller receives it; the
                            // check reads scene when the button is clicked, not when the button is
                            // created.
                            getActivity().setResult(1001);
                            SensorsTracker.trackTimerEnd("click_register_login");
                        }
                        getActivity().finish();
                    }
                });
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // The back timer is ended only in scene 1; whether the back press is consumed is always
        // left to the base class.
        if (scene == 1) {
            SensorsTracker.trackTimerEnd("click_register_back");
        }

        return super.onBackPressedSupport();
    }

    @Override
    protected void onSubmit(String phone, String code) {
        // Scene 1 registers. Scene 3 logs in, passing the fixed string "code" and an empty string
        // around the SMS code. Any other scene sends nothing.
        if (scene == 1) {
            smsPresenter.register(phone, code);
        }else if(scene == 3){
            SensorsTracker.trackTimerEnd("click_login_phone");
            smsPresenter.login(phone, "code", "", code);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            reloadUrl = args.getString("reload_url", "");
        }
    }

    /**
     * Hides the loading indicator, then finishes with result 1002. reload_url goes into the intent
     * only when reloadUrl is non-empty, so an argument of "" produces an intent with no extra.
     */
    public void finishWithReload() {
        hideLoading();

        Intent intent = new Intent();
        if(AppUtils.isNotEmptyObject(reloadUrl)) {
            intent.putExtra("reload_url", reloadUrl);
        }
        getActivity().setResult(1002, intent);
        getActivity().finish();
    }

    @Override
    public String getPageName() {
        // Each scene reports its own page name; any other scene uses the base class's name.
        if(scene == 1){
            return "注册";
        }else if(scene == 3){
            return "验证码登录";
        }
        return super.getPageName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1003 closes this page, whatever the request code; every other result leaves
        // it open.
        if (resultCode == 1003) {
            finishWithReload();
        }
    }
}
