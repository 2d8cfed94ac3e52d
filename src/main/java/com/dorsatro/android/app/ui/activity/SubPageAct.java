/*
 * Hosts one fragment chosen by class name from the launching intent's extras, inside a
 * toolbar-wrapped layout unless the "toolbar" extra is false. The static start helpers put a
 * bundle, usually carrying "className", into an Intent for this activity and launch it from an
 * activity, fragment or context. onCreate reads the toolbar flag, then loadFragment instantiates
 * the named fragment with the whole bundle as its arguments. Activity results go to an optional
 * listener, and back presses pop fragments until one entry is left, then finish.
 */
package com.dorsatro.android.app.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.PageAnalytics;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.Logger;

/** 二级页面
 */
public class SubPageAct extends ToolbarFragmentActivity {

  /**
   * Lets a hosted fragment receive results for activities started from this activity, registered
   * through setResultListener.
   */
  public interface ActivityResultListener {
    void onResult(int requestCode, int resultCode, Intent data);
  }

  private boolean showToolbar = true;//是否显示标题栏，默认显示

  public int getLayoutId() {
    return R.layout.activity_sub;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Bundle bundle = getIntent().getExtras();
    // showToolbar must be set before super.onCreate, because the base onCreate calls hasToolbar to
    // decide whether to build the toolbar.
    showToolbar = bundle.getBoolean("toolbar", true);
    super.onCreate(savedInstanceState);
    if (showToolbar) {
      setBackVisible(true);
    }
    Logger.logLongWarn(bundle.getString("className"));
    loadFragment(bundle);
  }

  @Override boolean hasToolbar() {
    return showToolbar;
  }

  public void loadFragment(Bundle bundle) {
    if (bundle == null || AppUtils.isEmpty(bundle.getString("className"))) {
      return;
    }
    FragmentTransaction fragmentTransaction = getSupportFragmentManager()
        .beginTransaction();
    // Fragment.instantiate creates the class by name through its no-argument constructor and sets
    // the bundle as its arguments, so the fragment also sees className, title and toolbar.
    Fragment fragment = Fragment.instantiate(this, bundle.getString("className"), bundle);
    fragmentTransaction.replace(R.id.container, fragment);
    // Adding to the back stack is what lets onBackPressedSupport count entries and pop back to earlier fragments.
    fragmentTransaction.addToBackStack(null);//添加到回退栈中
    fragmentTransaction.commit();
    // A non-empty "title" extra is pushed into the fragment only if it is a BaseFrag.
    String title = bundle.getString("title", "");
    if (AppUtils.isNotEmptyObject(title) && fragment instanceof BaseFrag) {
      ((BaseFrag) fragment).setTitleText(title);
    }
  }

  public static void startFromActivity(Activity parent, Bundle bundle) {
    if (parent != null && bundle != null) {
      Intent intent = new Intent(parent, SubPageAct.class);
      intent.putExtras(bundle);
      parent.startActivityForResult(intent, 1);
    }
  }

  public static void startFromFragment(Fragment fragment, Bundle bundle) {
    if (!isFragmentAttached(fragment) || bundle == null) return;
    Intent intent = new Intent(fragment.getActivity(), SubPageAct.class);
    intent.putExtras(bundle);
    // The request code comes from the "request_code" extra and defaults to 1.
    fragment.startActivityForResult(intent, bundle.getInt("request_code", 1));
  }

  /**
   * @param fragment 请求结果的Fragment，可为空
   * @param bundle 需要传给新页面的参数，不可为空
   * @param requestCode，请求码，不可为空
   */
  public static void startFromFragmentForResult(Fragment fragment, Bundle bundle, int requestCode) {
    if (!isFragmentAttached(fragment) || bundle == null) return;
    Intent intent = new Intent(fragment.getActivity(), SubPageAct.class);
    // canResolve also records the launch outcome in PageAnalytics; an intent that cannot be
    // resolved is dropped without starting anything.
    if (!canResolve(fragment.getActivity(), intent)) return;
    intent.putExtras(bundle);
    fragment.startActivityForResult(intent, requestCode);
  }

  public static void startByClassName(Fragment from, String className) {
    if (!isFragmentAttached(from) || !AppUtils.isNotEmptyObject(className)) return;
    Bundle bundle = new Bundle();
    bundle.putString("className", className);
    startFromFragment(from, bundle);
  }

  public static void startByClassNameForResult(Fragment from, String className, int requestCode) {
    if (!isFragmentAttached(from) || !AppUtils.isNotEmptyObject(className)) return;
    Bundle bundle = new Bundle();
    bundle.putString("className", className);
    // Unlike startByClassName, this builds the intent itself so it can check canResolve and use
    // the caller's request code.
    Intent intent = new Intent(from.getActivity(), SubPageAct.class);
    if (!canResolve(from.getActivity(), intent)) return;
    intent.putExtras(bundle);
    from.startActivityForResult(intent, requestCode);
  }

  public static void startFromContext(Context context, Bundle bundle) {
    if (context == null || bundle == null) return;
    Intent intent = new Intent(context, SubPageAct.class);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  public static void startActivityByClassName(Activity parent, String className) {
    if (parent == null || !AppUtils.isNotEmptyObject(className)) return;
    Bundle bundle = new Bundle();
    bundle.putString("className", className);
    startFromActivity(parent, bundle);
  }

  public static void startContextByClassName(Context context, String className) {
    if (context == null || !AppUtils.isNotEmptyObject(className)) return;
    Bundle bundle = new Bundle();
    bundle.putString("className", className);
    startFromContext(context, bundle);
  }

  public static boolean isFragmentAttached(Fragment fragment) {
    return fragment != null && fragment.getActivity() != null;
  }

  /**
   * Returns false for a null context, intent or package manager. Otherwise it resolves the intent
   * and records either a success with the component's short name or an error, so each resolved
   * check logs one analytics event.
   */
  public static boolean canResolve(Context context, Intent intent) {
    if (context == null || intent == null || context.getPackageManager() == null) {
      return false;
    }
    ComponentName componentName = intent.resolveActivity(context.getPackageManager());
    if (componentName != null) {
      PageAnalytics.trackLaunchSuccess(context, componentName.toShortString());
    } else {
      PageAnalytics.trackLaunchError(context, "componentName=null");
    }
    return componentName != null;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultListener != null) {
      resultListener.onResult(requestCode, resultCode, data);
    }
  }

  private ActivityResultListener resultListener;

  public void setResultListener(ActivityResultListener resultListener) {
    this.resultListener = resultListener;
  }

  @Override
  public void onBackPressedSupport() {
    // The first fragment from loadFragment is itself on the back stack. With two entries, back
    // pops to the first fragment and hides the keyboard; with one, the activity finishes instead
    // of popping to an empty container.
    if (this.getSupportFragmentManager().getBackStackEntryCount() > 1) {
      this.getSupportFragmentManager().popBackStack();
      AppUtils.hideKeyboard(this);
    } else {
      this.finish();
    }
  }
}
