/*
 * Runs an Alipay payment for an order string read from the launching intent's URL and returns the
 * outcome to the caller through setResult. onCreate parses the URL, then either starts startPay or
 * posts message 3. startPay calls the SDK on a worker thread and posts message 1 with the raw
 * result, or message 2 with the exception. The main-thread handler maps each message to a toast
 * and a result code, attaches any callback and reload URLs, and finishes the activity.
 */
package com.dorsatro.android.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.codec.PayResult;
import com.dorsatro.android.app.util.AppUtils;
import com.lorrora.android.toolkit.app.ToastUtils;
import com.lorrora.android.toolkit.file.SystemInfo;

public class AliPayActivity extends Activity {
    private String callbackUrl,reloadUrl;
    /**
     * Created while the activity is being built, so it runs on the main thread; the worker thread
     * in startPay only reaches the UI through the messages it sends here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int resultCode;
                    // msg.obj is the raw string from PayTask.pay; PayResult splits it into a
                    // status code and result info.
                    PayResult payResult =new PayResult((String) msg.obj);
                    String resultInfo =payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(AliPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        resultCode = 200;
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(AliPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            resultCode = 201;
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(AliPayActivity.this, "支付被取消", Toast.LENGTH_SHORT).show();
                            resultCode = 202;
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            Toast.makeText(AliPayActivity.this, "网络连接出错", Toast.LENGTH_SHORT).show();
                            // Both 6001 and 6002 give code 202, so the caller gets the same code
                            // for both and only the toast differs; for example "6002" skips the
                            // 9000 and 8000 branches and sets 202.
                            resultCode = 202;
                        } else {
                            // 其他值判断为支付失败
                            String errMsg = "支付失败(" + payResult.getResultStatus() + ")";
                            // Any other status gives code 201, the same code as "8000", and the
                            // toast asks for the Alipay client to be installed when its package is
                            // missing.
                            if (!SystemInfo.hasPackage(AliPayActivity.this,"com.eg.android.AlipayGphone")){
                                errMsg+="，检测到没有安装支付宝客户端，请安装后重试";
                            }
                            Toast.makeText(AliPayActivity.this,errMsg,Toast.LENGTH_LONG).show();
                            resultCode = 201;
                        }
                    }
                    // Empty or missing callback and reload URLs are left out of the extras, but
                    // the result info is always attached, even when it is null.
                    Intent intent = new Intent();
                    if (!TextUtils.isEmpty(callbackUrl)){
                        intent.putExtra("KEY_ALIPAY_CALLBACK",callbackUrl);
                    }
                    if (!TextUtils.isEmpty(reloadUrl)){
                        intent.putExtra("KEY_RELOAD_URL",reloadUrl);
                    }
                    intent.putExtra("KEY_RESULT_INFO",resultInfo);
                    setResult(resultCode,intent);
                    finish();
                    break;
                // The SDK call threw; the exception text is shown and code 201 is returned with no
                // extras.
                case 2:
                    Object object = msg.obj;
                    if (null!=object && object instanceof Exception){
                        Exception ex = ((Exception) object);
                        ToastUtils.showToast(AliPayActivity.this,ex.getMessage());
                    }
                    setResult(201);
                    finish();
                    break;
                // Posted from onCreate when the URL or order string is missing; it returns 201
                // with no extras.
                case 3:
                    ToastUtils.showToast(AliPayActivity.this,"参数错误");
                    setResult(201);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay);
        String wholeUrl = getIntent().getStringExtra("KEY_WHOLE_SCHEMER_URL");
        // A missing extra gives a null URI, and that leads to the same error path as an empty
        // order string.
        Uri uri = wholeUrl != null ? Uri.parse(wholeUrl) : null;
        if (uri != null){
            String orderInfo = uri.getQueryParameter("pay_req_prarams");
            callbackUrl = uri.getQueryParameter("return_url");
            reloadUrl = uri.getQueryParameter("reload_url");
            // Both failure paths post a message instead of finishing right away, so finish runs
            // after onCreate has returned.
            if (AppUtils.isNotEmptyObject(orderInfo)){
                startPay(orderInfo);
            }else {
                handler.sendEmptyMessage(3);
            }
        }else {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Starts a new thread on every call; the handler finishes the activity once one result
     * arrives.
     */
    public void startPay(final String orderInfo){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(AliPayActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(orderInfo, true);

                    // A successful call and a thrown exception each send one message to the
                    // handler, so the activity always gets a result.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = e;
                    handler.sendMessage(msg);
                }
            }
        };
        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
