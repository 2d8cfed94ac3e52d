// Stand-in for the Fragmentation library (me.yokeyword, not served); not the vendor's code.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 承载 SupportFragment 的 Activity。返回键先交给最上层可见的 SupportFragment
 * （onBackPressedSupport 返回 true 即已处理），没人处理时才调用本类的 onBackPressedSupport：
 * 回退栈多于一项就弹出，否则结束页面。Fragment 的 tag 是类名，findFragment 靠它查找。
 */
public class SupportActivity extends AppCompatActivity {

    /** 子类可返回自己的转场动画；替身不播放动画。 */
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fragmentation's default here is a DefaultVerticalAnimator; this stub returns a bare
        // FragmentAnimator.
        return new FragmentAnimator();
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = getTopFragment();
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }

    /** 没有 Fragment 处理返回键时调用。 */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /** 把几个 Fragment 一次加进同一个容器，只显示 showPosition 那一个；返回时已添加完成。 */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        loadMultiple(getSupportFragmentManager(), containerId, showPosition, fragments);
    }

    /** 显示 show、隐藏 hide（触发两者的 onHiddenChanged）；返回时已生效。 */
    public void showHideFragment(SupportFragment show, SupportFragment hide) {
        showHide(getSupportFragmentManager(), show, hide);
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return find(getSupportFragmentManager(), fragmentClass);
    }

    /** 最后加入、仍在界面上且未隐藏的 SupportFragment，没有则为 null。 */
    public SupportFragment getTopFragment() {
        return top(getSupportFragmentManager());
    }

    static void loadMultiple(FragmentManager fm, int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, fragments[i], fragments[i].getClass().getName());
            if (i != showPosition) {
                ft.hide(fragments[i]);
            }
        }
        ft.commitNowAllowingStateLoss();
    }

    static void showHide(FragmentManager fm, SupportFragment show, SupportFragment hide) {
        if (show == hide) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction().show(show);
        if (hide != null) {
            ft.hide(hide);
        }
        ft.commitNowAllowingStateLoss();
    }

    static <T extends SupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        return fragmentClass.cast(fm.findFragmentByTag(fragmentClass.getName()));
    }

    static SupportFragment top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null) {
            return null;
        }
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden()) {
                return (SupportFragment) f;
            }
        }
        return null;
    }
}
