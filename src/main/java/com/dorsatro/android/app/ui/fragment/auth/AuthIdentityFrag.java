package com.dorsatro.android.app.ui.fragment.auth;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.LFQApplication;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.service.ApiService;
import com.dorsatro.android.app.credit.CreditAuthHelper;
import com.dorsatro.android.app.helper.EventHelper;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.widgets.CustomToast;
import com.dorsatro.android.app.util.LogUtil;
import com.dorsatro.android.app.util.ScreenUtil;
import com.dorsatro.android.app.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthIdentityFrag extends BaseFrag {
    @BindView EditText nameEdt, idNumEdt;
    @BindView TextView submitBtn;
    ApiService apiService;

    private TextWatcher formTextWatcher = new FormTextWatcher(this);

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are set only when hosted by SubPageAct; any other host gets neither the
        // sub-page nor the result callback.
        if (getActivity() instanceof SubPageAct) {
            ((SubPageAct) getActivity()).setSubPageListener(new SubPageListener(this));
            ((SubPageAct) getActivity()).setResultListener(new ResultListener(this));
        }
    }

    @Override public int getLayoutId() {
        return R.layout.frag_auth_identity;
    }

    @OnClick public void onBtnClick(View button) {
        switch (button.getId()) {
            case R.id.submit_btn:
                checkAndSubmit();
                break;
        }
    }

    @Override protected void initViews() {
        super.initViews();
        setTitle(R.string.auth_identity);
        LFQApplication.getInstance().getAppComponent().inject(this);

        nameEdt.addTextChangedListener(formTextWatcher);
        idNumEdt.addTextChangedListener(formTextWatcher);

        nameEdt.requestFocus();
    }

    private boolean checkAndSubmit() {
        String idNum = idNumEdt.getText().toString().trim();
        String name = nameEdt.getText().toString().trim();
        // Names must be at least two characters after trimming.
        if (ScreenUtil.isEmpty(name) || name.length() < 2) {
            CustomToast.show(getActivity(), R.string.err_name_invalid);
            ScreenUtil.requestFocus(nameEdt);
        } else if (!ValidateUtil.isIdCard(idNum)) {
            // A failed ID card check reuses the phone-pattern error text.
            CustomToast.show(getActivity(), R.string.error_phone_pattern);
            ScreenUtil.requestFocus(idNumEdt);
        } else {
            // The click is reported to two analytics paths; the second also carries the ID number
            // and name as JSON.
            MobclickAgent.a(getActivity(), "click_ID_assessment");
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("idCard", idNum);
                jobj.put("name", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventHelper.onEventWithData("click_ID_assessment", jobj);

            ScreenUtil.hideKeyboard(getActivity());
            verifyIdentity(idNum, name);
            return true;
        }

        return false;
    }


    private void verifyIdentity(String idNum, String name) {
        showLoading();
        apiService.verifyIdCard(idNum, name).enqueue(new IdentityVerifyCallback(this));
    }

    /**
     * Shows loading before the status request; the callback must dismiss it.
     */
    final void loadAuthStatus() {
        showLoading();
        apiService.getAuthStatus().enqueue(new AuthStatusCallback(this));
    }

    public void startZhimaAuth(String zhima_openId, String zhima_orderNo, String score) {
        // An empty map is passed as extra request data.
        HashMap<String, String> demoRequest = new HashMap<String, String>();
        try {
            CreditAuthHelper.doCreditAuthRequest(getActivity(), zhima_orderNo, zhima_openId, score,
                    demoRequest, new ZhimaAuthCallback(this));
        } catch (Exception e) {
            LogUtil.e("ZHIMA_CreditAuthHelper", "DemoPresenterImpl.doCreditAuthRequest.exception=" + e.toString());
            CustomToast.show(getActivity(), R.string.err_net);
        }
    }

}
