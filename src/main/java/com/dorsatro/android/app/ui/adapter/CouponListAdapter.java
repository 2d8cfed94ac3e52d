/*
 * Shows a list of coupons in one of two modes. In the default mode each row shows the coupon's
 * status seal and colours. In select mode each row has a checkbox, and tapping the row returns the
 * chosen coupon to the hosting activity, which then finishes. getItemViewType picks the row layout
 * from showType, so setShowType should be called before the list is shown. The holder reads the
 * adapter's colours, activity and selected id. The "use" link on each row opens one of two
 * screens, chosen from the coupon's c_type.
 */
package com.dorsatro.android.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorrora.android.adapter.BaseViewHolder;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.model.CouponItemEntity;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.ui.activity.MyBillAct;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.LoanFrag;

import java.io.Serializable;

public class CouponListAdapter extends BaseListAdapter<CouponItemEntity> {


    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public ShowType getShowType() {
        return showType;
    }

    /**
     * Defaults to non-select mode; a change only affects rows created or bound afterwards.
     */
    private ShowType showType = ShowType.UN_SELECT;

    public CouponListAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        // Both colours are resolved once here so that every row bind reuses them.
        primaryColor = activity.getResources().getColor(R.color.colorPrimary);
        grayColor = activity.getResources().getColor(R.color.gray_b2);
    }

    private Activity activity;

    @Override
    public View createView(Context context, int viewType) {
        // View type 0 (non-select) inflates item_coupon_all; any other type inflates item_coupon,
        // which holds the checkbox.
        return viewType == 0 ?
                LayoutInflater.from(context).inflate(R.layout.item_coupon_all, null)
                : LayoutInflater.from(context).inflate(R.layout.item_coupon, null);
    }

    @Override
    public BaseViewHolder<CouponItemEntity> createViewHolder(View view, int viewType) {
        if (viewType == 1) selectable = true;
        return new ViewHolderALL(view, viewType);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The whole list has one view type, derived from the mode: SELECT gives 1, anything else
        // gives 0.
        return showType == ShowType.SELECT ? 1 : 0;
    }

    private int primaryColor;
    private int grayColor;

    private int discountTextSize(int length) {
        // Shrinks the amount text as the string gets longer. For example, "8.5" (3 chars) gives
        // 40sp, "1000" (4) gives 30sp and "100.00" (6) gives 20sp.
        return length > 4 ? 20 : length > 3 ? 30 : 40;
    }

    /**
     * @param able_type -1 已使用，0已过期，1未开始，2待使用
     */
    private String getAbleTypeText(String able_type) {
        // Any code outside the four listed ones, including null, gives an empty label.
        return "-1".equals(able_type) ? "已使用" :
                "0".equals(able_type) ? "已过期" :
                        "1".equals(able_type) ? "未开始" :
                                "2".equals(able_type) ? "待使用" : "";
    }

    class ViewHolderALL extends com.dorsatro.android.app.ui.adapter.BaseViewHolder<CouponItemEntity> {

        @BindView(R.id.unit)
        TextView unitTv;//面值价格单位
        @BindView(R.id.discountTv)
        TextView discountTv;//面值价格
        @BindView(R.id.titleTv)
        TextView titleTv;//优惠券描述
        @BindView(R.id.descTv)
        TextView descriptionTv;
        @BindView(R.id.validityTv)
        TextView validityTv;//有效时间
        @BindView(R.id.denominationTv)
        TextView denominationTv;
        @BindView(R.id.useTv)
        TextView useTv;
        @BindView(R.id.able_type)
        TextView ableTypeTv;//优惠券状态
        @BindView(R.id.unavailableIv)
        ImageView unavailableIv;
        @BindView(R.id.leftPart)
        LinearLayout leftPart;

        // only present in the selectable layout
        @BindView(R.id.checkbox)
        CheckedTextView checkbox;

        /**
         * One listener is shared by every bind of this holder; it reads the row's c_type from the
         * view tag that bind() sets on useTv.
         */
        private View.OnClickListener useClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag of "2" opens the bill screen; any other tag, including null, opens the
                // loan page.
                if ("2".equals(v.getTag())) {
                    MyBillAct.start(activity);
                } else {
                    SubPageAct.startContextByClassName(activity, LoanFrag.class.getName());
                }
            }
        };

        public ViewHolderALL(View itemView, int viewType) {
            super(itemView, viewType);
        }

        @Override
        public void bind(CouponItemEntity item, int pos) {
            if (item instanceof CouponItemEntity) {

                // In select mode the status styling is skipped and the row instead acts as a
                // toggle for the selected coupon.
                if (getShowType() == ShowType.SELECT) {
                    // The checkbox is ticked only when this coupon's user id equals the currently
                    // selected id.
                    checkbox.setChecked(item.coupon_user_id.equals(selectedCouponId));
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity instanceof Activity) {
                                // Tapping an unselected coupon returns it with result code 1022;
                                // tapping the selected one clears the choice and returns 1023 with
                                // no data.
                                if (!item.coupon_user_id.equals(selectedCouponId)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("entity", (Serializable) item);
                                    intent.putExtra("checkedPos", pos);
                                    // The extras carry the coupon itself and its list position for
                                    // the calling screen to read.
                                    activity.setResult(1022, intent);
                                    selectedCouponId = item.coupon_user_id;
                                } else {
                                    selectedCouponId = "";
                                    activity.setResult(1023);
                                }
                                // The list is refreshed and the activity finished on both paths,
                                // so each tap ends the selection screen.
                                notifyDataSetChanged();
                                activity.finish();
                            }
                        }
                    });
                } else {
                    // Seal, background and use-link colour follow the coupon's status.
                    applyStatusStyle(item.able_type);
                }

                ableTypeTv.setText(getAbleTypeText(item.able_type));
                titleTv.setText(item.title);
                String value;
                // Type "4" coupons show the discount as the main value along with a denomination
                // line; all other types show the denomination in yuan and hide that line.
                if ("4".equals(item.type)) {
                    value = item.discount;
                    denominationTv.setText(AppUtils.formatString(R.string.format_denomination, "" + item.denomination));
                    denominationTv.setVisibility(View.VISIBLE);
                    unitTv.setText(R.string.label_discount);
                } else {
                    value = item.denomination;
                    denominationTv.setVisibility(View.INVISIBLE);
                    unitTv.setText(R.string.yuan);
                }
                discountTv.setText(value);
                // A null value is treated as length 0, which gives the largest size, 40sp.
                int length = value != null ? value.length() : 0;
                discountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, discountTextSize(length));
                // Concatenating with "" shows a null date or description as the text "null"
                // instead of passing null.
                validityTv.setText(item.valid_date + "");
                descriptionTv.setText(item.description + "");
                useTv.setTag(item.c_type);
                useTv.setOnClickListener(useClickListener);
            }
        }

        private void applyStatusStyle(String able_type) {
            // Only used (-1) and expired (0) coupons get a seal; 0 here means no seal.
            int useResId = "-1".equals(able_type) ? R.drawable.coupon_seal_used : "0".equals(able_type) ? R.drawable.coupon_seal_overdue : 0;
            // Seal ids are non-zero, so a positive id selects the greyed style; the else branch
            // restores the green style for rows that are reused.
            if (useResId > 0) {
                unavailableIv.setImageResource(useResId);
                unavailableIv.setVisibility(View.VISIBLE);
                leftPart.setBackgroundResource(R.drawable.coupon_grey);
                useTv.setTextColor(grayColor);
            } else {
                unavailableIv.setVisibility(View.GONE);
                leftPart.setBackgroundResource(R.drawable.coupon_green);
                useTv.setTextColor(primaryColor);
            }
            useTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts empty, so no checkbox is ticked until setSelectedCouponId or a tap sets an id.
     */
    private String selectedCouponId = "";

    public void setSelectedCouponId(String coupon_user_id) {
        this.selectedCouponId = coupon_user_id;
    }

    boolean selectable = false;

    /**
     * SELECT switches to the checkbox layout and tap-to-return behaviour; UN_SELECT is the default
     * status view.
     */
    public enum ShowType {
        SELECT, UN_SELECT
    }
}
