/*
 * Covers the app's start: the served game config starting the engine and building the root layout,
 * and the three ways the start stops before the engine runs, namely a failing config request, no
 * network, and an activity destroyed before the reply arrives.
 */
package com.alveLor.match3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppHarness {
    private static final String NETWORK_ERROR = "Network error, please check the network and try again.";

    @Test
    public void startsTheEngineWithTheServedGameConfig() throws Exception {
        start(STUB_CONFIG, true);

        assertEquals(Arrays.asList("init localize=en gameUrl=http://localhost:18321/game/index.js"), logs("GameEngine"));
        assertEquals(Arrays.asList("init", "initTracking ", "initUmSdk  channel", "onResume"), logs("SdkHelper"));
        // The start requests three permissions in one request.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        RelativeLayout root = activity.getViewGroup();
        assertSame(root, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // The root holds a text view, the native ad container sized 690 by 388, and the banner
        // container aligned to the parent's bottom, in that order.
        assertEquals(3, root.getChildCount());
        assertTrue(root.getChildAt(0) instanceof TextView);
        assertSame(activity.getNativeAdViewGroup(), root.getChildAt(1));
        assertEquals(690, root.getChildAt(1).getLayoutParams().width);
        assertEquals(388, root.getChildAt(1).getLayoutParams().height);
        assertSame(activity.getBannerViewGroup(), root.getChildAt(2));
        RelativeLayout.LayoutParams banner = (RelativeLayout.LayoutParams) root.getChildAt(2).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, banner.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void configServerErrorShowsTheToastAndNoEngine() throws Exception {
        // An empty folder has no gameConfig.json, so the single request fails and the network
        // error toast is shown.
        start(Files.createTempDirectory("empty").toString(), true);

        assertEquals(NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests());
        assertNull(activity.getViewGroup());
        assertTrue(logs("GameEngine").isEmpty());
    }

    @Test
    public void offlineAtStartShowsTheToastAndSendsNoRequest() throws Exception {
        start(STUB_CONFIG, false);

        assertEquals(NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
        // Offline, the game config is never requested.
        assertEquals(0, server.requests());
        assertNull(activity.getViewGroup());
        assertTrue(logs("GameEngine").isEmpty());
    }

    @Test
    public void leavingBeforeTheConfigReplyStartsNothing() throws Exception {
        // Holds the config request open until the activity has been destroyed, then answers it.
        try (ServerSocket port = new ServerSocket(18321, 1, InetAddress.getLoopbackAddress())) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            try (Socket request = port.accept()) {
                controller.pause().stop().destroy();
                byte[] body = Files.readAllBytes(Paths.get(STUB_CONFIG, "gameConfig.json"));
                OutputStream reply = request.getOutputStream();
                reply.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes());
                reply.write(body);
                reply.flush();
            }
            long replyHandled = System.currentTimeMillis() + 1000;
            // The reply arrives after destroy; waiting a second lets the app handle it, and the
            // engine must still not have started.
            idleUntil(() -> System.currentTimeMillis() > replyHandled);
        }
        assertTrue(logs("GameEngine").isEmpty());
    }
}
