/*
 * Shows an overdue reminder with buttons to go home, open the bill page or open an improve-limit
 * URL. initView sets the activity result to 1002 and hides the improve-credit button when the
 * "url_improve_limit" preference is empty. Only goHomeBtn changes the result, to 1021, and
 * finishes; the other two buttons leave this screen open underneath.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.ui.activity.MyBillAct;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.PreferenceStore;

public class RemindOverdueFrag extends BaseFrag {

    @BindView(R.id.improveCreditBtn)
    TextView improveCreditBtn;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remind_overdue;
    }

    @OnClick({R.id.goHomeBtn, R.id.refundBtn, R.id.improveCreditBtn})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.goHomeBtn: {
                // The result is set before finish so the caller receives 1021 instead of 1002.
                getActivity().setResult(1021);
                getActivity().finish();
            }
            break;
            case R.id.refundBtn: {
                MyBillAct.startFromFragment(this);
            }
            break;
            case R.id.improveCreditBtn: {
                // The preference is read again at click time, not cached from initView.
                UrlRouter.openUrlFromFragment(this, PreferenceStore.getString("url_improve_limit"));
            }
            break;
            default:
                break;
        }

    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes(R.string.title_prompt);
        getActivity().setResult(1002);
        // GONE also frees the button's space in the layout; it stays visible whenever the
        // preference has a value.
        if (AppUtils.isEmpty(PreferenceStore.getString("url_improve_limit"))) {
            improveCreditBtn.setVisibility(View.GONE);
        }
    }

}
