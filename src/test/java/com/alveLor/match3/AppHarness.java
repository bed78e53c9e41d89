/*
 * Base for the app tests: resets the singletons, serves a config folder through ConfigServer,
 * starts MainActivity under Robolectric and waits for its asynchronous start, then offers helpers
 * that send script commands and read back logs. Commands and waits both drain the main looper, so
 * work the app posted there has run before a test asserts.
 */
package com.alveLor.match3;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alveLor.match3.ad.AdManager;
import com.alveLor.match3.config.AdConfig;
import com.alveLor.match3.config.GameConfig;
import com.eyu.common.ad.EyuAdManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import host.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as the start command does: the config server on stubs/config (or another folder), then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static final String STUB_CONFIG = "stubs/config";
    protected ConfigServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** The singletons outlive a test in Robolectric's sandbox; each test starts a fresh process's worth. */
    @Before
    public void forgetSingletons() throws Exception {
        // Each of these classes keeps its instance in a static _ins; nulling it by reflection
        // makes the next getInstance build a new one. A listed class without that field makes
        // every test fail here.
        for (Class<?> type : new Class<?>[]{SdkBridge.class, AdManager.class, GameConfig.class, AdConfig.class, EyuAdManager.class}) {
            Field field = type.getDeclaredField("_ins");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    protected MainActivity start(String folder, boolean online) throws IOException {
        // The server must be up before setup, because starting the activity sends the game config
        // request.
        server = new ConfigServer(Paths.get(folder).toAbsolutePath());
        controller = Robolectric.buildActivity(MainActivity.class);
        // The network is removed before setup so the activity's first check already sees it
        // offline; the toast then ends the wait below.
        if (!online) shadowOf(connectivity()).setActiveNetworkInfo(null);
        activity = controller.setup().get();
        // Start is over when the root view group exists or a toast appeared; the wait does not
        // fail on timeout, so tests assert the outcome themselves.
        idleUntil(() -> activity.getViewGroup() != null || ShadowToast.getLatestToast() != null);
        return activity;
    }

    /** The app started on the stub config with the game core's INIT_FINISH, as the script sends it first. */
    protected MainActivity startGame() throws IOException {
        start(STUB_CONFIG, true);
        command("{\"CommandType\":\"COMMANDTYPE_INIT_FINISH\"}");
        return activity;
    }

    protected ConnectivityManager connectivity() {
        return (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** A folder to serve: the stub game config and the given ad config. */
    protected static String folderWithAdConfig(String adConfig) throws IOException {
        Path folder = Files.createTempDirectory("config");
        Files.copy(Paths.get(STUB_CONFIG, "gameConfig.json"), folder.resolve("gameConfig.json"));
        Files.write(folder.resolve("adConfig.json"), adConfig.getBytes());
        return folder.toString();
    }

    protected static void command(String json) {
        // Sends the JSON as the script would, then idles the main looper so anything the command
        // posted has run.
        SdkBridge.getInstance().doSomething(SdkBridge.SDKTYPE_EYU, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleUntil(BooleanSupplier done) {
        // Polls every 20 ms, idling the main looper each time, for at most ten seconds; a timeout
        // just returns and leaves the caller's assertions to fail.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** What the script has been sent through ConchJNI.RunJS. */
    protected static List<String> scriptCalls() {
        return logs("ConchJNI");
    }
}
