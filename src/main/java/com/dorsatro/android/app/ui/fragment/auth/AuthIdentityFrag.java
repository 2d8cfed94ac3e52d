/*
 * Identity verification screen: the user enters a name and an ID number, and submit is enabled
 * only when both lengths qualify. checkAndSubmit validates, reports the click to analytics and
 * sends an encrypted verifyIdentity request. IdentityVerifyCallback decrypts the reply and, on
 * code 200, sets result 1002. If need_auth is 1 it starts the credit SDK through startZhimaAuth;
 * otherwise it opens AccountPromptFrag and finishes. SDK results arrive through SubPageAct's
 * ResultListener; completion triggers loadAuthStatus, and AuthStatusCallback finishes with 1009
 * or, on -207, sets 1002 and clears stored preferences.
 */
package com.dorsatro.android.app.ui.fragment.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.model.AesJsonEntity;
import com.dorsatro.android.app.api.model.AuthIdEntity;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.api.service.ApiService;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.credit.CreditAuthService;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.Logger;
import com.dorsatro.android.app.util.PhoneMasker;
import com.dorsatro.android.app.util.PreferenceStore;
import com.google.gson.Gson;
import com.lorrora.android.encrypt.CryptoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthIdentityFrag extends BaseFrag {
    @BindView(R.id.name_ed) EditText nameEdt;
    @BindView(R.id.id_num_ed) EditText idNumEdt;
    @BindView(R.id.submit_btn) TextView submitBtn;
    ApiService apiService;

    /**
     * One watcher serves both fields, so editing either one re-evaluates the submit button.
     */
    private TextWatcher formTextWatcher = new FormTextWatcher(this);

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result callback is set only when hosted by SubPageAct; any other host does not
        // forward activity results.
        if (getActivity() instanceof SubPageAct) {
            ((SubPageAct) getActivity()).setResultListener(new ResultListener(this));
        }
    }

    /**
     * 返回键（SubPageAct 交给最上层 Fragment 处理）：视图还在时记录已填的姓名和身份证号，再按默认方式返回
     */
    @Override
    public boolean onBackPressedSupport() {
        // The fields are null after unbind, so the event is only recorded while the views still
        // exist.
        if (null != idNumEdt && null != nameEdt) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("idCard", idNumEdt.getText().toString().trim());
                jsonObject.put("name", nameEdt.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsTracker.trackWithProperties("click_ID_back", jsonObject);
        }
        return super.onBackPressedSupport();
    }

    @Override public int getLayoutId() {
        return R.layout.frag_auth_identity;
    }

    @OnClick(R.id.submit_btn) public void onBtnClick(View button) {
        switch (button.getId()) {
            case R.id.submit_btn:
                checkAndSubmit();
                break;
        }
    }

    @Override protected void initView() {
        super.initView();
        setTitleRes(R.string.auth_identity);
        apiService = RetrofitManager.getService();

        // Watchers are added here, after binding, because the fields are null before the view is
        // bound.
        nameEdt.addTextChangedListener(formTextWatcher);
        idNumEdt.addTextChangedListener(formTextWatcher);

        nameEdt.requestFocus();
    }

    private boolean checkAndSubmit() {
        String idNum = idNumEdt.getText().toString().trim();
        String name = nameEdt.getText().toString().trim();
        // The name is trimmed first and needs at least two characters.
        if (AppUtils.isEmpty(name) || name.length() < 2) {
            Toaster.show(getActivity(), R.string.err_name_invalid);
            AppUtils.showKeyboard(nameEdt);
        } else if (!PhoneMasker.isIdCardValid(idNum)) {
            Toaster.show(getActivity(), R.string.hint_enter_id_number);
            AppUtils.showKeyboard(idNumEdt);
        } else {
            // The click is reported to two analytics paths, without the ID number or name.
            MobclickAgent.onEvent(getActivity(), "click_ID_assessment");
            JSONObject jobj = new JSONObject();
            // The properties object is sent empty.
            SensorsTracker.trackWithProperties("click_ID_assessment", jobj);

            AppUtils.hideKeyboard(getActivity());
            verifyIdentity(idNum, name);
            return true;
        }

        return false;
    }


    private void verifyIdentity(String idNum, String name) {
        // Hidden again by IdentityVerifyCallback's onStart.
        showLoading();
        JSONObject object = new JSONObject();
        try {
            // Sent under the keys "id_number" and "truename", then encrypted whole.
            object.put("id_number", idNum);
            object.put("truename", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.verifyIdentity(CryptoUtil.encrypt(getActivity(), object.toString())).enqueue(new IdentityVerifyCallback(this));
    }

    final void loadAuthStatus() {
        showLoading();
        // checkApply sends no parameters; AuthStatusCallback decides the outcome.
        apiService.checkApply().enqueue(new AuthStatusCallback(this));
    }

    public void startZhimaAuth(String params, String appId, String sign) {
        // An empty map is passed as the request parameters.
        HashMap<String, String> reqParams = new HashMap<String, String>();
        try {
            CreditAuthService.authorize(getActivity(), appId, params, sign,
                    reqParams, new ZhimaAuthCallback(this));
        } catch (Exception e) {
            Logger.logError("ZHIMA_CreditAuthHelper", "DemoPresenterImpl.doCreditAuthRequest.exception=" + e.toString());
            Toaster.show(getActivity(), R.string.err_net);
        }
    }

    /** 姓名不少于 2 个字且身份证号满 18 位时才可提交 */
    static class FormTextWatcher implements TextWatcher {
        private final AuthIdentityFrag frag;

        FormTextWatcher(AuthIdentityFrag frag) {
            this.frag = frag;
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Lengths are counted untrimmed: a 17-character ID number or a 1-character name keeps
            // submit disabled, while 18 and 2 enable it.
            frag.submitBtn.setEnabled(frag.nameEdt.getText().length() > 1 && frag.idNumEdt.getText().length() == 18);
        }

        @Override public void afterTextChanged(Editable s) {
        }
    }

    /** SubPageAct 把页面结果转给信用 SDK，其回调才会触发 */
    static class ResultListener implements SubPageAct.ActivityResultListener {
        ResultListener(AuthIdentityFrag frag) {
        }

        @Override public void onResult(int requestCode, int resultCode, Intent data) {
            try {
                // Exceptions from CreditApp are printed and swallowed so result forwarding cannot
                // crash the host.
                CreditApp.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 实名认证的回调：还需信用授权则启动 SDK，否则打开账户提示页并关闭本页
     */
    static class IdentityVerifyCallback extends ApiCallback<AesJsonEntity> {
        private final AuthIdentityFrag frag;

        IdentityVerifyCallback(AuthIdentityFrag frag) {
            this.frag = frag;
        }

        @Override public void onStart() {
            super.onStart();
            frag.hideLoading();
        }

        @Override public void onData(AesJsonEntity data) {
            // The reply is decrypted with CryptoUtil and the resulting JSON is parsed into
            // AuthIdEntity with Gson.
            AuthIdEntity entity = new Gson().fromJson(CryptoUtil.decrypt(frag.getActivity(), data.json), AuthIdEntity.class);
            // On any code other than 200 the message is shown and the screen stays open.
            if (entity.getCode() != 200) {
                Toaster.show(frag.getActivity(), entity.getMessage());
                return;
            }
            // Result 1002 is set before branching, so it holds on both the SDK path and the prompt
            // path.
            frag.getActivity().setResult(1002);
            AuthIdEntity.Data d = entity.getData();
            if (d.need_auth == 1) {
                // The SDK is started only when params, app_id and sign are all present; otherwise
                // an error toast is shown.
                if (AppUtils.isNotEmptyObject(d.params) && AppUtils.isNotEmptyObject(d.app_id) && AppUtils.isNotEmptyObject(d.sign)) {
                    frag.startZhimaAuth(d.params, d.app_id, d.sign);
                } else {
                    Toaster.show(frag.getActivity(), "数据错误");
                }
            } else {
                // The bundle from buildArgs targets AccountPromptFrag and carries the ID number,
                // mobile and service phone from the reply.
                Bundle bundle = frag.buildArgs(AccountPromptFrag.class.getName());
                bundle.putString("id_number", d.id_number);
                bundle.putString("mobile", d.mobile);
                bundle.putString("service_phone", d.service_phone);
                SubPageAct.startFromActivity(frag.getActivity(), bundle);
                frag.getActivity().finish();
            }
        }
    }

    /** 信用 SDK 的结果：完成后向服务端确认授权状态 */
    static class ZhimaAuthCallback implements ICreditListener {
        private final AuthIdentityFrag frag;

        ZhimaAuthCallback(AuthIdentityFrag frag) {
            this.frag = frag;
        }

        @Override public void onComplete(Bundle result) {
            // A completed SDK flow is confirmed with the server rather than trusted directly.
            frag.loadAuthStatus();
        }

        @Override public void onError(Bundle error) {
            Toaster.show(frag.getActivity(), "授权错误");
        }

        @Override public void onCancel() {
            Toaster.show(frag.getActivity(), "授权失败");
        }
    }

    /** 授权状态的回调：通过则以 1009 关闭本页；登录失效（-207）时以 1002 返回并清除本地数据 */
    static class AuthStatusCallback extends ApiCallback<BaseEntity> {
        private final AuthIdentityFrag frag;

        AuthStatusCallback(AuthIdentityFrag frag) {
            this.frag = frag;
        }

        @Override public void onStart() {
            super.onStart();
            frag.hideLoading();
        }

        @Override public void onData(BaseEntity data) {
            // Code 200 finishes with 1009; any other code shows the message, and -207 additionally
            // sets 1002.
            if (data.getCode() == 200) {
                frag.getActivity().setResult(1009);
                frag.getActivity().finish();
            } else {
                if (data.getCode() == -207) {
                    frag.getActivity().setResult(1002);
                    // clear removes all stored preferences, including the saved "mobile".
                    PreferenceStore.clear();
                }
                Toaster.show(frag.getActivity(), data.getMessage());
            }
        }
    }
}
