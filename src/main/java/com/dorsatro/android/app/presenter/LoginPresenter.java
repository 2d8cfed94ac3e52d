/*
 * Runs phone-based login, code registration and SMS-code sending for the fragment it was built
 * with. Each call puts its fields in a JSONObject, encrypts the JSON text with CryptoUtil and
 * sends it through the Retrofit service. The AesJsonEntity reply is decrypted back into JSON.
 * Login and register parse that JSON into LoginEntity and branch on its code. A 200 stores the
 * mobile number and passes the data to AppContext.onLoginSuccess, and then the concrete fragment
 * type decides which screen method runs. When parsing fails, the raw JSON is still searched for a
 * message to show.
 */
package com.dorsatro.android.app.presenter;

import android.text.TextUtils;

import cn.fraudmetrix.android.FMAgent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorsatro.android.app.AppContext;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.AesJsonEntity;
import com.dorsatro.android.app.api.model.LoginEntity;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.fragment.login.BaseSendCodeFrag;
import com.dorsatro.android.app.ui.fragment.login.LoginFragNew;
import com.dorsatro.android.app.ui.fragment.login.SendCodeFrag;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.Logger;
import com.dorsatro.android.app.util.PreferenceStore;
import com.lorrora.android.encrypt.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter {
    /**
     * Every request and callback reads its context and activity from this fragment, so it must
     * stay attached until the replies arrive.
     */
    BaseFrag fragment;

    public LoginPresenter(BaseFrag fragment) {
        this.fragment = fragment;
    }

    /**
     * password and code are both optional. The type string is sent unchanged and is also passed to
     * the tracking hook.
     */
    public void login(final String mobile, final String type, String password, String code) {

        // AppUtils.isEmpty also treats the literal text "null" as empty, so such a number sends no
        // request.
        if (AppUtils.isEmpty(mobile)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", mobile);
            // The FMAgent event string is sent as td_black_box next to the credentials.
            params.put("td_black_box", FMAgent.onEvent(fragment.getContext()));
            params.put("type", type);
            // Empty or null values are left out, so a password login and a code login can share
            // this method.
            if (!TextUtils.isEmpty(password)) {
                params.put("password", password);
            }
            if (!TextUtils.isEmpty(code)) {
                params.put("code", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encryptData = CryptoUtil.encrypt(fragment.getContext(), params.toString());


        // Pairs with hideLoading in the callback's onStart below.
        fragment.showLoading();
        RetrofitManager.getService().loginV2(encryptData).enqueue(new ApiCallback<AesJsonEntity>() {
            @Override
            public void onData(AesJsonEntity result) {
                String decrypted = CryptoUtil.decrypt(fragment.getContext(), result.json);
                Logger.logLongWarn(decrypted);
                LoginEntity responseObj = null;
                try {
                    // Malformed JSON leaves responseObj null, which sends control to the fallback
                    // branch further down.
                    responseObj = new Gson().fromJson(decrypted, LoginEntity.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if (responseObj != null) {
                    // The tracking hook runs for every parsed reply, before the code is checked,
                    // so failures are counted too.
                    trackConformBtn(type, responseObj.getCode());
                    if (responseObj.getCode() == 200) {
                        // The number is saved before onLoginSuccess, so anything that runs there
                        // can already read it from PreferenceStore.
                        PreferenceStore.putString("mobile", mobile);
                        AppContext.getInstance().onLoginSuccess(responseObj.getData(), fragment.getActivity());

                        // Only LoginFragNew and SendCodeFrag close themselves here. Any other
                        // fragment stays open after a successful login.
                        if (fragment instanceof LoginFragNew) {
                            ((LoginFragNew) fragment).finishWithReload();
                        } else if (fragment instanceof SendCodeFrag) {
                            ((SendCodeFrag) fragment).finishWithReload();
                        }
                    } else if (responseObj.getCode() == 232) {

                        if (fragment instanceof LoginFragNew) {
                            ((LoginFragNew) fragment).startSendCode();
                        }
                    } else {
                        Toaster.show(fragment.getActivity(), responseObj.getMessage());
                    }
                } else {
                    // The JSON did not fit LoginEntity, so a top-level message field is read
                    // directly when one exists.
                    Logger.logLongWarn("json to entity fail");
                    try {
                        JSONObject jsonObject = new JSONObject(decrypted);
                        String message = jsonObject.optString("message");
                        // An empty message, or the literal text "null", is not shown.
                        if (AppUtils.isNotEmptyObject(message)) {
                            Toaster.show(fragment.getActivity(), message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // Ends the loading state raised by showLoading.
            @Override
            public void onStart() {
                super.onStart();
                fragment.hideLoading();
            }
        });

    }

    // 埋点由切面在编译期织入
    public void trackConformBtn(String type, int code) {
    }


    /**
     * 验证码注册 (api/v2/register): same flow as login, but code is always put and a 200 reply only
     * moves a SendCodeFrag forward.
     */
    public void register(final String mobile, String code) {

        // The mobile check and the encryption path are the same as in login.
        if (AppUtils.isEmpty(mobile)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", mobile);
            params.put("td_black_box", FMAgent.onEvent(fragment.getContext()));
            // code is put without an empty check. With org.json, a null value removes the key
            // instead of storing it.
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encryptData = CryptoUtil.encrypt(fragment.getContext(), params.toString());


        fragment.showLoading();
        RetrofitManager.getService().registerV2(encryptData).enqueue(new ApiCallback<AesJsonEntity>() {
            @Override
            public void onData(AesJsonEntity result) {
                String decrypted = CryptoUtil.decrypt(fragment.getContext(), result.json);
                Logger.logLongWarn(decrypted);
                LoginEntity responseObj = null;
                try {
                    responseObj = new Gson().fromJson(decrypted, LoginEntity.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if (responseObj != null) {
                    // Tracking hook, called with the code of every parsed reply.
                    registerSuccess(responseObj.getCode());
                    if (responseObj.getCode() == 200) {
                        PreferenceStore.putString("mobile", mobile);
                        AppContext.getInstance().onLoginSuccess(responseObj.getData(), fragment.getActivity());

                        if (fragment instanceof SendCodeFrag) {
                            ((SendCodeFrag) fragment).finishWithReload();
                        }
                    } else {
                        Toaster.show(fragment.getActivity(), responseObj.getMessage());
                    }
                } else {
                    Logger.logLongWarn("json to entity fail");
                    try {
                        JSONObject jsonObject = new JSONObject(decrypted);
                        String message = jsonObject.optString("message");
                        if (AppUtils.isNotEmptyObject(message)) {
                            Toaster.show(fragment.getActivity(), message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onStart() {
                super.onStart();
                fragment.hideLoading();
            }
        });

    }

    // 埋点由切面在编译期织入
    public void registerSuccess(int code) {
    }

    /**
     * type is sent as an int here, while login sends its type as a string. No loading state is
     * shown for this request.
     */
    public void sendSmsCode(String mobile, int type) {
        if (AppUtils.isEmpty(mobile)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", mobile);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encryptData = CryptoUtil.encrypt(fragment.getContext(), params.toString());

        RetrofitManager.getService().sendSms(encryptData).enqueue(new ApiCallback<AesJsonEntity>() {
            @Override
            public void onData(AesJsonEntity result) {
                try {
                    String decrypted = CryptoUtil.decrypt(fragment.getContext(), result.json);
                    Logger.logLongWarn(decrypted);
                    JSONObject object = new JSONObject(decrypted);
                    // The code is read as a string, so a numeric 200 and a string "200" both
                    // match. A missing code gives "", which counts as failure.
                    String code = object.optString("code");
                    // The server message is shown on success and on failure alike.
                    Toaster.show(fragment.getActivity(), object.optString("message"));
                    // A fragment that is a BaseSendCodeFrag always takes this first branch and
                    // never the LoginFragNew one.
                    if (fragment instanceof BaseSendCodeFrag) {
                        if ("200".equals(code)) {
                            ((BaseSendCodeFrag) fragment).startCountdown();
                        } else {
                            ((BaseSendCodeFrag) fragment).resetSendButton();
                        }
                    } else if (fragment instanceof LoginFragNew) {
                        if ("200".equals(code)) {
                            ((LoginFragNew) fragment).startCountdown();
                        } else {
                            ((LoginFragNew) fragment).resetCountdown();
                        }
                    }

                } catch (JSONException e) {
                    // If decryption or parsing fails, the button and countdown are left as they
                    // are.
                    e.printStackTrace();
                }
                // 不处理错误

            }

            @Override
            public void onStart() {
                super.onStart();
                // The send button is reset in onStart. The branch in onData then starts a
                // countdown or resets the button again.
                if (fragment instanceof BaseSendCodeFrag) {
                    ((BaseSendCodeFrag) fragment).resetSendButton();
                }
            }

            @Override
            public void onError(String errorMsg, Throwable e) {
                // On a failed request the button is re-enabled so the user can ask for another
                // code.
                super.onError(errorMsg, e);

                if (fragment instanceof BaseSendCodeFrag) {
                    ((BaseSendCodeFrag) fragment).resetSendButton();
                }
            }
        });


    }
}
