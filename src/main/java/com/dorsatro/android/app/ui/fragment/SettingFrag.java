/*
 * Shows the settings screen and dispatches its three buttons. Feedback opens the feedback page
 * only after the login check passes. Terms and about open URLs read from the "terms" and
 * "about_us" preferences at click time.
 */
package com.dorsatro.android.app.ui.fragment;

import android.view.View;

import butterknife.OnClick;

import com.dorsatro.android.app.AppContext;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.util.PreferenceStore;

public class SettingFrag extends BaseFrag {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @OnClick({R.id.feedbackBtn, R.id.termsBtn, R.id.aboutBtn})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.feedbackBtn: {
                // When not logged in, checkLoginOrRedirect opens the login page instead.
                if (AppContext.checkLoginOrRedirect(this)) {
                    SubPageAct.startByClassName(this, FeedBackFrag.class.getName());
                }
            }
            break;
            case R.id.termsBtn: {
                // The URL is read at click time, so a value stored later is picked up.
                UrlRouter.openUrl(getActivity(), PreferenceStore.getString("terms"));
            }
            break;
            // As the last case, this needs no break.
            case R.id.aboutBtn: {
                UrlRouter.openUrl(getActivity(), PreferenceStore.getString("about_us"));
            }
        }
    }

    @Override
    protected void initView() {
        // The title is set after the base initView runs.
        super.initView();
        setTitleRes(R.string.title_setting);
    }

}
