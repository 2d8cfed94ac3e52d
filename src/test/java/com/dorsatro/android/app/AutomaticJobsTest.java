/*
 * Checks work the app starts by itself when DorsaTroAct launches: the version check with its
 * update dialog, the APK download through FileDownloadService and the install intent after it,
 * Tinker patch delivery and clean-up, page-view analytics events, and the location report. Most
 * tests set what the test server will answer and launch with launchAndWaitForStartup so the
 * delayed startup task runs. They then read the outcome from Robolectric's shadows: started
 * services and activities, the latest dialog and toast, and the log. Services the app starts are
 * only queued, so the download test runs them with buildService.
 */
package com.dorsatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.dorsatro.android.app.ui.activity.DorsaTroAct;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.login.LoginFrag;
import com.dorsatro.android.app.ui.fragment.login.SendCodeFrag;
import com.dorsatro.android.app.util.AppUtils;
import com.lorrora.android.toolkit.update.FileDownloadService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the app does by itself: update and hot-fix checks, page tracking, the startup task. */
public class AutomaticJobsTest extends AppTestBase {
    /**
     * The application whose shadow records the services and activities started in each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Launches the app and lets the startup task (3 s after launch) run. */
    private DorsaTroAct launchAndWaitForStartup() {
        DorsaTroAct act = Robolectric.buildActivity(DorsaTroAct.class).setup().get();
        // The startup task is posted 3 s after launch, so the main looper's clock moves on that
        // far before its requests are settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        return act;
    }

