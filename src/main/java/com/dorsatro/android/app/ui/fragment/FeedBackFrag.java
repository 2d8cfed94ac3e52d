/*
 * Feedback form. On submit it trims the message; an empty one gets a toast and the keyboard is
 * reopened on the message field. Otherwise the message is posted to the server together with the
 * phone field's text. A reply with code 200 or 1 shows the server message and closes the activity,
 * and any other code only shows the message.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;

public class FeedBackFrag extends BaseFrag {

    @BindView(R.id.submitBtn)
    TextView submitBtn;
    @BindView(R.id.contentEdt)
    EditText contentEdt;

    @BindView(R.id.phoneEdt)
    EditText phoneEdt;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @OnClick(R.id.submitBtn)
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                validateAndSubmit();
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(R.string.title_feedback);
    }

    private boolean validateAndSubmit() {
        // Because of the trim, a message made only of spaces counts as empty.
        String feedbackMessage = contentEdt.getText().toString().trim();
        if (AppUtils.isEmpty(feedbackMessage)) {
            Toaster.show(getActivity(), R.string.hint_enter_feedback);
            AppUtils.showKeyboard(contentEdt);
            return false;
        }
        AppUtils.hideKeyboard(getActivity());
        // 发送反馈
        sendFeedback(feedbackMessage);
        return true;
    }

    private void sendFeedback(String message) {
        showLoading();
        // The phone text is sent untrimmed and may be empty; only the message is checked.
        RetrofitManager.getService().submitFeedback(message, phoneEdt.getText().toString())
                .enqueue(new ApiCallback<BaseEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading indicator is hidden as soon as the reply arrives.
                hideLoading();
            }

            @Override
            public void onData(BaseEntity data) {
                // Both branches show the server message; they differ only in whether the activity
                // finishes.
                if (data.getCode() != 200 && data.getCode() != 1) {
                    Toaster.show(getActivity(), data.getMessage());
                } else {
                    Toaster.show(getActivity(), data.getMessage());
                    getActivity().finish();
                }
            }
        });
    }
}
