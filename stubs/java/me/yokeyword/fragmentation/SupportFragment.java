// Stand-in for the Fragmentation library (me.yokeyword, not served); not the vendor's code.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * SupportActivity 里的 Fragment。onBackPressedSupport 返回 true 表示自己处理了返回键。
 * loadMultipleRootFragment / showHideFragment / findChildFragment 作用于子 Fragment。
 */
public class SupportFragment extends Fragment {
    protected SupportActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any other Activity leaves _mActivity null in this stub, unlike
        // Fragmentation, which throws a RuntimeException.
        if (context instanceof SupportActivity) {
            _mActivity = (SupportActivity) context;
        }
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    /** 在本 Fragment 所在的容器里打开 to 并隐藏自己，加入回退栈，按返回键回到这里。 */
    public void start(SupportFragment to) {
        String tag = to.getClass().getName();
        getFragmentManager().beginTransaction()
                .add(getId(), to, tag)
                .hide(this)
                .addToBackStack(tag)
                .commit();
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        SupportActivity.loadMultiple(getChildFragmentManager(), containerId, showPosition, fragments);
    }

    public void showHideFragment(SupportFragment show, SupportFragment hide) {
        SupportActivity.showHide(getChildFragmentManager(), show, hide);
    }

    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportActivity.find(getChildFragmentManager(), fragmentClass);
    }
}
