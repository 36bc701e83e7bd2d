/*
 * Drives the update service against a local HTTP server that is started before each test and
 * stopped after it. Each test starts the service through its static starter, takes the recorded
 * start intent and builds the service from it, then pumps the paused main looper so the download's
 * callbacks run. One path serves the bytes at once and expects the file on disk and a finished
 * notification. The other holds its response behind a latch, so the download is still open when
 * the cancel broadcast arrives.
 */
package com.jallalor.yyhj_lib.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.jallalor.yyhj_lib.broadcastreceiver.ToCancelDownloadReceiver;
import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app update: the service downloads the package the update dialog points it at, shows the
 * progress in a notification and ends on the finished state; the notification's cancel broadcast
 * stops the download.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateServiceTest {

    /**
     * The content is arbitrary; the test only checks that the downloaded file holds exactly these
     * bytes.
     */
    private static final byte[] APK = "not really a package".getBytes();

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Holds the slow endpoint's handler until it is released or ten seconds pass; stop counts it
     * down so a blocked handler thread does not outlive the test.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void serve() throws Exception {
        // Makes external storage report as mounted, so code that checks the storage state finds it
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // OkGo needs its application context set before any request is made.
        OkGo.getInstance().init(app);
        // Port 0 lets the system pick a free port, and url reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(APK);
            }
        });
        server.createContext("/slow.apk", exchange -> {
            try {
                release.await(10, TimeUnit.SECONDS);
                exchange.sendResponseHeaders(200, APK.length);
                exchange.getResponseBody().write(APK);
            } catch (Exception ignored) {
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stop() {
        release.countDown();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Under Robolectric, newInstanceService only records the start intent. This takes that intent
     * and runs create and onStartCommand on a service built from it, with flags 0 and start id 1.
     */
    private ServiceController<UpdateService> start(String path, String fileName) {
        UpdateService.newInstanceService(app, "Trimo", url(path), fileName, android.R.drawable.stat_sys_download, 0);
        Intent started = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void downloadsThePackageAndShowsItDone() throws Exception {
        ServiceController<UpdateService> controller = start("/app.apk", "trimo-update.apk");
        File file = new File(SDCardUtil.getDirPath(app), "trimo-update.apk");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // The download finishes on a worker thread and reports through the paused main looper, so
        // the loop drains that looper every 20 ms until the service stops itself or ten seconds
        // pass.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!shadowOf(controller.get()).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
        // Once the download completes, the first notification shows 100%.
        Notification done = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("100%", shadowOf(done).getContentText().toString());
    }

    @Test
    public void cancelBroadcastStopsTheDownload() {
        ServiceController<UpdateService> controller = start("/slow.apk", "trimo-slow.apk");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The slow endpoint has not answered yet, so exactly one progress notification is showing.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        // setPackage makes the broadcast explicit to this app, and idle delivers it; the service
        // must then stop and remove its notification.
        app.sendBroadcast(new Intent(ToCancelDownloadReceiver.ACTION_TO_CANCEL_DOWNLOAD).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
