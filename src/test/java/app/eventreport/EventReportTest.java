/*
 * Each test starts a local ReportServer and points the system property named by
 * ModuleConfigManager.SERVER_URL_SETTING at its URL. It then records one event through
 * AppDataReportManager and sends it with VivoDataReportManager.flushReport. The results are read
 * from the SQLite store behind SqliteSingleDao and from what the server received. Storing and
 * uploading are polled with waitFor rather than checked at once. The system setting
 * user_experience_improve_plan decides whether anything is recorded at all: 1 leads to a stored
 * and uploaded event, 0 leaves the managers uninitialised and the server empty.
 */
package app.eventreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.vivo.vcode.TrackerConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.db.sqlite.single.SqliteSingleDao;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reportserver.ReportServer;

/**
 * Event reporting against the report server run on this machine (stubs/reportserver): events are
 * recorded by AppDataReportManager, stored by the vcode Tracker and uploaded through
 * BaseHttpRequest when the report is flushed.
 */
@RunWith(RobolectricTestRunner.class)
public class EventReportTest {
    private ReportServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps static fields between tests: each test starts as a new process would.
        AppDataReportManager.instance = null;
        VivoDataReportManager.instance = null;
        VivoDataReportManager.isInit = false;
        // These fields are private statics, so clear resets them by reflection; each manager state
        // and the store would otherwise carry over from the previous test.
        clear(TrackerConfig.class, "context");
        clear(SqliteSingleDao.class, "instance");
        app = RuntimeEnvironment.getApplication();
        server = new ReportServer(0).start();
        // Set before any manager is created in the test, so the report config reads the local
        // server's URL.
        System.setProperty(ModuleConfigManager.SERVER_URL_SETTING, server.url());
    }

    @After
    public void tearDown() {
        // Cleared so that a later test does not start out pointing at this stopped server.
        System.clearProperty(ModuleConfigManager.SERVER_URL_SETTING);
        server.stop();
    }

    private static void clear(Class<?> cls, String name) throws Exception {
        // setAccessible lets the private field be written, and the null receiver works because the
        // field is static.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Polls up to 200 times, 50 ms apart, so about 10 seconds at most; the final check after the
     * loop means a condition that turns true on the last sleep still counts.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    private boolean stored() {
        // True when the store holds at least one module row.
        return !SqliteSingleDao.getInstance(app).queryModules().isEmpty();
    }

    @Test
    public void recordedEventIsStoredAndUploaded() throws Exception {
        Settings.System.putInt(app.getContentResolver(), "user_experience_improve_plan", 1);
        AppDataReportManager.getInstance(app).reportFindClose("1");
        assertTrue("event not stored", waitFor(this::stored));

        VivoDataReportManager.flushReport();
        assertTrue("nothing uploaded", waitFor(() -> !server.received().isEmpty()));
        ReportServer.Upload upload = server.received().get(0);
        // The upload names its module in the mid query parameter, and the event list sits in the
        // body's JSON under events.
        assertEquals("A841", upload.query.get("mid"));
        JSONArray events = new JSONObject(upload.text()).getJSONArray("events");
        assertEquals(1, events.length());
        JSONObject event = events.getJSONObject(0);
        // The event id is the module id and the event number joined by a bar.
        assertEquals("A841|10054", event.getString("eventId"));
        // params is a string that itself holds JSON, so it is parsed a second time to read click.
        assertEquals("1", new JSONObject(event.getString("params")).getString("click"));
        // Acknowledged events leave the store.
        assertTrue("uploaded event kept", waitFor(() -> !stored()));
    }

    @Test
    public void refusedUploadKeepsEventsForTheNextReport() throws Exception {
        Settings.System.putInt(app.getContentResolver(), "user_experience_improve_plan", 1);
        // The server answers this upload with code 500, which should leave the event in the store.
        server.answerWith("{\"code\":500}");
        AppDataReportManager.getInstance(app).reportStopSos("0");
        assertTrue(waitFor(this::stored));
        VivoDataReportManager.flushReport();
        assertTrue(waitFor(() -> server.received().size() == 1));
        // Gives any removal after the refused answer time to happen before the store is checked.
        Thread.sleep(300);
        assertTrue("refused events were dropped", stored());

        server.answerWith("{\"code\":200}");
        VivoDataReportManager.flushReport();
        // With code 200 the second flush uploads again and the store then empties.
        assertTrue(waitFor(() -> server.received().size() == 2 && !stored()));
    }

    @Test
    public void nothingIsRecordedOutsideTheUserExperiencePlan() throws Exception {
        Settings.System.putInt(app.getContentResolver(), "user_experience_improve_plan", 0);
        AppDataReportManager.getInstance(app).reportFindClose("1");
        Thread.sleep(300);
        VivoDataReportManager.flushReport();
        // With the plan off, neither the report manager nor the tracker was initialised by the
        // record or the flush.
        assertTrue(!VivoDataReportManager.isInit && !TrackerConfig.isInit());
        assertTrue(server.received().isEmpty());
    }
}
