/*
 * Shows the limit passed in the audit_limit argument and marks the host activity's result as 1002
 * on setup. The result switches to 1020 when the user taps submit. Taps and back presses are both
 * tracked with the same audit_limit value, and a page-tracking hook runs before onResume.
 */
package com.dorsatro.android.app.ui.fragment.auth;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.trace.PageTracker;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.ui.fragment.BaseFrag;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthPassFrag extends BaseFrag {

    private static JoinPoint.StaticPart onResumePart = null;

    @BindView(R.id.limitTv)
    TextView limitTv;

    static {
        initJoinPoints();
    }

    // Join point description handed to the page tracking aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("AuthPassFrag.java", AuthPassFrag.class);
        onResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.dorsatro.android.app.ui.fragment.auth.AuthPassFrag", "", "", "", "void"), 74);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_pass;
    }

    @OnClick(R.id.submitBtn)
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                JSONObject jsonObject = new JSONObject();
                try {
                    // A missing audit_limit falls back to an empty string, so neither the event
                    // nor the text gets null from this lookup.
                    jsonObject.put("audit_limit",getArguments().getString("audit_limit",""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsTracker.trackWithProperties("click_auth_success",jsonObject);
                // 1020 replaces the 1002 set in initView, and the activity is closed right away.
                getActivity().setResult(1020);
                getActivity().finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();

        setTitleRes(R.string.title_auth_mine);
        // Setting 1002 here means that leaving by back still reports it to the caller.
        getActivity().setResult(1002);
        limitTv.setText(getArguments().getString("audit_limit", ""));

    }

    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumePart, this, this);
        PageTracker.aspectOf().beforeFragmentResume(joinPoint);
        super.onResume();
    }

    @Override
    public boolean onBackPressedSupport() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("audit_limit",getArguments().getString("audit_limit",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.trackWithProperties("click_auth_back",jsonObject);
        // Tracking happens before delegating, so the event is recorded whether or not the base
        // class consumes the back press.
        return super.onBackPressedSupport();
    }
}
