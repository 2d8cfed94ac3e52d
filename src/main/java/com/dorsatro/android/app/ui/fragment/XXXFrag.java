/*
 * Shows a fixed menu of labels in a ListView and, on a tap, opens a chosen fragment through
 * SubPageAct by class name. initView installs the adapter, and the binder sends item clicks to
 * onItemSelected.
 */
package com.dorsatro.android.app.ui.fragment;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.auth.AccountPromptFrag;
import com.dorsatro.android.app.ui.fragment.auth.AuthAddrFrag;
import com.dorsatro.android.app.ui.fragment.auth.AuthIdentityFrag;
import com.dorsatro.android.app.ui.fragment.order.BillDetailFrag;

public class XXXFrag extends BaseFrag {
    @BindView(R.id.list) ListView list;

    /**
     * Labels are listed by row position; the switch in onItemSelected maps positions to screens
     * separately from this text.
     */
    String[] menuItems = {
            "提示", "逾期", "Bill Detail", "cash ", "Login",
            "auth identity", "额度不足", "提现成功", "验证地址", "config"
    };

    @Override public int getLayoutId() {
        return R.layout.frag_xxx;
    }

    /**
     * Positions 1 to 9 each map to one fragment class; position 0 and any other value fall to the
     * default and open AccountPromptFrag. For example, position 3 opens LoanFrag.
     */
    @OnItemClick(R.id.list) void onItemSelected(int position) {
        String name;
        switch (position) {
            case 1:
                name = RemindOverdueFrag.class.getName();
                break;
            case 2:
                name = BillDetailFrag.class.getName();
                break;
            case 3:
                name = LoanFrag.class.getName();
                break;
            case 4:
                name = LoginFrag.class.getName();
                break;
            case 5:
                name = AuthIdentityFrag.class.getName();
                break;
            case 6:
                name = LoanNoLimitFrag.class.getName();
                break;
            case 7:
                name = LoanSuccessFrag.class.getName();
                break;
            case 8:
                name = AuthAddrFrag.class.getName();
                break;
            case 9:
                name = LoanConfirmFrag.class.getName();
                break;
            default:
                name = AccountPromptFrag.class.getName();
                break;
        }
        // SubPageAct receives only the class name to open.
        SubPageAct.startByClassName(this, name);
    }

    @Override protected void initView() {
        super.initView();
        list.setAdapter(new MenuAdapter(this));
    }

    /** 菜单列表：每行一个 menuItems 文字 */
    static class MenuAdapter extends ArrayAdapter<String> {
        MenuAdapter(XXXFrag frag) {
            // Each row uses the platform's one-line text layout showing one entry of menuItems.
            super(frag.getActivity(), android.R.layout.simple_list_item_1, frag.menuItems);
        }
    }
}
