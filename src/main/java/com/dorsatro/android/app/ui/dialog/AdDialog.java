/*
 * Shows a full-window ad whose image is fetched with Glide, and the dialog appears only once that
 * image has loaded, so a failed load leaves it hidden. showAd stores the ad and a placeholder view
 * from the caller, then starts the load. On success the line view grows in, the image is set and
 * the placeholder is hidden; dismiss makes the placeholder visible again. Tapping the image opens
 * the ad's link and closes the dialog, while the close button only closes it.
 */
package com.dorsatro.android.app.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.model.HomePageEntity;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.DeviceInfo;

/***
 *  广告弹窗
 *
 */
public class AdDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView adImage,placeholderView;
    /**
     * Set by showAd, and onClick reads its link, so a tap on the image is expected only after
     * showAd.
     */
    private HomePageEntity.Ad adData;
    private View lineView;

    public AdDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_ad);

        findViewById(R.id.closeBtn).setOnClickListener(this);
        lineView = findViewById(R.id.line);
        adImage = (ImageView) findViewById(R.id.adIv);
        adImage.setOnClickListener(this);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DeviceInfo.getScreenWidth();
        layoutParams.height = DeviceInfo.getScreenHeight();
    }

    public void showAd(HomePageEntity.Ad ad, ImageView placeholder) {
        this.placeholderView = placeholder;
        this.adData = ad;
        loadAd(ad);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeBtn: // 关闭
                this.dismiss();
                break;
            case R.id.adIv:
                UrlRouter.openUrl(context, adData.link);
                this.dismiss();
                break;
        }
    }

    protected void loadAd(HomePageEntity.Ad item) {
        // The target width is the screen width minus 40dp, and the height keeps an 80:57 ratio;
        // e.g. a width of 960 gives 960 / 80 * 57 = 684.
        int imageWidth =  context.getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPx(40.0f);
        Glide.with(context)
                .load(item.getImgUrl())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's normal handling; show() is
                        // never reached, so the dialog stays hidden.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // show ad
                        show();
                        // animation
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(lineView, "scaleY", 0f, 1f);
                        // Scaling lineView's Y from 0 to 1 over 400 ms on a decelerating curve
                        // draws the line in as the dialog appears.
                        objectAnimator.setDuration(400);
                        objectAnimator.setInterpolator(new DecelerateInterpolator());
                        objectAnimator.start();
                        adImage.setImageDrawable(resource);
                        // The caller's placeholder stands in while the ad is loading or closed, so
                        // it is hidden only when the real image is on screen.
                        placeholderView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageWidth, (int) (imageWidth / 80.0f * 57.0f));
    }
    @Override
    public void dismiss() {
        // Both buttons and any other dismissal pass through here, so the placeholder always comes
        // back; it relies on showAd having set placeholderView first.
        super.dismiss();
        placeholderView.setVisibility(View.VISIBLE);
    }
}
