/*
 * Loan application screen: a new withdrawal driven by the cash config, or, when arg0 carries an
 * id, a repeat loan whose amount input is locked. initView picks the mode, then onSetup or
 * loadRepeatLoanInfo loads data; amount, cycle and periodText, set through the scale, the text
 * field and the period buttons, feed computeLoan, whose result fills the repayment, fee, coupon
 * and protocol views. Submit either runs checks and opens a confirm page, or, for a repeat loan,
 * pays through the Alipay SDK on a worker thread and passes the outcome to payHandler. Child pages
 * answer through onActivityResult, and handler serialises config reloads and delayed amount
 * warnings.
 */
package com.dorsatro.android.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dorsatro.android.trace.PageTracker;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.codec.Base64;
import com.dorsatro.android.app.codec.PayResult;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.api.model.ComputeEntity;
import com.dorsatro.android.app.api.model.CouponItemEntity;
import com.dorsatro.android.app.api.model.LoanConfigEntity;
import com.dorsatro.android.app.api.model.LoanRepeatEntity;
import com.dorsatro.android.app.api.model.PayEntity;
import com.dorsatro.android.app.ui.dialog.ConfirmListener;
import com.dorsatro.android.app.ui.dialog.RateDialog;
import com.dorsatro.android.app.ui.dialog.RefenqiDialog;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.coupon.CouponFrag;
import com.dorsatro.android.app.ui.widgets.FlowRadioGroup;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.ui.widgets.scaleview.HorizontalScaleView;
import com.dorsatro.android.app.ui.widgets.scaleview.OnScaleChangeListener;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.DeviceInfo;
import com.dorsatro.android.app.util.Logger;
import com.dorsatro.android.app.util.PreferenceStore;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.nio.charset.Charset;
import java.util.List;

/**
 * 借款
 */

public class LoanFrag extends BaseFrag {

