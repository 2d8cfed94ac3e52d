/*
 * Prompt page shown with an identity number and a mobile number from its arguments, plus a
 * customer service phone number. initView fills both labels. The call button asks for confirmation
 * and then calls the number, and the change button clears stored data and closes the page with
 * result 1013 for the caller.
 */
package com.dorsatro.android.app.ui.fragment.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.dialog.ConfirmListener;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.widgets.ConfirmDialog;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.PreferenceStore;

public class AccountPromptFrag extends BaseFrag {

    @BindView(R.id.labelTv)
    TextView labelTv;
    @BindView(R.id.labelTellTv)
    TextView labelTellTv;
    @BindView(R.id.callServiceBtn)
    TextView callServiceBtn;
    @BindView(R.id.changeBtn)
    TextView changeBtn;

    /**
     * Stays empty when there are no arguments; onConfirm then falls back to the stored
     * service_phone.
     */
    String servicePhone = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_remind;
    }

    @OnClick({R.id.callServiceBtn, R.id.changeBtn})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.callServiceBtn:
                callService(servicePhone);
                break;
            case R.id.changeBtn:
                // 清除存储数据并关闭当前页面
                PreferenceStore.clear();
                // 1013 goes to the activity that started this one; it is not among the codes
                // BaseFrag.onActivityResult routes.
                getActivity().setResult(1013);
                getActivity().finish();
                break;
        }
    }

    public void callService(final String servicePhone) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), R.mipmap.alert_icon, "确认拨打客服电话？", "确定", "取消",
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The parameter shadows the field. An empty one is replaced by the stored
                        // number, and a number still empty after that makes the confirm do
                        // nothing.
                        String call = servicePhone;
                        if (AppUtils.isEmpty(servicePhone)) {
                            call = PreferenceStore.getString("service_phone");
                        }
                        if (AppUtils.isNotEmptyObject(call)) {
                            // Hyphens are dropped, so for example 12-34 is called as 1234.
                            call = call.replaceAll("-", "");
                            // ACTION_CALL dials at once without the dialer and needs the
                            // call-phone permission; without it the dialer opens with the number.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + call));
                            try {
                                startActivity(intent);
                            } catch (SecurityException e) {
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call)));
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        confirmDialog.showDialog();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(R.string.title_prompt);
        Bundle bundle = getArguments();
        String idCardNo = "";
        String telephone = "";
        if (bundle != null) {
            idCardNo = bundle.getString("id_number", "");
            telephone = bundle.getString("mobile", "");
            // The stored number is the default only when the arguments lack service_phone or hold
            // null; a present but empty value stays empty here.
            servicePhone = bundle.getString("service_phone", PreferenceStore.getString("service_phone"));
            // format_account_prompt takes idCardNo and telephone, each empty when its argument is
            // missing.
            String labelStr = AppUtils.formatStringWithArgs(R.string.format_account_prompt, idCardNo, telephone);
            labelTv.setText(labelStr);

            String labelTell = AppUtils.formatString(R.string.format_service_phone, servicePhone);
            labelTellTv.setText(labelTell);
        }
    }
}
