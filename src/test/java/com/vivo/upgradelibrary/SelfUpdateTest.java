package com.vivo.upgradelibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.vivo.analytics.VivoDataReport;
import com.vivo.upgradelibrary.common.bean.Identifier;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.request.AppRequestManager;
import com.vivo.upgradelibrary.common.utils.Sha256Task;
import com.vivo.upgradelibrary.normal.NormalUrlPathImpl;
import com.vivo.upgradelibrary.normal.upgrademode.install.UpgradeInstallHelper;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.walkietalkie.HomePage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import updateserver.UpdateServer;

/**
 * The self-update job against the update server run on this machine (stubs/updateserver): the
 * app starts the library, the Settings row queries, the offer (210) is downloaded, its SHA-256
 * checked and the apk handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private UpdateServer server;

    @After
    public void tearDown() {
        System.clearProperty(NormalUrlPathImpl.SERVER_URL_SETTING);
        if (server != null) {
            server.stop();
        }
        // The library keeps its download folder (and the dialog's "alive" mark) across tests: a
        // finished apk of the same name left there is taken for this test's download.
        PathManager.getInstance().deleteDirectory(PathManager.getInstance().getDownloadPath());
        VivoUpgradeActivityDialog.setsActivityIsOk(false);
    }

    private Application startServerAndLibrary(File apk) throws Exception {
        return startServerAndLibrary(apk, 1, 1);
    }

    /** Serves a release {@code newer} versions above the installed one, at the given level. */
    private Application startServerAndLibrary(File apk, int newer, int level) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        serve(app, apk, newer, "2.0.0", level);
        // Each test is a new process for the app, but Robolectric keeps static fields between tests:
        // the library's "started" mark is cleared so it starts again with this test's application.
        Field started = ProgressStateStore.class.getDeclaredField("startState");
        started.setAccessible(true);
        ((AtomicInteger) started.get(null)).set(-1);
        // As BaseApplication starts it.
        UpgrageModleHelper.getInstance().initialize(app, new Identifier() {
        });
        return app;
    }

    private void serve(Application app, File apk, int newer, String versionName, int level) throws Exception {
        long current = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode();
        server = new UpdateServer(0, new UpdateServer.Release(app.getPackageName(), (int) current + newer, versionName, apk, level)).start();
        System.setProperty(NormalUrlPathImpl.SERVER_URL_SETTING, server.queryUrl());
    }

    /** The Settings tab's query; on 210 it downloads, as UpgradeQueryListener does. */
    private AtomicReference<AppUpdateInfo> queryAndDownload(java.util.function.Consumer<AppUpdateInfo> beforeDownload) {
        return queryAndDownload(null, beforeDownload);
    }

    /** The same with the row's "Check for updates" configure (flag 67108864, the user's own check). */
    private AtomicReference<AppUpdateInfo> queryAndDownload(UpgradeConfigure check, java.util.function.Consumer<AppUpdateInfo> beforeDownload) {
        AtomicReference<AppUpdateInfo> offer = new AtomicReference<>();
        UpgrageModleHelper.getInstance().doQueryProgress(check, info -> {
            offer.set(info);
            if (info.stat == 210) {
                beforeDownload.accept(info);
                UpgrageModleHelper.getInstance().doDownloadProgress(info);
            }
        }, null);
        return offer;
    }

    private static File apk(File file, int seed) throws Exception {
        byte[] bytes = new byte[300 * 1024];
        new Random(seed).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private boolean waitFor(Application app, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            step(app);
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    private boolean offered;
    private String offerTexts;
    private Dialog dialog;
    private Intent install;

    /** Starts the update dialog whenever the library asks for it (taking "Update now" on the offer) and keeps the installer hand-off. */
    private void step(Application app) {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null
                    && VivoUpgradeActivityDialog.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildActivity(VivoUpgradeActivityDialog.class, next).setup();
                dialog = ShadowDialog.getLatestDialog();
                assertNotNull("no update dialog", dialog);
                if (!offered) {
                    offered = true;
                    offerTexts = "";
                    for (int id : new int[] {R.id.vivo_upgrade_subtitle_version, R.id.vivo_upgrade_subtitle_size,
                            R.id.vivo_upgrade_desc_title, R.id.vivo_upgrade_desc, R.id.vivo_upgrade_checkbox}) {
                        android.widget.TextView view = dialog.findViewById(id);
                        offerTexts += view.getVisibility() == android.view.View.VISIBLE ? view.getText() + "|" : "";
                    }
                    // The buttons ignore taps within a second of the clock's start (a double-tap guard).
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
                    dialog.findViewById(R.id.vivo_upgrade_positive_button).performClick();
                }
            } else if (Intent.ACTION_VIEW.equals(next.getAction())) {
                install = next;
            }
        }
    }

    @Test
    public void offeredUpdateIsDownloadedCheckedAndHandedToInstaller() throws Exception {
        File apk = apk(tmp.newFile("walkietalkie-2.apk"), 1);
        Application app = startServerAndLibrary(apk);
        AtomicReference<AppUpdateInfo> offer = queryAndDownload(info -> { });

        assertTrue("no install hand-off", waitFor(app, () -> install != null));
        assertTrue(offered);
        // The offer shows its version, size and the server's notes (no description title repeating
        // the version); its check box stores ignore days (IgnoreCheckListener), or, from the third
        // offer of a version on, ignores the version (IgnoreVersionListener).
        assertTrue(offerTexts, offerTexts.matches("Version 2\\.0\\.0\\|Size: 307\\.2 KB\\|Version 2\\.0\\.0\\|(Don't remind me for 7 days|Ignore this version)\\|"));
        assertEquals(210, offer.get().stat);
        assertEquals(UpdateServer.sha256(apk), offer.get().getSha256());
        Uri uri = install.getData();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".upgrade.fileprovider", uri.getAuthority());
        File handed = new File(PathManager.getInstance().getDownloadPath(), uri.getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(handed.toPath()));

        // A second offer in the same process, from the user's check (no ignore box): its dialog shows
        // its own version, size and notes (not the first offer's), and its file is the one handed over.
        server.stop();
        File second = tmp.newFile("walkietalkie-3.apk");
        Files.write(second.toPath(), java.util.Arrays.copyOf(Files.readAllBytes(apk.toPath()), 120 * 1024));
        serve(app, second, 2, "3.1.0", 1);
        offered = false;
        install = null;
        offer = queryAndDownload(UpgradeConfigure.getConfigure(67108864), info -> { });
        assertTrue("no second install hand-off", waitFor(app, () -> install != null));
        assertTrue(offerTexts, offerTexts.matches("Version 3\\.1\\.0\\|Size: 122\\.88 KB\\|Version 3\\.1\\.0\\|"));
        assertEquals(UpdateServer.sha256(second), offer.get().getSha256());
        handed = new File(PathManager.getInstance().getDownloadPath(), install.getData().getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(handed.toPath()));
    }

    @Test
    public void offerWithoutDirectDownloadIsDownloadedFromItsPlainAddress() throws Exception {
        File apk = apk(tmp.newFile("walkietalkie-2.apk"), 7);
        Application app = startServerAndLibrary(apk);
        // An offer that does not mark its address for direct download (the field's default): the
        // download posts the signed parameters to that address, which here has no query string.
        queryAndDownload(info -> info.directDownload = 0);

        assertTrue("no install hand-off", waitFor(app, () -> install != null));
        File handed = new File(PathManager.getInstance().getDownloadPath(), install.getData().getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(handed.toPath()));
    }

    @Test
    public void withoutTheSettingTheQueryGoesToThisMachine() {
        // No setting given (a plain start, or any test that shows the Settings tab): the query must
        // not reach the built-in hosts, nor the HTTP-DNS servers named by fixed addresses.
        System.clearProperty(NormalUrlPathImpl.SERVER_URL_SETTING);
        NormalUrlPathImpl path = new NormalUrlPathImpl();
        assertTrue(path.resolveAppDir(RuntimeEnvironment.getApplication()).startsWith("http://127.0.0.1:"));
        assertNull(path.getIpList());
    }

    @Test
    public void apkChangedAfterTheOfferFailsTheHashCheckAndIsNotInstalled() throws Exception {
        File apk = apk(tmp.newFile("walkietalkie-2.apk"), 3);
        Application app = startServerAndLibrary(apk);
        // The file the server serves changes between the offer and the download.
        queryAndDownload(info -> {
            try {
                apk(apk, 2);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        // The code shows nothing for it: after the download the dialog closes, the check fails,
        // the file is deleted (BaseInstall) and nothing is handed to the installer.
        assertTrue("the download did not end", waitFor(app, () -> offered
                && VivoUpgradeActivityDialog.getActivity() == null));
        // A second more in which a hand-off would show.
        long end = System.currentTimeMillis() + 1000;
        waitFor(app, () -> install != null || System.currentTimeMillis() > end);
        assertNull("a file failing its hash check was handed to the installer", install);
    }

    @Test
    public void noUpdateAndServerErrorAnswersStartNothing() throws Exception {
        File apk = apk(tmp.newFile("walkietalkie-2.apk"), 4);
        Application app = startServerAndLibrary(apk, 0, 1);
        // The start's own query (initialize sends one) has ended, as it has before a user taps the row: a
        // query that reaches the server after the user's cancels it (AppRequestManager.onStart).
        assertTrue(waitFor(app, () -> !AppRequestManager.getInstance().isRunningTask()
                && !((AtomicBoolean) unexposed(AppRequestManager.getInstance(), "querying")).get()));
        // The user's own check: nothing newer is told as the latest version (message 32).
        AtomicReference<AppUpdateInfo> latest = queryAndDownload(UpgradeConfigure.getConfigure(67108864), info -> { });
        assertTrue(waitFor(app, () -> latest.get() != null));
        assertEquals(200, latest.get().stat);
        assertEquals("You're using the latest version", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        server.stop();
        // A release whose file the server cannot read: it answers an error.
        startServerAndLibrary(new File(tmp.getRoot(), "gone.apk"), 1, 1);
        AtomicReference<AppUpdateInfo> failed = queryAndDownload(info -> { });
        assertTrue(waitFor(app, () -> failed.get() != null));
        assertEquals(300, failed.get().stat);
        long end = System.currentTimeMillis() + 1000;
        waitFor(app, () -> offered || install != null || System.currentTimeMillis() > end);
        assertTrue("no dialog or hand-off for 200 and 300", !offered && install == null);
    }

    @Test
    public void eventReportingTurnedOffThroughTheBuilderSendsNoEvents() throws Exception {
        UpgrageModleHelper.getInstance().getBuilder().setBuriedPointEnabled(false);
        try {
            int sent = VivoDataReport.getInstance().getSentEvents("165").size();
            Application app = startServerAndLibrary(apk(tmp.newFile("walkietalkie-2.apk"), 10), 0, 1);
            assertTrue(waitFor(app, () -> !AppRequestManager.getInstance().isRunningTask()
                    && !((AtomicBoolean) unexposed(AppRequestManager.getInstance(), "querying")).get()));
            AtomicReference<AppUpdateInfo> latest = queryAndDownload(UpgradeConfigure.getConfigure(67108864), info -> { });
            assertTrue(waitFor(app, () -> latest.get() != null));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(sent, VivoDataReport.getInstance().getSentEvents("165").size());
        } finally {
            UpgradeModleBuilder.setBuriedPointEnabled(true);
        }
    }

    @Test
    public void interruptedDownloadResumesFromItsPartialFile() throws Exception {
        File apk = apk(tmp.newFile("walkietalkie-2.apk"), 5);
        byte[] bytes = Files.readAllBytes(apk.toPath());
        Application app = startServerAndLibrary(apk);
        // A first download stopped after 100 KiB left its part where the download keeps it.
        queryAndDownload(info -> {
            try {
                File part = PathManager.getInstance()
                        .getPurgeableFile(info.durl + info.filename);
                part.getParentFile().mkdirs();
                Files.write(part.toPath(), java.util.Arrays.copyOf(bytes, 100 * 1024));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        assertTrue("no install hand-off", waitFor(app, () -> install != null));
        assertEquals(100 * 1024, server.resumedFrom);
        File handed = new File(PathManager.getInstance().getDownloadPath(), install.getData().getLastPathSegment());
        assertArrayEquals(bytes, Files.readAllBytes(handed.toPath()));
    }

    @Test
    public void matchingPatchWithoutItsApkIsKeptAndNotTakenForTheApk() throws Exception {
        // A patch download whose checksum matches, with no apk beside it.
        String apkSha256 = UpdateServer.sha256(apk(tmp.newFile("release.apk"), 8));
        File patch = apk(tmp.newFile("walkietalkie-2.patch"), 9);
        String apkPath = patch.getPath().replace(".patch", ".apk");
        assertNull("an apk that is not there passed the check",
                Sha256Task.checkMd5(apkPath, apkSha256, UpdateServer.sha256(patch), "1"));
        assertTrue("the matching patch was deleted", patch.exists());
    }

    /**
     * A field the library keeps unexposed: the install UpgradeInstallHelper left for the main
     * screen's close, or AppRequestManager's query lock (held from a query's submission until it starts).
     */
    private static Object unexposed(Object owner, String field) {
        try {
            Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void silentLevelDownloadsQuietlyAndLeavesTheInstallToTheHomePageClosing() throws Exception {
        File apk = apk(tmp.newFile("walkietalkie-2.apk"), 6);
        Application app = RuntimeEnvironment.getApplication();
        // Level 8 goes on only on a battery at 30% or more.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        UpgradeInstallHelper.getInstance().setPending(false); // the helper is process-wide: none left from before
        startServerAndLibrary(apk, 1, 8);
        queryAndDownload(info -> { });

        // Downloaded with no dialog, its install left for the main screen's close.
        assertTrue("no deferred install", waitFor(app, () -> (Boolean) unexposed(UpgradeInstallHelper.getInstance(), "pending")));
        File downloaded = new File((String) unexposed(UpgradeInstallHelper.getInstance(), "apkPath"));
        assertFalse(offered);
        assertNull(install);
        assertEquals(new File(PathManager.getInstance().getDownloadPath()).getCanonicalFile(), downloaded.getParentFile().getCanonicalFile());
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(downloaded.toPath()));

        // Closing the home page takes up the pending install (installIfPending). This app holds no
        // install permission and is no overseas build, so SilentInstall and AppStoreInstall decline.
        Robolectric.buildActivity(HomePage.class).setup().destroy();
        assertFalse((Boolean) unexposed(UpgradeInstallHelper.getInstance(), "pending"));
    }
}
