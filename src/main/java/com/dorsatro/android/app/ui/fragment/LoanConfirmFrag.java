/*
 * Loan confirmation screen: initView reads the loan terms from the fragment arguments and shows
 * them, and the submit button records an analytics event and opens a pay-password dialog. When
 * input completes, the code submits the loan order with that password, or, if the stored flag says
 * no pay password is set, sets it first and then submits. The order reply decides the outcome: a
 * password error keeps the dialog open for retry, code 200 finishes the activity with a result
 * code, code 212 opens LoanExceptionFrag with the reply data, and anything else shows the message.
 */
package com.dorsatro.android.app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.trace.PageTracker;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.api.model.LoanConfigEntity;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.ui.widgets.numbercodeview.NumberCodeView;
import com.dorsatro.android.app.ui.widgets.numbercodeview.PayPasswordDialog;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.PreferenceStore;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanConfirmFrag extends BaseFrag {

    /**
     * Join point descriptions built once in the static block and handed, together with this
     * fragment, to PageTracker's aspect from trackClickBtnData and trackData.
     */
    private static JoinPoint.StaticPart trackClickBtnDataPoint;
    private static JoinPoint.StaticPart trackDataPoint;

    /**
     * Loan terms copied from the arguments in initView; they stay null if there are no arguments,
     * and they feed the analytics payloads and the order request.
     */
    String amount;
    String periods;
    String unit;
    String txt;
    String per;
    String charge;
    String formToken;
    String couponId;
    @BindView(R.id.submitBtn)
    TextView submitBtn;
    @BindView(R.id.text0)
    TextView text0;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.chargeTv)
    TextView chargeTv;

    /**
     * Replaced on each submit click and used later by submitLoan's reply handler to show errors or
     * to dismiss.
     */
    PayPasswordDialog payPasswordDialog;

    static {
        initJoinPoints();
    }

    // Join point metadata handed to the tracking aspect.
    private static void initJoinPoints() {
        Factory factory = new Factory("LoanConfirmFrag.java", LoanConfirmFrag.class);
        // Each static part describes one of the two tracked methods by name, declaring type and
        // parameters; the tracker receives it inside the JoinPoint built at call time.
        trackClickBtnDataPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "trackClickBtnData", "com.dorsatro.android.app.ui.fragment.LoanConfirmFrag", "", "", "",
                "void"), 108);
        trackDataPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "trackData", "com.dorsatro.android.app.ui.fragment.LoanConfirmFrag", "int", "code", "",
                "void"), 201);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_loan_confirm;
    }


    @OnClick(R.id.submitBtn)
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                // A JSONException is only printed, and the event is still tracked. A null field,
                // as when there were no arguments, leaves its key out, because JSONObject.put with
                // a null value removes the name.
                JSONObject object = new JSONObject();
                try {
                    object.put("coupon_id",couponId);
                    object.put("amount",amount);
                    object.put("periods",periods);
                    object.put("per",per);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsTracker.trackWithProperties("click_loan_confirm",object);
                trackClickBtnData();
                payPasswordDialog = new PayPasswordDialog(getActivity());
                if (!payPasswordDialog.isShowing()) {
                    // Read when the dialog opens; setPayPasswordAndSubmit writes true after a
                    // successful set, so only a later click sees the change.
                    final boolean hasPayPassword = PreferenceStore.getBoolean("is_setpaypwd");
                    NumberCodeView.CodeCallback codeCallback = new NumberCodeView.CodeCallback() {
                        @Override
                        public void onInputComplete(final String inputCode) {
                            // postDelayed runs the submit on the UI thread 100 ms after input
                            // completes, using the hasPayPassword value captured at click time.
                            submitBtn.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (hasPayPassword) {
                                        submitLoan(inputCode);
                                    } else {
                                        setPayPasswordAndSubmit(inputCode);
                                    }
                                }
                            }, 100);
                        }
                    };
                    NumberCodeView.ForgetPasswordListener listener = new NumberCodeView.ForgetPasswordListener() {
                        @Override
                        public void onForgetPassword() {
                            // This callback only ends an analytics timer.
                            SensorsTracker.trackTimerEnd("click_psw_forget");
                        }
                    };
                    payPasswordDialog.show(hasPayPassword, codeCallback, listener);
                }
                break;
        }
    }

    public void trackClickBtnData() {
        // Builds a JoinPoint with this fragment as both this and target, and hands it to the
        // tracker's click handler.
        PageTracker.aspectOf().trackClick(Factory.makeJP(trackClickBtnDataPoint, this, this));
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(R.string.title_loan_confirm);
        // Sets a default result up front, so backing out returns 1002 unless submitLoan later
        // replaces it with 1018.
        getActivity().setResult(1002);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each missing key defaults to an empty string, so the rows and the request get empty
            // text instead of null.
            amount = bundle.getString("amount", "");
            periods = bundle.getString("periods", "");
            unit = bundle.getString("unit", "");
            txt = bundle.getString("txt", "");
            per = bundle.getString("per", "");
            charge = bundle.getString("charge", "");
            formToken = bundle.getString("form_token", "");
            couponId = bundle.getString("coupon_id","");

            String userName = PreferenceStore.getStringOrDefault("userName", "");

            text0.setText(AppUtils.highlightFormatted(getActivity(), R.string.format_borrow_name, userName,
                    Color.rgb(0x5C, 0x5C, 0x5C), Color.rgb(0x8f, 0x8f, 0x8f)));

            text1.setText(AppUtils.highlightFormatted(getActivity(), R.string.format_borrow_amount, amount,
                    Color.rgb(0x5C, 0x5C, 0x5C), Color.rgb(0x8f, 0x8f, 0x8f)));

            // The period count gets one suffix when unit is "1" and the other for any other unit,
            // including the empty default. For example, periods "6" with unit "1" shows "6"
            // followed by the first suffix.
            text2.setText(AppUtils.highlightFormatted(getActivity(), R.string.format_borrow_num, (periods + ("1".equals(unit) ? "周" : "月")),
                    Color.rgb(0x5C, 0x5C, 0x5C), Color.rgb(0x8f, 0x8f, 0x8f)));

            String hint = AppUtils.formatString(R.string.format_monty_pay1, per);
            text3.setText(AppUtils.highlight(hint, Color.rgb(0x5C, 0x5C, 0x5C), Color.rgb(0x8f, 0x8f, 0x8f)));
            chargeTv.setText(charge);
        }
    }

    public void setPayPasswordAndSubmit(final String payPassword) {
        // Sets the pay password first, and only if the server returns 200 reuses the same password
        // to submit the order.
        showLoading();
        RetrofitManager.getService(). // 设置支付密码 结果处理
                setPayPassword(payPassword).enqueue(new ApiCallback<BaseEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                hideLoading();
            }

            @Override
            public void onData(BaseEntity data) {
                // Stores the flag so that the next submit click reads hasPayPassword as true and
                // calls submitLoan directly.
                if (data.getCode() == 200) {
                    PreferenceStore.putBoolean("is_setpaypwd", true);
                    submitLoan(payPassword);
                } else {
                    Toaster.show(getActivity(), data.getMessage());
                }
            }
        });
    }

    public void submitLoan(final String payPassword) {
        showLoading();
        RetrofitManager.getService().
                createLoanOrder(amount, unit, periods, formToken, payPassword ,couponId) // 提交借款申请
                .enqueue(new ApiCallback<LoanConfigEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                hideLoading();
            }

            @Override
            public void onData(LoanConfigEntity data) {
                // Codes -216 and -210 keep the dialog up with its input cleared and the server
                // message shown, so the user can type the password again; every other code
                // dismisses the dialog first.
                if (data.getCode() == -216 || data.getCode() == -210) {
                    payPasswordDialog.clearInput();
                    payPasswordDialog.showError(data.getMessage());
                    return;
                }
                payPasswordDialog.dismiss();
                if (data.getCode() == 200) {
                    trackData(data.getCode());
                    // 1018 replaces the 1002 set in initView before the activity closes.
                    getActivity().setResult(1018);
                    getActivity().finish();
                } else if (data.getCode() == 212) {
                    // Passes the reply data to SubPageAct, with the fragment class named in the
                    // bundle; arg0 is the key LoanExceptionFrag.initView reads.
                    Bundle bundle = new Bundle();
                    bundle.putString("className", LoanExceptionFrag.class.getName());
                    bundle.putSerializable("arg0", data.getData());
                    SubPageAct.startFromFragment(LoanConfirmFrag.this, bundle);
                    // This activity finishes after starting the exception page, so backing out of
                    // that page does not return to the confirm screen.
                    getActivity().finish();
                } else {
                    Toaster.show(getActivity(), data.getMessage());
                }
            }
        });
    }

    public void trackData(int code) {
        // Boxes code into the JoinPoint's argument list so the tracker's result handler can read
        // it.
        PageTracker.aspectOf().trackResult(Factory.makeJP(trackDataPoint, this, this, Conversions.intObject(code)));
    }

    @Override
    public boolean onBackPressedSupport() {
        // Sends the same four properties as the submit click under a back event name; the default
        // back handling still runs afterwards.
        JSONObject object = new JSONObject();
        try {
            object.put("coupon_id",couponId);
            object.put("amount",amount);
            object.put("periods",periods);
            object.put("per",per);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.trackWithProperties("click_loan_confirm_back",object);
        return super.onBackPressedSupport();
    }
}