    private AlertDialog upgradeDialog() {
        // The dialog appears only after the version reply arrives, so it is polled for.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionShowsUpdateDialogAndConfirmDownloadsTheApk() {
        // 9.9.9 is newer than the app; false makes the update optional.
        server.setUpgrade("9.9.9", false);
        launchAndWaitForStartup();
        AlertDialog dialog = upgradeDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("9.9.9"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(app.getString(R.string.hint_new_version_downloading), ShadowToast.getTextOfLatestToast());
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(FileDownloadService.class.getName(), download.getComponent().getClassName());
        // Runs the queued download service; startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(FileDownloadService.class, download).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK must have been written, non-empty, to upgrade.apk in the external apk folder.
        assertTrue(new File(app.getExternalFilesDir("apk"), "upgrade.apk").length() > 0);
    }

    @Test
    public void anUpdateDownloadTheServerDoesNotHaveIsReportedAsFailedAndInstallsNothing() {
        // Asks for a path the server does not serve; the service logs the failure under its own
        // tag.
        FileDownloadService.startDownload(app, new FileDownloadService.Config(), server.baseUrl() + "app/missing.apk");
        Robolectric.buildService(FileDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> !ShadowLog.getLogsForTag("FileDownloadService").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("FileDownloadService").get(0).msg.contains("download failed"));
        // No install intent follows a failed download.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void forcedUpdateCancelledClosesTheApp() {
        // true forces the update, so declining it shows hint_force_update and finishes
        // DorsaTroAct.
        server.setUpgrade("9.9.9", true);
        DorsaTroAct act = launchAndWaitForStartup();
        upgradeDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(app.getString(R.string.hint_force_update), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }

    @Test
    public void currentVersionShowsNothing() {
        // The server offers the app's own version, so even a forced flag brings no dialog.
        server.setUpgrade(AppUtils.getVersionName(), true);
        DorsaTroAct act = launchAndWaitForStartup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(act.isFinishing());
    }

    private Intent startedService(Class<?> cls) {
        // Returns the first started service whose component is cls, or null if none; unlike
        // getNextStartedService it leaves the queue as it is, so it can be polled.
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    @Test
    public void serverPatchIsHandedToTinkerAndCleanRemovesTheInstalledPatch() throws Exception {
        server.setPatch("1.0.1");
        Robolectric.buildActivity(DorsaTroAct.class).setup();
        waitFor(() -> startedService(TinkerPatchService.class) != null);
        // The app passes the downloaded patch file to Tinker's service in the patch_path_extra
        // extra; its content carries the version.
        File patch = new File(startedService(TinkerPatchService.class).getStringExtra("patch_path_extra"));
        assertTrue(new String(Files.readAllBytes(patch.toPath()), "UTF-8").contains("patch-1.0.1"));

        // Robolectric cannot load a patch: put it where Tinker's patch service installs it and mark it loaded.
        Tinker tinker = Tinker.with(app);
        // Builds the layout this test checks for, a folder named after the patch with the APK
        // inside, and sets Tinker's loaded flag.
        File installed = new File(tinker.getPatchDirectory(), "patch-1.0.1");
        installed.mkdirs();
        Files.copy(patch.toPath(), new File(installed, "patch-1.0.1.apk").toPath());
        tinker.setTinkerLoaded(true);
        try {
            // After setPatch("") the next launch must delete the patch folder and restart
            // DorsaTroAct with for_finish set.
            server.setPatch("");
            Robolectric.buildActivity(DorsaTroAct.class).setup();
            waitFor(() -> !tinker.getPatchDirectory().exists() && shadowOf(app).peekNextStartedActivity() != null);
            Intent restart = shadowOf(app).getNextStartedActivity();
            assertEquals(DorsaTroAct.class.getName(), restart.getComponent().getClassName());
            assertTrue(restart.getBooleanExtra("for_finish", false));
        } finally {
            // The loaded flag is put back even if an assertion above fails.
            tinker.setTinkerLoaded(false);
        }
    }

    @Test
    public void openingAndLeavingAPageRecordsItsStartThenItsEnd() {
        // Earlier events are cleared, so indexOf finds this page's ones.
        SensorsDataAPI.tracked().clear();
        Intent intent = new Intent(app, SubPageAct.class).putExtra("className", LoginFrag.class.getName());
        ActivityController<SubPageAct> page = Robolectric.buildActivity(SubPageAct.class, intent).setup();
        settle();
        // Pausing the page is what records its end.
        page.pause();
        List<String> events = new ArrayList<>();
        for (SensorsDataAPI.Event e : SensorsDataAPI.tracked()) events.add(e.toString());
        int start = events.indexOf("track:Page {\"pageName\":\"密码登录\"}");
        int end = events.indexOf("track:BrowsePage {\"pageName\":\"密码登录\"}");
        // The start event must come before the BrowsePage event, and trackTimerEnd:Page must come
        // directly before BrowsePage.
        assertTrue(events.toString(), start >= 0 && end > start && events.get(end - 1).equals("trackTimerEnd:Page"));
        // the page aspect hands the login page's start to AnalyticsTracker
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("track:page ") && e.contains("\"page\":\"login\"")));
    }

    private static void locationFix(double lat, double lng) {
        // Set as the GPS provider's last known location, which the app then reports.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    @Test
    public void startupOfALoggedInUserReportsLocationAndTheDeviceReportWaitsADay() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationFix(30.5, 114.3);
        String mobile = "13800000011";
        // arg0 1 matches the SMS code type 1 that the server is asked for below.
        Intent intent = new Intent(app, SubPageAct.class).putExtra("className", SendCodeFrag.class.getName()).putExtra("arg0", 1);
        SubPageAct register = Robolectric.buildActivity(SubPageAct.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.phoneEdt)).setText(mobile);
        register.findViewById(R.id.sendCodeBtn).performClick();
        waitFor(() -> server.lastSmsCode(mobile, 1) != null);
        ((EditText) register.findViewById(R.id.codeEdt)).setText(server.lastSmsCode(mobile, 1));
        register.findViewById(R.id.submitBtn).performClick();
        // After registering, the app reports the fix (seen as lat "30.5" on the server) and tracks
        // a preventCheatInfo event.
        waitFor(() -> server.user(mobile) != null && "30.5".equals(server.user(mobile).lat));
        assertTrue(SensorsDataAPI.tracked().stream().anyMatch(e -> e.name.equals("preventCheatInfo")));

        SensorsDataAPI.tracked().clear();
        locationFix(31.2, 121.4);
        // On the later launch the new fix reaches the server, but no preventCheatInfo event is
        // tracked.
        launchAndWaitForStartup();
        waitFor(() -> "31.2".equals(server.user(mobile).lat) && "121.4".equals(server.user(mobile).lng));
        assertFalse(SensorsDataAPI.tracked().stream().anyMatch(e -> e.name.equals("preventCheatInfo")));
    }
}
