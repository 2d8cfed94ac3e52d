/*
 * Changes the user's linked Alipay account after phone-code verification. initView shows the
 * masked stored phone number and user name, and the submit button validates input before onSubmit
 * sends an encrypted JSON request. The response is decrypted and parsed as BaseEntity. On code 200
 * the activity finishes with result 200; otherwise the server message is shown, with a raw JSON
 * fallback when parsing fails. Two flags from the fragment arguments are forwarded unchanged.
 */
package com.dorsatro.android.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.AesJsonEntity;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.ui.fragment.login.BaseSendCodeFrag;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.Logger;
import com.dorsatro.android.app.util.PreferenceStore;
import com.lorrora.android.encrypt.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyALiPayFrag extends BaseSendCodeFrag{
    @BindView(R.id.alipayEdt)
    EditText alipayEdt;
    @BindView(R.id.submitBtn)
    TextView submitBtn;
    @BindView(R.id.nameTv)
    TextView nameTv;
    /**
     * Both flags are null when the arguments lack them. JSONObject.put with a null value removes
     * the key, so the request then omits them.
     */
    String needAddAccount;
    String canChangeAccount;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            needAddAccount = bundle.getString("need_add_account");
            canChangeAccount = bundle.getString("can_change_account");
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind_alipay;
    }

    @OnClick(R.id.submitBtn)
    public void onBtnClick(View v){
        int id = v.getId();
        switch (id){
            case R.id.submitBtn:
                validateAndSubmit();
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(R.string.title_set_modify_alipay);
        // The full number stays in pendingPhone while the field shows only the masked form.
        pendingPhone = PreferenceStore.getString("mobile");
        phoneEdt.setText(AppUtils.maskPhone(pendingPhone));
        nameTv.setText(PreferenceStore.getString("userName"));
    }

    /**
     * The code is checked before the account, and the keyboard opens on the first failing field.
     * The account must be at least 6 characters after trimming, so "ab123" is rejected. Returns
     * true only when onSubmit was called.
     */
    private boolean validateAndSubmit(){
        boolean result = false;
        String alipayStr = alipayEdt.getText().toString().trim();
        String codeStr = codeEdt.getText().toString().trim();
        if (AppUtils.isEmpty(codeStr)){
            Toaster.show(getActivity(), R.string.hint_enter_code);
            AppUtils.showKeyboard(codeEdt);
        }else if(AppUtils.isEmpty(alipayStr) || alipayStr.length() < 6){
            Toaster.show(getActivity(), R.string.hint_set_alipay);
            AppUtils.showKeyboard(alipayEdt);
        }else{
            result = true;
            AppUtils.hideKeyboard(getActivity());
            onSubmit(alipayStr, codeStr);
        }
        return result;
    }

    @Override
    protected void onSubmit(String alipayStr, String codeStr) {
        showLoading();
        JSONObject object = new JSONObject();
        try {
            object.put("alipay_account", alipayStr);
            object.put("need_add_account", needAddAccount);
            object.put("can_change_account", canChangeAccount);
            object.put("code", codeStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON body is encrypted into a single string parameter.
        String param = CryptoUtil.encrypt(getContext(), object.toString());

        RetrofitManager.getService().addAlipayAccount(param).enqueue(new ApiCallback<AesJsonEntity>() {

            @Override
            public void onData(AesJsonEntity entity) {
                String decryptValue = CryptoUtil.decrypt(getContext(), entity.json);
                Logger.logLongWarn(decryptValue);
                Gson gson = new Gson();
                BaseEntity baseEntity = null;
                try {
                    // Gson returns null for empty input and throws on malformed JSON. Either case
                    // leaves baseEntity null and leads to the fallback below.
                    baseEntity = gson.fromJson(decryptValue, BaseEntity.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (baseEntity != null){
                    if (baseEntity.getCode() == 200){
                        Toaster.show(getActivity(), baseEntity.getMessage());
                        // Result code 200 tells the opening screen that the change succeeded.
                        getActivity().setResult(200);
                        getActivity().finish();
                    }else{
                        Toaster.show(getActivity(), baseEntity.getMessage());
                    }
                }else{
                    Logger.logLongWarn("json to entity fail");
                    try {
                        // org.json can still read a message when mapping to BaseEntity failed.
                        // Only "message" is used, and an empty one shows nothing.
                        JSONObject jsonObject = new JSONObject(decryptValue);
                        String message = jsonObject.optString("message");
                        if (AppUtils.isNotEmptyObject(message)){
                            Toaster.show(getContext(), message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
    public void onResume() {
        super.onResume();

    }
}
