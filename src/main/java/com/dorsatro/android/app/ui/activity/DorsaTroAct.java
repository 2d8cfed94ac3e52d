/*
 * Main tabbed screen: it holds home, mall and mine fragments behind a bottom bar and switches
 * between them as tabs change. onCreate registers for EventBus events, builds the tabs, starts
 * analytics, schedules a delayed upgrade and startup task, and checks for a hotfix patch, while an
 * aspect join point records the start. New intents either restart the whole process, when flagged
 * by start(), or pass deep links on. onResume opens push-notification jump URLs.
 */
package com.dorsatro.android.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;

import butterknife.BindView;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.dorsatro.android.app.AppContext;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.CheatPrevention;
import com.dorsatro.android.app.analytics.DeepLinkHandler;
import com.dorsatro.android.app.analytics.ShakeDetectorHolder;
import com.dorsatro.android.app.analytics.UrlRouter;
import com.dorsatro.android.app.analytics2.TalkingDataInitializer;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.CheckHotfixBean;
import com.dorsatro.android.app.api.model.CheckUpgradeEntity;
import com.dorsatro.android.app.model.IntHolder;
import com.dorsatro.android.app.model.ValueHolder;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.fragment.TabHomepageFrag;
import com.dorsatro.android.app.ui.fragment.TabMallFrag;
import com.dorsatro.android.app.ui.fragment.TabMineFrag;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.DeviceInfo;
import com.dorsatro.android.app.util.Logger;
import com.dorsatro.android.app.view.BottomBar;
import com.dorsatro.android.app.view.BottomTabItem;
import com.dorsatro.android.trace.PageTracker;
import com.lorrora.android.tinkerhelper.patch.PatchManager;
import com.lorrora.android.toolkit.file.MetaDataUtils;
import com.lorrora.android.toolkit.file.SystemInfo;
import com.lorrora.android.toolkit.service.RestartAppService;
import com.lorrora.android.toolkit.update.Config;
import com.lorrora.android.toolkit.update.UpgradeInfoProvider;
import com.lorrora.android.toolkit.update.UpgradeManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.exceptions.InvalidDataException;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DorsaTroAct extends ToolbarFragmentActivity {
    /**
     * Built once in the static initializer, before any onCreate, because onCreate builds its join
     * point from this value.
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    @BindView(R.id.bottomBar)
    BottomBar mBottomBar;
    private Handler handler = new Handler();
    private final Runnable startupTask = new StartupTask();
    /**
     * Indexed by tab position: 0 home, 1 mall, 2 mine; initBottomBar adds the tabs in the same
     * order so the positions match.
     */
    private BaseFrag[] tabFragments = new BaseFrag[3];
    private ShakeDetectorHolder shakeDetectorHolder;
    private BottomBar.TabSelectedListener tabSelectedListener = new BottomBar.TabSelectedListener() {
        @Override
        public void onTabSelected(int position) {

        }

        @Override
        public void onTabReselected(int position) {

        }

        @Override
        public void onTabChanged(int previousPosition, int currentPosition) {
            // Both positions are used as indices into tabFragments, so a bar with more tabs than
            // the three fragments would go out of range.
            switchFragment(tabFragments[previousPosition], tabFragments[currentPosition]);
        }
    };

    static {
        initJoinPoints();
    }

    // join point describing the execution of onCreate, handed to the page aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("DorsaTroAct.java", DorsaTroAct.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.dorsatro.android.app.ui.activity.DorsaTroAct", "android.os.Bundle",
                "savedInstanceState", "", "void"), 193);
    }

    /**
     * Always sets the for_finish extra; when an existing instance receives this intent through
     * onNewIntent, the app is restarted instead of a deep link being handled.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DorsaTroAct.class);
        // A non-activity context has no task to launch into, so NEW_TASK is needed for
        // startActivity to succeed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("for_finish", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // On a fresh start the three fragments are created and added; after recreation the
        // fragments the framework restored are looked up by class, so no second set is added.
        if (savedInstanceState == null) {
            tabFragments[0] = new TabHomepageFrag();
            tabFragments[1] = new TabMallFrag();
            tabFragments[2] = new TabMineFrag();
            addFragments(R.id.fl_tab_container, 0, tabFragments[0], tabFragments[1], tabFragments[2]);
        } else {
            tabFragments[0] = findFragment(TabHomepageFrag.class);
            tabFragments[1] = findFragment(TabMallFrag.class);
            tabFragments[2] = findFragment(TabMineFrag.class);
        }
    }

    /**
     * Dereferences mBottomBar, so it has to run after the bar view has been bound.
     */
    protected void initBottomBar(){
        Logger.logLongWarn("main-initView");
        final String[] items = getResources().getStringArray(R.array.tab_str);
        mBottomBar.addTab(new BottomTabItem(this, R.drawable.tab_icon_home_normal, R.drawable.tab_icon_home_pressed, items[0]))
                .addTab(new BottomTabItem(this, R.drawable.tab_icon_mall_normal, R.drawable.tab_icon_mall_light, items[1]))
                .addTab(new BottomTabItem(this, R.drawable.tab_icon_me_normal, R.drawable.tab_icon_me_pressed, items[2]));
        mBottomBar.setOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Lets other components pick a tab by posting an IntHolder; events that arrive while the bar
     * is not bound are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCurrentTab(IntHolder holder){
        if (mBottomBar != null){
            mBottomBar.setCurrentItem(holder.code);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleActionEvent(ValueHolder holder) {
        // Only an "alipay" event with an empty payload does anything here, and all it does is show
        // a toast.
        if (holder.label.equals("alipay")) {
            if (AppUtils.isEmptyObject(holder.payload)){
                Toaster.show(this,"参数异常");
            }

        }
    }

    @Override
    public void onDestroy() {
        // Cancels the startup task if it has not run yet, so it cannot run against a destroyed
        // activity; the unregister call pairs with the register in onCreate.
        handler.removeCallbacks(startupTask);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initAnalytics() {
        //友盟统计
        MobclickAgent.setDebugMode(Logger.debugEnabled);
        // The same channel string goes into the Umeng config, TalkingData, and the install event's
        // utm source.
        String channel = SystemInfo.getChannel(this, "dorsatro");
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, MetaDataUtils.getMetaData(this, "UMENG_APPKEY"), channel));
        MobclickAgent.enableEncrypt(true);
        TalkingDataInitializer.init(this, channel);
        trackDeviceTrace();
        //神策
        trackAppInstall(channel, SystemInfo.getMetaData(this, "SENSORS_ANALYTICS_UTM_CAMPAIGN"));
    }
    /**
     * Both JSON errors and Sensors data errors are printed and dropped, so analytics problems
     * never stop onCreate.
     */
    private void trackAppInstall(String utmSource, String utmCampaign) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$utm_source", utmSource);
            properties.put("$utm_campaign", utmCampaign);
            SensorsDataAPI.sharedInstance(this).trackInstallation("AppInstall", properties);
        } catch (InvalidDataException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The finally block records the app start through the join point even when one of the
        // setup steps throws.
        JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, bundle);
        try {
            super.onCreate(bundle);
            EventBus.getDefault().register(this);
            initBottomBar();
            initAnalytics();
            // The upgrade check and AppContext start run three seconds later on the main thread;
            // onDestroy cancels the task if the activity goes away first.
            handler.postDelayed(startupTask, 3000L);
            android.a.a.a.a.c();
            CheatPrevention.initCheatPrevention(this, false);
            // Handles any deep link in the launching intent; onNewIntent does the same for later
            // intents.
            DeepLinkHandler.handleDeepLink(this, getIntent());
            checkHotfix();
        }finally {
            PageTracker.getInstance().trackAppStart(joinPoint);
        }
    }

    /**
     * Any failure, including one while reading the device id, is printed and ignored.
     */
    public void trackDeviceTrace() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("device_id", DeviceInfo.getImei(this));
            SensorsDataAPI.sharedInstance(this).trackInstallation("trace", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class StartupTask implements Runnable{

        @Override
        public void run() {
            checkUpgrade();
            AppContext.getInstance();
            // When a start is needed, start and then stop are called straight away, one after the
            // other.
            if (AppContext.needsStart()) {
                AppContext.getInstance().start();
                AppContext.getInstance().stop();
            }
        }
    }

    private void checkHotfix(){
        RetrofitManager.getService().getPatch().enqueue(new ApiCallback<CheckHotfixBean>() {
            @Override
            public void onData(CheckHotfixBean entity) {
                try {
                    // Either removes the installed patch or applies the one named by the response
                    // URL and version; an exception from a missing field or from the patch manager
                    // is printed and dropped.
                    if (entity.getData().shouldCleanPatch()){
                        PatchManager.cleanPatch(DorsaTroAct.this);
                    }else {
                        PatchManager.applyPatch(DorsaTroAct.this,entity.getData().getUrl(),entity.getData().getPatchVersion());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the stored intent, so later getIntent calls see this intent and not the one that
        // launched the activity.
        setIntent(intent);
        if (null != intent && null != intent.getExtras()
                && intent.getExtras().getBoolean("for_finish")) {
            // Finishes this task's activities, then 200 ms later starts the restart service and
            // ends the current process.
            ActivityCompat.finishAffinity(this);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RestartAppService.start(DorsaTroAct.this);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            }, 200L);
        } else {
            Logger.logLongWarn("onNewIntent");
            // The static flags make the home and mine tabs reload on their next check before the
            // new deep link is handled.
            TabHomepageFrag.needsRefresh = true;
            TabMineFrag.needRefresh = true;
            DeepLinkHandler.handleDeepLink(this, intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //信鸽
        XGPushClickedResult click = XGPushManager.onActivityStarted(DorsaTroAct.this);
        Logger.logDebug("TPush", "onResumeXGPushClickedResult:" + click);
        if (click != null) {
            Logger.logLongWarn("通知被点击:" + click.toString());
            String action = click.getCustomContent();
            if (action != null && action.length() != 0) {
                try {
                    JSONObject object = new JSONObject(action);
                    // Only a non-null "jump" key is routed; content that is not valid JSON is
                    // printed and ignored.
                    if (!object.isNull("jump")) {
                        String jumpUrl = object.getString("jump");
                        UrlRouter.openUrl(this, jumpUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        if (shakeDetectorHolder != null) {
            shakeDetectorHolder.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(DorsaTroAct.this);
        if (shakeDetectorHolder != null) {
            shakeDetectorHolder.stop();
        }
    }

    private void checkUpgrade() {
        // Sends the current version name; when the server reports a newer one, the upgrade manager
        // runs the download flow with these notification texts.
        RetrofitManager.getService().checkUpgrade(AppUtils.getVersionName()).enqueue(new ApiCallback<CheckUpgradeEntity>() {
            @Override
            public void onData(CheckUpgradeEntity entity) {
                if (entity.hasNewVersion()) {
                    new UpgradeManager.Builder()
                            .withActivity(DorsaTroAct.this)
                            .withListener(new UpgradeManager.UpgradeListener() {
                                @Override
                                public void onUpgradeAccepted(UpgradeInfoProvider infoProvider) {

                                }

                                @Override
                                public void onForcedCancel(UpgradeInfoProvider infoProvider) {
                                    Toaster.show(DorsaTroAct.this, getString(R.string.hint_force_update));
                                    finish();
                                }
                            })
                            .build()
                            .checkUpgrade(entity, new Config()
                                    .smallIcon(R.mipmap.ic_launcher)
                                    .startDownloadMsg(getString(R.string.hint_new_version_downloading))
                                    .downloadingMsg(getString(R.string.hint_new_version_downloading)));
                }
            }

            // Network errors from the upgrade check are ignored.
            @Override
            public void showNetError() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the credit SDK so that its flows started from here
        // get their results.
        CreditApp.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