    /**
     * These view fields are filled by LoanFrag$$ViewBinder and are null before binding and after
     * unbind.
     */
    @BindView(R.id.scaleView)
    HorizontalScaleView amountScaleView;
    @BindView(R.id.amountEdt1)
    EditText amountEdt1;
    @BindView(R.id.edtAmountClick)
    View edtAmountClick;
    @BindView(R.id.flowRG)
    FlowRadioGroup flowRadioGroup;
    @BindView(R.id.edtAmount)
    ImageView edtAmount;
    @BindView(R.id.amountLayout)
    RelativeLayout amountLayout;
    @BindView(R.id.amountTv)
    TextView amountTv;
    @BindView(R.id.chargeTv)
    TextView chargeTv;
    @BindView(R.id.refundLyt)
    LinearLayout refundLyt;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.protocolTv)
    TextView protocolTv;
    @BindView(R.id.protocolTv1)
    TextView protocolTv1;
    @BindView(R.id.protocolLayout)
    LinearLayout protocolLayout;
    @BindView(R.id.submitBtn)
    TextView submitBtn;
    @BindView(R.id.couponTv)
    TextView couponTv;
    @BindView(R.id.couponLyt)
    LinearLayout couponLyt;
    @BindView(R.id.scaleLayout)
    FrameLayout scaleLayout;
    @BindView(R.id.alipayAccountTv)
    TextView alipayAccountTv;
    @BindView(R.id.alipayLyt)
    LinearLayout alipayLyt;
    @BindView(R.id.loan_temp_limit)
    TextView loanTempLimit;

    //复借用此字段
    private String repeatId = null;
    //请款配置数据
    private LoanConfigEntity.Data loanConfig;
    //复借-费用详情
    private LoanRepeatEntity.Charge charge;
    //借款试算结果
    private ComputeEntity.Data computeData;
    //借款额
    private int amount;
    //选中的期数
    private String periodText;
    //周期
    private String cycle;

    //优惠券是否生效
    private boolean couponApplied = false;
    /**
     * coupon_user_id of the chosen coupon, empty when none. It is sent with every calculateLoan
     * call, but goToConfirm forwards it only when the server applied a discount.
     */
    private String couponUserId = "";
    //借款利率
    private String interestRate;
    /**
     * Set from the config, then replaced by any non-empty list in a compute result; index 0 backs
     * protocolTv and index 1 backs protocolTv1.
     */
    List<LoanConfigEntity.Protocol> protocols;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_loan;
    }

    /**
     * One dispatcher for all nine bound ids, chosen by view id.
     */
    @OnClick({R.id.edtAmountClick, R.id.edtAmount, R.id.couponTv, R.id.detailLayout, R.id.checkbox, R.id.alipayAccountTv, R.id.protocolTv, R.id.protocolTv1, R.id.submitBtn})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.checkbox:
                // Submitting is allowed only while the agreement box is ticked; computeLoan
                // re-applies the same rule after each successful compute.
                submitBtn.setEnabled(checkbox.isChecked());
                break;
            case R.id.submitBtn:

                // Tracking runs on every submit tap, before any check, so rejected attempts are
                // recorded as well.
                trackData();
                // A repeat loan skips all amount and config checks. It pays straight through
                // requestPay once the user confirms the fee dialog that shows the charge returned
                // by loadRepeatLoanInfo.
                if (AppUtils.isNotEmptyObject(repeatId)) { // 复借
                    RefenqiDialog dialog = new RefenqiDialog(getActivity(), charge, new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Uses the period and cycle of the checked period button; requestPay
                            // may then hand over to the Alipay SDK.
                            requestPay(repeatId, periodText, cycle);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.show();
                } else {
                    // With no config, either not loaded yet or dropped by prepareReload during a
                    // reload, the tap does nothing.
                    if (null == loanConfig) return;
                    // Reads the text again rather than trusting the amount field, which the
                    // watcher updates only for valid input. Example with range 500 to 5000: text
                    // 5050 fails the range check, and text 550 passes it but fails the multiple of
                    // 100 check.
                    int amount = 0;
                    if (AppUtils.isNotEmptyObject(amountEdt1.getText().toString()))
                        amount = Integer.valueOf(amountEdt1.getText().toString());
                    if (amount < loanConfig.stageRange.start || amount > loanConfig.stageRange.end) {
                        Toaster.show(getActivity(), "超出当前可用额度");
                        return;
                    }
                    if (amount % 100 != 0) {
                        Toaster.show(getActivity(), "金额为100的整数倍");
                        return;
                    }
                    // The tag holds per_amount from the last applied compute result; a null, empty
                    // or ellipsis tag means no usable repayment figure yet.
                    Object tag = amountTv.getTag();
                    if (null == tag || tag.toString().equals("…") || tag.toString().equals("")) {
                        Toaster.show(getActivity(), "暂未获取到还款信息");
                        return;
                    }
                    // The checks run in this order and the first failing one stops submission;
                    // goToConfirm runs only when every check passes and none of the status flags
                    // below is set.
                    if (loanConfig.isNeedBindAlipay()) {
                        Toaster.show(getActivity(), "请绑定支付宝账号");
                        return;
                    }
                    if (loanConfig.isNeedDKAuth()) {
                        Toaster.show(getActivity(), R.string.hint_need_dk_auth);
                        // After 1000 ms, if the given package is installed and a jump link exists,
                        // the link opens externally and pendingDkAuth is set so onResume reads the
                        // outcome; otherwise the web page opens with request 1019, handled in
                        // onActivityResult.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (DeviceInfo.isPackageInstalled(getActivity(), "com.eg.android.AlipayGphone") && AppUtils.isNotEmptyObject(loanConfig.dk_auth_jump)) {
                                    Uri uri = Uri.parse(loanConfig.dk_auth_jump);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    getActivity().startActivity(intent);
                                    pendingDkAuth = true;
                                } else {
                                    UrlRouter.openUrlForResult(LoanFrag.this, loanConfig.dk_auth_pc_jump, 1019);
                                }

                            }
                        }, 1000);
                    } else if (loanConfig.is_order_processing == 1) {
                        // Each status flag closes the screen with its own result code (1016, 1015,
                        // 1017) for the caller; because they are checked in this order, only the
                        // first one set takes effect.
                        getActivity().setResult(1016);
                        getActivity().finish();
                    } else if (loanConfig.is_bill_overdue == 1) {
                        getActivity().setResult(1015);
                        getActivity().finish();
                    } else if (loanConfig.is_credit_auth_fail == 1) {
                        getActivity().setResult(1017);
                        getActivity().finish();
                    } else
                        goToConfirm();
                }
                break;
            case R.id.edtAmount:
            case R.id.edtAmountClick:
                // Toggles manual entry. Enabling attaches amountWatcher and hides the
                // edtAmountClick overlay; disabling reverses both, so the watcher is active only
                // while the field is editable.
                if (!amountEdt1.isEnabled()) {
                    amountEdt1.setEnabled(true);
                    amountEdt1.setSelection(amountEdt1.length());
                    AppUtils.showKeyboard(amountEdt1);
                    amountEdt1.addTextChangedListener(amountWatcher);
                    edtAmountClick.setVisibility(View.GONE);
                } else {
                    AppUtils.hideKeyboard(getActivity());
                    amountEdt1.setEnabled(false);
                    amountEdt1.removeTextChangedListener(amountWatcher);
                    edtAmountClick.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.couponTv:
                // Passes the current loan terms to the coupon page, which answers with result 1022
                // and a chosen coupon, or 1023 for none; a null cycle or periodText is sent as the
                // text null.
                Bundle bundle = new Bundle();
                bundle.putString("className", CouponFrag.class.getName());
                bundle.putString("arg0", "1");
                bundle.putString("amount", amount + ""); //借款额度
                bundle.putString("cycle", cycle + ""); //借款计算周期
                bundle.putString("fenqi", periodText + ""); //借款期数
                bundle.putString("interest_rate", interestRate + ""); //借款利率
                bundle.putString("checkedPos", couponUserId);
                bundle.putBoolean("select", true);

                SubPageAct.startFromFragmentForResult(this, bundle, 1022);
                break;
            case R.id.detailLayout:
                // computeData stays null until the first compute; a result without bills opens
                // nothing.
                if (null == computeData) return;
                if (computeData.bills != null) {
                    SensorsTracker.trackTimerEnd("click_loan_detail");
                    new RateDialog(getActivity(), computeData).show();
                }
                break;
            case R.id.alipayAccountTv:
                // The account page opens only when binding is needed or changing is allowed; its
                // result 200 reloads the config through handler message 1.
                if (null != loanConfig && (loanConfig.isNeedBindAlipay() || loanConfig.canChangeAlipay())) {
                    bundle = new Bundle();
                    bundle.putString("className", ModifyALiPayFrag.class.getName());
                    bundle.putInt("arg0", 5);
                    bundle.putString("can_change_account", loanConfig.can_change_account);
                    bundle.putString("need_add_account", loanConfig.need_add_account);
                    SubPageAct.startFromFragmentForResult(this, bundle, 1024);
                }
                break;
            case R.id.protocolTv:
                // Size checks keep a short or missing protocol list from opening anything.
                if (protocols != null && protocols.size() > 0) {
                    UrlRouter.openUrl(getActivity(), protocols.get(0).jump);
                }
                break;
            case R.id.protocolTv1:
                if (protocols != null && protocols.size() > 1) {
                    UrlRouter.openUrl(getActivity(), protocols.get(1).jump);
                }
                break;
        }
    }

    /**
     * Builds a JoinPoint for trackData from the static part prepared in the static block and hands
     * it to PageTracker.
     */
    public void trackData() {
        JoinPoint joinPoint = Factory.makeJP(TRACK_DATA_STATIC_PART, this, this);
        PageTracker.getInstance().trackLoanClick(joinPoint);
    }

    /**
     * Attached only while manual entry is on. Invalid input stores a pending warning instead of
     * showing it at once, while valid input updates amount and moves the scale. Example with start
     * 500: typing 1200 sets amount to 1200 and the scale to index (1200 - 500) / 100 = 7.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (loanConfig == null || loanConfig.stageRange == null)
                return;
            if (amountEdt1.isEnabled()) {
                int amount = 0;
                // Unparsable text, such as an empty field, leaves amount at 0, which any positive
                // start turns into the minimum warning.
                try {
                    amount = Integer.valueOf(s.toString());
                } catch (Exception e) {

                }

                if (amount < loanConfig.stageRange.start) {
                    toastMessage = "最小提现金额为" + loanConfig.stageRange.start + "元";
                    // toastTime is refreshed on every edit, so handler message 2 shows the latest
                    // warning only after it has gone more than 2000 ms without a change.
                    toastTime = System.currentTimeMillis();
                    handler.sendEmptyMessage(2);
                } else if (amount > loanConfig.stageRange.end) {
                    toastMessage = "最大提现金额为" + loanConfig.stageRange.end + "元";
                    toastTime = System.currentTimeMillis();
                    handler.sendEmptyMessage(2);
                } else if (amount % 100 == 0) {
                    // Only a value inside the range and a multiple of 100 reaches the field and
                    // the scale; invalid text leaves the previous amount in place.
                    LoanFrag.this.amount = amount;
                    amountScaleView.setScaleSelectPosition(toScaleIndex(amount - loanConfig.stageRange.start));
                    // Clearing the message means any message 2 still queued finds nothing to show.
                    toastMessage = null;
                } else {
                    toastMessage = "金额为100的整数倍";
                    toastTime = System.currentTimeMillis();
                    handler.sendEmptyMessage(2);
                }
            }
        }
    };

    @Override
    protected void initView() {
        // A non-empty arg0 is the repeat loan id and selects that mode. The period listener is
        // attached before the load is posted on rootView 100 ms later, so period buttons filled by
        // either load are already being watched.
        super.initView();
        Bundle bundle = getArguments();
        if (null != bundle)
            repeatId = bundle.getString("arg0");
        if (AppUtils.isNotEmptyObject(repeatId)) {
            setTitleRes(R.string.title_cash_repeat);
            submitBtn.setText(R.string.btn_apply_fenqi);
            couponLyt.setVisibility(View.GONE);
            protocolLayout.setVisibility(View.GONE);
            lockAmountInput();
        } else {
            setTitleRes(R.string.title_cash_withdrawal);
            initAmountScale();
        }
        setPeriodListener();
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isNotEmptyObject(repeatId))
                    loadRepeatLoanInfo();
                else
                    onSetup();
            }
        }, 100);
    }

    /**
     * Makes the amount read-only for a repeat loan: the field cannot be focused or typed into, and
     * the edit icon and scale are hidden.
     */
    private void lockAmountInput() {
        amountEdt1.setEnabled(false);
        amountEdt1.setFocusable(false);
        amountEdt1.setInputType(InputType.TYPE_NULL);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) amountLayout.getLayoutParams();
        layoutParams.bottomMargin = AppUtils.dpToPx(10.0F);
        edtAmount.setVisibility(View.GONE);
        scaleLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // The page-start join point is reported to PageTracker before the normal resume.
        JoinPoint joinPoint = Factory.makeJP(ON_RESUME_STATIC_PART, this, this);
        PageTracker.getInstance().trackLoanOrderStart(joinPoint);
        super.onResume();
        // The flag is cleared before handling, so the stored outcome from the preference keys is
        // processed once per external DK jump.
        if (pendingDkAuth) {
            pendingDkAuth = false;
            boolean success = PreferenceStore.getBoolean("dk_auth");
            String dkReturnParam = PreferenceStore.getString("dk_return_param");
            handleDkResult(success, dkReturnParam);
        }
    }


    /**
     * Set only when DK auth was handed to an external app, and read on the next onResume.
     */
    private boolean pendingDkAuth;


    /**
     * Shared by both DK paths: the external app through onResume and the web page through request
     * 1019.
     */
    private void handleDkResult(boolean success, String message) {
        if (success) {
            handleDkAuthReturn(message);
        } else {
            Toaster.show(getActivity(), R.string.hint_dk_error);
        }
    }

    private void setPeriodListener() {
        flowRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // When the field no longer matches the stored amount, the text is reset first.
                // Then the tag on the checked button supplies cycle and period, which triggers a
                // recompute.
                if (amount > 0 && !amountEdt1.getText().toString().trim().equals(String.valueOf(amount))) {
                    // Resetting the text to amount fires amountWatcher only while manual entry is
                    // on.
                    amountEdt1.setText(String.valueOf(amount));
                }
                // Each button carries its Period as tag, set in fillPeriodButtons; cycle is kept
                // as text because it goes straight into the request.
                LoanConfigEntity.Period checkedItem = (LoanConfigEntity.Period) group.findViewById(checkedId).getTag();

                cycle = checkedItem.cycle + "";
                periodText = checkedItem.text;

                computeLoan();
                AppUtils.hideKeyboard(getActivity());
            }
        });
    }

    /*
     * 请款有数据的情况下，才重新渲染
     */
    private void bindLoanData() {
        // Scale positions are amounts divided by 100: init 2000 with range 500 to 5000 gives
        // default 20 and range 5 to 50. amount is read back from the text before
        // bindPeriodsForAmount, which chooses the stage by amount.
        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }
        amountScaleView.setScaleDefault(toScaleIndex(loanConfig.stageRange.init));
        amountScaleView.setScaleRange(toScaleIndex(loanConfig.stageRange.start), toScaleIndex(loanConfig.stageRange.end));
        amountEdt1.setText(loanConfig.stageRange.init + "");
        if (AppUtils.isNotEmptyObject(amountEdt1.getText().toString()))
            amount = Integer.valueOf(amountEdt1.getText().toString());

        bindPeriodsForAmount();
        protocols = loanConfig.protocol;
        bindProtocols();

        bindAlipayAccount(loanConfig);

        bindIouLimit(loanConfig);
    }

    public void bindAlipayAccount(LoanConfigEntity.Data loanConfig) {
        // The account row is hidden only when no binding is needed and no account is known.
        if (!loanConfig.isNeedBindAlipay() && AppUtils.isEmpty(loanConfig.alipay_account)) {
            alipayLyt.setVisibility(View.GONE);
        } else {
            alipayLyt.setVisibility(View.VISIBLE);
        }

        // Because && binds tighter than ||, the account text is set when an account exists and no
        // binding is needed, or whenever changing is not allowed.
        if (AppUtils.isNotEmptyObject(loanConfig.alipay_account) && !loanConfig.isNeedBindAlipay() || !loanConfig.canChangeAlipay()) {
            alipayAccountTv.setText(loanConfig.alipay_account);
        }

        // An account that can be neither bound nor changed loses the row's compound drawables.
        if (!loanConfig.isNeedBindAlipay() && !loanConfig.canChangeAlipay()) {
            alipayAccountTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }


    public void bindIouLimit(LoanConfigEntity.Data loanConfig) {
        // TextUtils.equals treats null as different from the empty string, so a null iou_unshare
        // also makes the view visible.
        if(!TextUtils.equals("", loanConfig.iou_unshare)){
            loanTempLimit.setVisibility(View.VISIBLE);
            loanTempLimit.setText(loanConfig.iou_unshare);
        }else {
            loanTempLimit.setVisibility(View.GONE);
        }
    }

    private void bindProtocols() {
        // An empty or missing list leaves both protocol texts as they were.
        if (protocols != null && protocols.size() > 0) {
            protocolTv.setText(protocols.get(0).name + "");
            // The second protocol is shown only while DK auth is still required. A repeat loan
            // loads no config, so it never shows the second one.
            if (protocols.size() > 1 && null != loanConfig && loanConfig.isNeedDKAuth()) {
                protocolTv1.setText(protocols.get(1).name + "");
                protocolTv1.setVisibility(View.VISIBLE);
            } else {
                protocolTv1.setText("");
                protocolTv1.setVisibility(View.GONE);
            }
        }
    }

    private void bindPeriodsForAmount() {
        // Picks the first stage whose start to end range holds amount and rebuilds the period
        // buttons from it; if none matches, the old buttons stay. Example: with stages 500 to 2000
        // and 2100 to 5000, an amount of 2000 picks the first.
        if (null == loanConfig || null == loanConfig.stage || loanConfig.stage.size() <= 0) return;
        for (int i = 0; i < loanConfig.stage.size(); i++) {
            if (amount >= loanConfig.stage.get(i).start && amount <= loanConfig.stage.get(i).end) {
                List<LoanConfigEntity.Period> periodList = loanConfig.stage.get(i).period;
                fillPeriodButtons(flowRadioGroup, periodList);
                break;
            }
        }
    }

    //根据List<Period>，给RadioGroup添加RadioButton
    private void fillPeriodButtons(FlowRadioGroup tabs, List<LoanConfigEntity.Period> periodList) {
        if (null == periodList || periodList.size() == 0) return;

        int space = AppUtils.dpToPx(10.0F);
        // Three buttons per row with four 10 dp gaps. At 30 px per 10 dp on a 1080 px screen:
        // width (1080 - 120) / 3 - 1 = 319 px, height 120 px.
        int width = (AppUtils.getScreenWidth(getActivity()) - space * 4) / 3 - 1;
        int height = space * 4;
        RadioGroup.LayoutParams lytp = new RadioGroup.LayoutParams(width, height);
        RadioGroup.LayoutParams lytp1 = new RadioGroup.LayoutParams(width, height);
        // Buttons at index 0, 3, 6 and so on start a row and get lytp1 with no left margin; the
        // others get a left gap.
        lytp.setMargins(space, space, 0, 0);
        lytp1.setMargins(0, space, 0, 0);

        // Old buttons are removed first, so the group only ever holds the current period list.
        tabs.removeAllViews();
        for (int i = 0; i < periodList.size(); i++) {
            RadioButton radioButton = (RadioButton) layoutInflater.inflate(R.layout.item_radio_button, null);
            radioButton.setText(periodList.get(i).name + (1 == periodList.get(i).cycle ? "周" : "月"));
            radioButton.setTag(periodList.get(i));
            tabs.addView(radioButton, i % 3 == 0 ? lytp1 : lytp);
        }
        ViewGroup.LayoutParams lp = tabs.getLayoutParams();
        // The row count rounds up, each row taking height + space: 7 periods give 7 / 3 + 1 = 3
        // rows, 3 * (120 + 30) = 450 px.
        lp.height = (periodList.size() / 3 + (periodList.size() % 3 == 0 ? 0 : 1)) * (height + space);
        // The first period is selected by default.
        if (periodList.size() > 0)
            ((RadioButton) tabs.getChildAt(0)).setChecked(true);
    }

    private void initAmountScale() {
        // Starts with an empty 0 to 0 range until bindLoanData applies the config's range;
        // position p stands for an amount of p * 100, the inverse of toScaleIndex.
        amountScaleView.initScaleRange(0, 0);

        amountScaleView.setScaleDefault(0);
        amountScaleView.setDirection(1);
        amountScaleView.setScaleWidth(AppUtils.dpToPx(5.0F));
        amountScaleView.setOnScaleChangeListener(new OnScaleChangeListener() {
            @Override
            public void onScaleChanged(int position) {
                // During a drag the field mirrors the scale only while manual entry is off, so
                // typed text is not overwritten.
                if (!amountEdt1.isEnabled()) {
                    amountEdt1.setText(getScaleText(position));
                }
            }

            @Override
            public void onScaleFinished(int position) {
                // On release amount is taken from the text, and periods are rebuilt only once it
                // reaches the configured minimum.
                if (AppUtils.isNotEmptyObject(amountEdt1.getText().toString())) {
                    amount = Integer.valueOf(amountEdt1.getText().toString());
                }
                if (loanConfig == null || loanConfig.stageRange == null) return;
                if (amount >= loanConfig.stageRange.start) {//金额不小于起始额度时匹配分期
                    bindPeriodsForAmount();
                }
            }

            @Override
            public String getScaleText(int position) {
                return String.valueOf(position * 100);
            }
        });
        // Dragging the scale ends manual entry in the same way as a second tap on the edit icon.
        amountScaleView.setManualMove(new HorizontalScaleView.OnManualMoveListener() {
            @Override
            public void onManualMove() {
                if (amountEdt1.isEnabled()) {
                    AppUtils.hideKeyboard(getActivity());
                    amountEdt1.setEnabled(false);
                    amountEdt1.removeTextChangedListener(amountWatcher);
                    edtAmountClick.setVisibility(View.VISIBLE);
                }
            }
        });
        amountScaleView.invalidate();
    }

    /**
     * Integer division truncates to hundreds: 1250 gives 12.
     */
    private int toScaleIndex(int amount) {
        return amount / 100;
    }

    @Override
    public void onSetup() {
        // Code 200 either sends a user whose available credit is low to LoanNoLimitFrag with the
        // minimum amount and finishes, or binds the config. -211, 206 and 211 return the entity
        // with result 1014; 212 finishes with 1002 and opens LoanExceptionFrag; any other code
        // shows the message and finishes.
        showLoading();
        // 获取请款配置
        RetrofitManager.getService().getCashConfig().enqueue(new ApiCallback<LoanConfigEntity>() {
            @Override
            public void onData(LoanConfigEntity data) {
                // 获取请款配置成功，数据绑定到取请款配置页面
                if (data.getCode() == 200) {
                    loanConfig = data.getData();
                    // A non-empty jump link is stored in preferences under url_improve_limit.
                    if (AppUtils.isNotEmptyObject(loanConfig.jump))
                        PreferenceStore.putString("url_improve_limit", loanConfig.jump);
                    if (loanConfig.isAvaiCreditLow()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("className", LoanNoLimitFrag.class.getName());
                        if (null != loanConfig && null != loanConfig.stageRange)
                            bundle.putInt("arg0", loanConfig.stageRange.start);
                        SubPageAct.startFromFragment(LoanFrag.this, bundle);
                        getActivity().finish();
                    } else {
                        bindLoanData();
                    }
                } else if (data.getCode() == -211 || data.getCode() == 206 || data.getCode() == 211) {
                    Intent intent = new Intent();
                    intent.putExtra("entity", data.getData());
                    getActivity().setResult(1014, intent);
                    getActivity().finish();
                } else if (data.getCode() == 212) { //借款异常
                    getActivity().setResult(1002);
                    getActivity().finish();

                    Bundle bundle = new Bundle();
                    bundle.putString("className", LoanExceptionFrag.class.getName());
                    bundle.putSerializable("arg0", data.getData());
                    SubPageAct.startFromFragment(LoanFrag.this, bundle);
                } else {
                    Toaster.show(getActivity(), data.getMessage());
                    getActivity().finish();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                hideLoading();
            }
        });
    }

    public void loadRepeatLoanInfo() {
        showLoading();
        // Same code handling as onSetup except that 211 falls into the generic branch. Only code
        // 200 fills the screen.
        RetrofitManager.getService().getRepeatLoanInfo(repeatId).enqueue(new ApiCallback<LoanRepeatEntity>() {
            @Override
            public void onData(LoanRepeatEntity data) {
                if (data.getCode() == 200) {
                    charge = data.getData().charge;
                    if (rootView.getVisibility() != View.VISIBLE)
                        rootView.setVisibility(View.VISIBLE);
                    try {
                        // The amount may carry decimals, so it is parsed as a float and truncated:
                        // 1500.50 gives 1500. A bad value is logged, amount keeps its old value,
                        // and the field still shows the raw text.
                        amount = Float.valueOf(data.getData().amount).intValue();
                    } catch (NumberFormatException e) {
                        Logger.logLongWarn("NumberFormatException" + data.getData().amount);
                        e.printStackTrace();
                    }
                    amountEdt1.setText("" + data.getData().amount);
                    if (data.getData().period != null && data.getData().period.size() > 0) {
                        List<LoanConfigEntity.Period> periods = data.getData().period;
                        fillPeriodButtons(flowRadioGroup, periods);
                        // cycle and periodText come from the first period and computeLoan runs
                        // directly.
                        cycle = data.getData().period.get(0).cycle + "";
                        periodText = data.getData().period.get(0).text;
                        computeLoan();
                    }
                } else if (data.getCode() == -211 || data.getCode() == 206) {
                    Intent intent = new Intent();
                    intent.putExtra("entity", data.getData());
                    getActivity().setResult(1014, intent);
                    getActivity().finish();
                } else if (data.getCode() == 212) {
                    getActivity().setResult(1002);
                    getActivity().finish();

                    Bundle bundle2 = new Bundle();
                    bundle2.putString("className", LoanExceptionFrag.class.getName());
                    bundle2.putSerializable("arg0", data.getData());
                    SubPageAct.startFromFragment(LoanFrag.this, bundle2);
                } else {
                    Toaster.show(getActivity(), data.getMessage());
                    getActivity().finish();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                hideLoading();
            }
        });
    }

    public void computeLoan() {
        showLoading();
        if (null != submitBtn) submitBtn.setEnabled(false);
        // An empty result is applied first, keeping only the coupon state, so the old figures are
        // cleared and submission is blocked until the server answers. When the response is not
        // 200, or the agreement is unticked, the button stays disabled.
        ComputeEntity.Data placeholder = new ComputeEntity().getData();
        if (null != computeData) placeholder.coupon = computeData.coupon;
        applyComputeResult(placeholder);

        // The last argument marks a repeat loan with 1 and a new loan with 0.
        RetrofitManager.getService().calculateLoan(amount + "", cycle, periodText, couponUserId, AppUtils.isEmpty(repeatId) ? 0 : 1).enqueue(new ApiCallback<ComputeEntity>() {
            @Override
            public void onData(ComputeEntity entity) {
                if (entity.getCode() == 200) {

                    // A non-empty discount_money marks the coupon as applied, which decides
                    // whether goToConfirm forwards couponUserId.
                    couponApplied = !AppUtils.isEmpty(entity.getData().discount_money);
                    applyComputeResult(entity.getData());
                    if (null != submitBtn) submitBtn.setEnabled(checkbox.isChecked());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                hideLoading();
            }
        });
    }

    private void applyComputeResult(ComputeEntity.Data data) {
        // Also runs with the placeholder from computeLoan, so this must cope with empty fields.
        computeData = data;

        interestRate = computeData.interest_rate;

        // Values that parse as floats are formatted as money; otherwise the raw text is shown. The
        // raw strings also go into the tags that the submit checks and goToConfirm read.
        try {
            amountTv.setText("￥" + AppUtils.formatMoney(Float.valueOf(data.per_amount)));
            chargeTv.setText("(含服务费" + AppUtils.formatMoney(Float.valueOf(data.interest)) + ")");
        } catch (NumberFormatException e) {
            amountTv.setText("￥" + data.per_amount);
            chargeTv.setText("(含服务费" + data.interest + ")");
        }
        amountTv.setTag(data.per_amount);
        chargeTv.setTag(data.interest);

        //优惠券控件根据后台计算规则展示
        couponLyt.setVisibility(View.VISIBLE);
        // A discount shows its amount; an empty or -1 coupon hides the row; 0 shows that none is
        // available; any other value asks the user to choose.
        if (AppUtils.isNotEmptyObject(data.discount_money)) {
            couponTv.setText("-￥" + data.discount_money);
        } else if (AppUtils.isEmpty(data.coupon) || "-1".equals(data.coupon)) {
            couponLyt.setVisibility(View.GONE);
        } else if ("0".equals(data.coupon)) {
            couponTv.setText("无可用");
        } else {
            couponTv.setText("请选择");
        }
        //借款协议列表
        if (data.protocol != null && data.protocol.size() > 0) {
            protocols = data.protocol;
            bindProtocols();
        }
    }

    private void goToConfirm() {
        Bundle bundle = new Bundle();
        bundle.putString("className", LoanConfirmFrag.class.getName());
        bundle.putString("form_token", loanConfig.form_token);
        // Takes the amount from the text field and the charge from chargeTv's displayed text, not
        // its tag; the confirm page is opened with request 1012.
        bundle.putString("amount", amountEdt1.getText().toString());
        bundle.putString("periods", periodText);
        bundle.putString("unit", cycle);
        bundle.putString("per", amountTv.getTag() == null ? "" : amountTv.getTag().toString());
        bundle.putString("charge", chargeTv.getText() == null ? "" : chargeTv.getText().toString());
        bundle.putString("coupon_id", couponApplied ? couponUserId : "");

        SubPageAct.startFromFragmentForResult(LoanFrag.this, bundle, 1012);
    }

    protected void handleDkAuthReturn(final String dkReturnParam) {
        // Runs only when the config has a return URL and the parameter is non-empty. On 200 the
        // need_dk_auth flag is cleared locally and submit is clicked again, so the submit checks
        // run again without the DK step.
        if (null == loanConfig) return;
        final String dkReturnUrl = loanConfig.dk_return_url;
        if (!AppUtils.isNotEmptyObject(dkReturnUrl) || !AppUtils.isNotEmptyObject(dkReturnParam))
            return;
        showLoading();
        // The return parameter is sent UTF-8 and Base64 encoded, then URL encoded, as the origin
        // query value.
        String origin = Base64.encode(dkReturnParam.getBytes(Charset.forName("utf-8")));
        // The parameter is Base64 encoded and then URL encoded, so characters such as + and / are
        // safe in the query.
        RetrofitManager.getService().fetchUrl(dkReturnUrl + "?origin=" + Uri.encode(origin)).enqueue(new ApiCallback<BaseEntity>() {
            @Override
            public void onData(BaseEntity data) {
                if (data.getCode() == 200) {
                    Toaster.show(getActivity(), R.string.hint_dk_success);
                    loanConfig.need_dk_auth = 0;
                    submitBtn.performClick();
                } else {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1019 and 1024 are matched by requestCode; every later branch goes by resultCode
        // alone, whatever the request. For 1019 success means resultCode 200, and with no data the
        // parameter is empty, which handleDkAuthReturn ignores.
        if (requestCode == 1019) {
            boolean success = resultCode == 200;
            String dkReturnParam = data != null ? data.getStringExtra("dk_return_param") : "";
            handleDkResult(success, dkReturnParam);
        } else if (requestCode == 1024) {
            if (resultCode == 200) {
                handler.sendEmptyMessage(1);
            }
        } else if (resultCode == 1002) {
            handler.sendEmptyMessage(1);
            getActivity().setResult(1002);
        } else if (resultCode == 1022) {//优惠券有数据回传，更新页面
            // Result 1022 must carry an entity extra holding the chosen coupon; the loan is then
            // recomputed with it.
            CouponItemEntity couponEntity = (CouponItemEntity) data.getSerializableExtra("entity");
            couponUserId = couponEntity.coupon_user_id;
            computeLoan();
        } else if (resultCode == 1023) {//撤回优惠券，不使用
            couponUserId = "";
            computeLoan();
        }
    }

    protected void requestPay(String repeatId, String text, String unit) {
        showLoading();
        RetrofitManager.getService().refenqiBill(repeatId, text, unit).enqueue(new ApiCallback<PayEntity>() {
            @Override
            public void onData(PayEntity data) {
                // With pay parameters the Alipay SDK takes over and the return URL is kept for
                // notifyPayReturn. With pay_result 1 no payment step is needed and success follows
                // at once; any other 200 answer does nothing.
                if (data.getCode() == 200) {

                    if (AppUtils.isNotEmptyObject(data.getData().pay_req_prarams)) {
                        if (null == getActivity() || getActivity().isFinishing()) return;
                        payReturnUrl = data.getData().return_url;
                        startAlipayPay(data.getData().pay_req_prarams);
                    } else if (data.getData().pay_result == 1) { // 复借支付成功
                        finishWithSuccess();
                    }
                } else {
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

    // 将支付结果回传到 returnUrl
    protected void notifyPayReturn(String returnUrl, String resultInfo) {
        // Nothing is sent when either value is empty; the result is encoded like the DK parameter,
        // and the response is ignored.
        if (!AppUtils.isNotEmptyObject(returnUrl) || !AppUtils.isNotEmptyObject(resultInfo))
            return;
        String origin = Base64.encode(resultInfo.getBytes(Charset.forName("utf-8")));
        RetrofitManager.getService().fetchUrl(returnUrl + "?origin=" + Uri.encode(origin)).enqueue(new ApiCallback<BaseEntity>() {
            @Override
            public void onData(BaseEntity data) {
            }
        });
    }

    private String payReturnUrl;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 drops the config and reloads it.
            if (msg.what == 1) {
                prepareReload();
                onSetup();
            } else if (msg.what == 2) {
                // Message 2 shows the warning only once it is more than 2000 ms old, re-posting
                // itself every 2000 ms until then. Example: an edit at time t is followed by a
                // message that re-posts, and at about t + 2000 the message shows, or re-posts once
                // more if the gap is not yet over 2000 ms.
                if (System.currentTimeMillis() - toastTime > 2000 && AppUtils.isNotEmptyObject(toastMessage)) {
                    Toaster.show(getActivity(), toastMessage);
                    toastMessage = null;
                    toastTime = 0;
                } else if (AppUtils.isNotEmptyObject(toastMessage))
                    handler.sendEmptyMessageDelayed(2, 2000);
            }
        }
    };

    /**
     * Drops the loaded config before a reload, so nothing is submitted against the old one until
     * the new config arrives.
     */
    private void prepareReload() {
        loanConfig = null;
    }

    /**
     * Pending amount warning and the time it was last set; a null message means nothing is
     * waiting.
     */
    String toastMessage = null;
    long toastTime = 0;
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    Logger.logLongWarn(resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // Only status 9000 counts as success: the return URL is notified and the
                    // success page opens; 8000 and every other status only show a toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Logger.logLongWarn("支付成功");
                        notifyPayReturn(payReturnUrl, resultInfo);
                        finishWithSuccess();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Logger.logLongWarn("支付结果确认中");
                            Toaster.show(getActivity(), "支付结果确认中");
                        } else {
                            // 其他值判断为支付失败
                            Logger.logLongWarn("支付失败");
                            Toaster.show(getActivity(), "支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    public void startAlipayPay(final String orderInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and the raw
        // result string is handed to payHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private void finishWithSuccess() {
        // Flags three tab screens to refresh, opens LoanSuccessFrag with the amount, and closes
        // this screen with result -100.
        TabHomepageFrag.needsRefresh = true;
        TabMineFrag.needRefresh = true;
        TabMallFrag.needsReload = true;

        Bundle bundle = new Bundle();
        bundle.putString("className", LoanSuccessFrag.class.getName());
        bundle.putDouble("arg0", amount);
        SubPageAct.startFromFragment(LoanFrag.this, bundle);
        getActivity().setResult(-100);
        getActivity().finish();
    }

	/**
	 * Static join point parts for onResume and trackData, built once in the static block and
	 * reused on every call.
	 */
	private static final JoinPoint.StaticPart ON_RESUME_STATIC_PART;
	private static final JoinPoint.StaticPart TRACK_DATA_STATIC_PART;

	static {
		// The Factory ties each static part to this class and the named method signature.
		Factory factory = new Factory("LoanFrag.java", LoanFrag.class);
		TRACK_DATA_STATIC_PART = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory
				.makeMethodSig("1", "trackData",
						"com.dorsatro.android.app.ui.fragment.LoanFrag", "", "",
						"", "void"), 263);
		ON_RESUME_STATIC_PART = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory
				.makeMethodSig("1", "onResume",
						"com.dorsatro.android.app.ui.fragment.LoanFrag", "",
						"", "", "void"), 312);
	}

}
