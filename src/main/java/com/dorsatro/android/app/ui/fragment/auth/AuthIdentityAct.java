/*
 * Collects a real name and an ID number and enables submit once both look complete. It then
 * encrypts them and sends them for verification. Depending on the decrypted reply, it either
 * starts a credit authorization through CreditAuthService, or opens an account prompt page and
 * closes. A completed authorization triggers a second request whose code picks the activity result
 * returned to the caller. onCreate can skip the form and start the authorization at once when the
 * intent already carries params, app_id and sign. Page-tracking aspect hooks run before onResume,
 * verifyParams and doCreditRequest.
 */
package com.dorsatro.android.app.ui.fragment.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorsatro.android.trace.PageTracker;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.AesJsonEntity;
import com.dorsatro.android.app.api.model.AuthIdEntity;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.credit.CreditAuthService;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.activity.ToolbarFragmentActivity;
import com.dorsatro.android.app.ui.fragment.TabHomepageFrag;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.Logger;
import com.dorsatro.android.app.util.PhoneMasker;
import com.dorsatro.android.app.util.PreferenceStore;
import com.lorrora.android.encrypt.CryptoUtil;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthIdentityAct extends ToolbarFragmentActivity {

    /**
     * Static join point descriptions built once in the class initializer; each call wraps one in a
     * fresh JoinPoint and passes it to PageTracker.
     */
    private static JoinPoint.StaticPart verifyParamsPart = null;
    private static JoinPoint.StaticPart doCreditRequestPart = null;
    private static JoinPoint.StaticPart onResumePart = null;

    /**
     * Both are filled from the launching intent in onCreate and copied into the result intent by
     * reportAuthComplete; getStringExtra yields null when an extra is absent, so reloadUrl can end
     * up null despite its empty default.
     */
    String reloadUrl = "";
    String needAddr;

    @BindView(R.id.nameEdt)
    EditText nameEdt;
    @BindView(R.id.idNumEdt)
    EditText idNumEdt;
    @BindView(R.id.submitBtn)
    TextView submitBtn;

    /**
     * Both fields share this watcher, so typing in either one re-evaluates the submit button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Enables submit when the name has at least 2 characters and the ID has exactly 18:
            // lengths 2 and 18 enable it, 2 and 17 disable it. Lengths are untrimmed here, so two
            // spaces count as a name; verifyParams checks trimmed text.
            if (nameEdt.getText().length()>1 && idNumEdt.getText().length()==18) {
                submitBtn.setEnabled(true);
            } else {
                if (submitBtn.isEnabled()) {
                    submitBtn.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    static {
        // Runs before any instance exists, so the hooks in onResume, verifyParams and
        // doCreditRequest always find their parts set.
        initJoinPoints();
    }

    // Join point descriptions handed to the page tracking aspect
    private static void initJoinPoints() {
        // The signature strings give each hooked method's name, declaring class, parameter types
        // and names, and return type, so they need updating if one of those signatures changes.
        Factory factory = new Factory("AuthIdentityAct.java", AuthIdentityAct.class);
        verifyParamsPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "verifyParams", "com.dorsatro.android.app.ui.fragment.auth.AuthIdentityAct", "", "", "",
                "boolean"), 170);
        doCreditRequestPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "doCreditRequest", "com.dorsatro.android.app.ui.fragment.auth.AuthIdentityAct",
                "java.lang.String:java.lang.String:java.lang.String", "params:appId:sign", "", "void"), 297);
        onResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onResume", "com.dorsatro.android.app.ui.fragment.auth.AuthIdentityAct", "", "", "", "void"),
                340);
    }

    /**
     * Extras are read after super.onCreate and initView, so the views are already
     * attached when the credit request may start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        try {
            reloadUrl = getIntent().getStringExtra("reload_url");
            String authInfo = getIntent().getStringExtra("params");
            String sign = getIntent().getStringExtra("sign");
            String appId = getIntent().getStringExtra("app_id");
            String needIdNumber = getIntent().getStringExtra("need_idnumber");
            needAddr = getIntent().getStringExtra("need_addr");
            // The credit flow starts directly only when need_idnumber is not "1" and params,
            // app_id and sign are all non-empty; otherwise the user fills the form. Any exception
            // here is printed and the page stays open.
            if (!TextUtils.equals("1", needIdNumber) && AppUtils.isNotEmptyObject(authInfo)  && AppUtils
                    .isNotEmptyObject(appId)  && AppUtils.isNotEmptyObject(sign)) {
                doCreditRequest(authInfo, appId, sign);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPageName() {
        return AuthIdentityFrag.class.getSimpleName();
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_identity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is also handed to CreditApp; anything it throws is printed and
        // ignored so the activity keeps running.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            CreditApp.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNavigationBack() {
        // The views may already be released by the unbinder, so the back event is only tracked
        // while both are bound; finish runs either way. The event carries no ID number or name.
        if (null != idNumEdt && null != nameEdt) {
            JSONObject jsonObject = new JSONObject();
            SensorsTracker.trackWithProperties("click_ID_back",jsonObject);
        }
        finish();
    }

    @Override
    protected void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumePart, this, this);
        PageTracker.aspectOf().beforeActivityResume(joinPoint);
        super.onResume();
    }

    @OnClick(R.id.submitBtn)
    public void onBtnClick(View v) {
        // Only submitBtn is routed; the boolean from verifyParams is discarded because it shows
        // its own toasts.
        switch (v.getId()) {
            case R.id.submitBtn:
                verifyParams();
                break;
        }
    }


    /**
     * Sets the title, attaches the watcher to both fields and focuses the name field; it must run
     * after views are bound.
     */
    protected void initView() {
        setTitle(R.string.title_auth_identity);

        nameEdt.addTextChangedListener(textWatcher);
        idNumEdt.addTextChangedListener(textWatcher);

        nameEdt.requestFocus();
    }

    private boolean verifyParams() {
        JoinPoint joinPoint = Factory.makeJP(verifyParamsPart, this, this);
        PageTracker.aspectOf().beforeVerifyParams(joinPoint);

        // True only when both fields pass and submission has started; the reply is handled later
        // in the callback.
        boolean result;
        String idNum = idNumEdt.getText().toString().trim();
        String truename = nameEdt.getText().toString().trim();

        // The name is checked first: an empty or one-character trimmed name shows a hint and
        // reopens the keyboard on the name field, and the ID is not checked at all.
        if (AppUtils.isEmpty(truename) || truename.length() < 2) {
            Toaster.show(this, R.string.hint_enter_real_name);
            AppUtils.showKeyboard(nameEdt);
            result = false;
        } else {
            // ID validity is left to PhoneMasker.isIdCardValid on the trimmed text; the
            // 18-character length test that enabled the button is not reused here.
            if (!PhoneMasker.isIdCardValid(idNum)) {
                Toaster.show(this, R.string.hint_enter_id_number);
                AppUtils.showKeyboard(idNumEdt);
                result = false;
            } else {

                JSONObject jsonObject = new JSONObject();
                // The tracked event carries an empty property object; the name and ID are not
                // added.
                SensorsTracker.trackWithProperties("click_ID_assessment",jsonObject);

                AppUtils.hideKeyboard(this);
                submitIdentity(idNum, truename);
                result = true;
            }
        }
        return result;
    }

    private void submitIdentity(String idNumber, String truename) {
        showLoading();

        JSONObject object = new JSONObject();
        try {
            object.put("id_number", idNumber);
            object.put("truename", truename);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the encrypted JSON string is sent; a JSONException while building it is printed and
        // the object goes out with whatever keys were already put.
        String cjson = CryptoUtil.encrypt(AuthIdentityAct.this, object.toString());
        RetrofitManager.getService().verifyIdentity(cjson).enqueue(new ApiCallback<AesJsonEntity>() {
            @Override
            public void onData(AesJsonEntity data) {


                // The reply body is encrypted too and must be decrypted before parsing; the
                // decrypted text is written to the warning log.
                String authIdJson = CryptoUtil.decrypt(AuthIdentityAct.this, data.json);
                Logger.logLongWarn(authIdJson);

                AuthIdEntity entity = null;
                try {
                    entity = new Gson().fromJson(authIdJson, AuthIdEntity.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (null != entity) {
                    if (entity.getCode() == 200) {
                        // Result 1002 is set as soon as the code is 200, before either branch, so
                        // it remains the result even when the authorization data check below
                        // aborts.
                        setResult(1002);
                        // When need_auth is 1, the reply must carry non-empty params, app_id and
                        // sign to start doCreditRequest; if any is missing, a toast is shown and
                        // the page stays open.
                        if (1 == entity.getData().need_auth) {
                            if (!AppUtils.isNotEmptyObject(entity.getData().params) ||
                                    !AppUtils.isNotEmptyObject(entity.getData().app_id) || !AppUtils.isNotEmptyObject
                                    (entity.getData().sign)) {
                                Toaster.show(AuthIdentityAct.this, "数据错误");
                                return;
                            }
                            doCreditRequest(entity.getData().params, entity.getData().app_id, entity.getData().sign);
                        } else {
                            // Otherwise AccountPromptFrag opens inside SubPageAct with the ID
                            // number, mobile and service phone from the reply.
                            Bundle bundle = new Bundle();
                            bundle.putString("className", AccountPromptFrag.class.getName());
                            bundle.putString("id_number", entity.getData().id_number);
                            bundle.putString("mobile", entity.getData().mobile);
                            bundle.putString("service_phone", entity.getData().service_phone);
                            // 本页随即关闭：提示页的结果（1013 更换账号）转交给打开本页的页面
                            Intent intent = new Intent(AuthIdentityAct.this, SubPageAct.class).putExtras(bundle);
                            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                            finish();
                        }


                    } else {
                        // Any code other than 200 shows the server message and leaves the form
                        // open for another try.
                        Toaster.show(AuthIdentityAct.this, entity.getMessage());
                    }
                } else {
                    Logger.logLongWarn("json to entity fail");
                    try {
                        // Fallback when Gson failed: the decrypted text is read as plain JSON and
                        // its message, if non-empty, is shown; unparseable text is only printed.
                        JSONObject dataObj = new JSONObject(authIdJson);
                        String msg = dataObj.optString("message");
                        if (AppUtils.isNotEmptyObject(msg)) {
                            Toaster.show(AuthIdentityAct.this, msg);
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

    /**
     * Called from the onComplete of doCreditRequest; asks checkApply and turns its code into this
     * activity's result.
     */
    private void reportAuthComplete() {
        showLoading();
        RetrofitManager.getService().checkApply().enqueue(new ApiCallback<BaseEntity>() {
            @Override
            public void onData(BaseEntity data) {
                // reload_url and need_addr from the launching intent go back in the result intent
                // for every outcome that sets a result.
                Intent intent = new Intent();
                intent.putExtra("reload_url", reloadUrl);
                intent.putExtra("need_addr", needAddr);
                // Code 200 returns 1009 and closes; -207 sets 1002, clears PreferenceStore and
                // shows the message without closing; any other code only shows the message and
                // leaves the earlier result in place.
                if (data.getCode() == 200) {
                    setResult(1009, intent);
                    finish();
                } else {
                    if (data.getCode() == -207) {
                        setResult(1002, intent);
                        PreferenceStore.clear();
                    }
                    Toaster.show(AuthIdentityAct.this, data.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                hideLoading();
            }
        });
    }

    public void doCreditRequest(String params, String appId, String sign) {
        JoinPoint joinPoint = Factory.makeJP(doCreditRequestPart, this, this, new Object[]{params, appId, sign});
        PageTracker.aspectOf().beforeDoCreditRequest(joinPoint);

        HashMap<String, String> reqParams = new HashMap<String, String>();
        try {
            // Only onComplete continues the flow; cancel and error show a toast and leave the user
            // on this page.
            CreditAuthService.authorize(this, appId, params, sign, reqParams, new ICreditListener() {
                @Override
                public void onCancel() {
                    Toaster.show(AuthIdentityAct.this, "授权失败");
                    Logger.logDebug("ZHIMA_CreditAuthHelper","DemoPresenterImpl.doCreditAuthRequest.onCancel.");
                }

                @Override
                public void onComplete(Bundle result) {
                    reportAuthComplete();
                }

                @Override
                public void onError(Bundle error) {
                    Toaster.show(AuthIdentityAct.this, "授权错误");
                    Logger.logDebug("ZHIMA_CreditAuthHelper","DemoPresenterImpl.doCreditAuthRequest.onError.");
                }
            });
        } catch (Exception e) {
            // A synchronous exception from authorize is logged and reported with a generic hint
            // instead of crashing the activity.
            Logger.logError("ZHIMA_CreditAuthHelper",
                    "DemoPresenterImpl.doCreditAuthRequest.exception=" + e.toString());
            Toaster.show(AuthIdentityAct.this, R.string.hint_unknown_error);
        }
    }

    public static void startFromFragment(TabHomepageFrag fragment) {
        // Request code 1 makes this activity's result codes, such as 1002 or 1009, reach the
        // fragment's onActivityResult.
        fragment.startActivityForResult(new Intent(fragment.getContext(), AuthIdentityAct.class), 1);
    }

    public static void startFromContext(Context context) {
        // Started without a request code, so any result set here is not delivered to the caller.
        context.startActivity(new Intent(context, AuthIdentityAct.class));
    }

}
