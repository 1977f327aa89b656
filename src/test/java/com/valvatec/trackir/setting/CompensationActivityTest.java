/*
 * Runs CompensationActivity with the proxy port in three states: a camera reporting a mode,
 * nothing listening, and a server answering with an error. It checks which of the three choice
 * marks is visible, which mode is saved and what the camera receives. A mode reported by the
 * camera wins over the saved one; with nothing listening or an error status, the saved mode is
 * shown. Back by key or by button closes with the from-left animations.
 */
package com.valvatec.trackir.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.valvatec.trackir.R;
import com.valvatec.trackir.utils.AppSettingsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import camera.CameraStandIn;

/** The camera listens on the proxy port that surefire gives the JVM, where the app's requests go. */
@RunWith(RobolectricTestRunner.class)
public class CompensationActivityTest {
    private static final int PROXY_PORT = Integer.getInteger("http.proxyPort");
    /**
     * Indexed by mode number: 0 auto, 1 scene, 2 shutter, as in AppSettingsManager.
     */
    private static final int[] MARKS = {R.id.auto_compensation_choice_iv, R.id.sence_compensation_choice_iv,
            R.id.shutter_compensation_choice_iv};

    private CameraStandIn camera;
    private HttpServer failingCamera;

    @After
    public void stopCamera() {
        // Stopping both after each test frees the proxy port for the next one.
        if (camera != null) camera.stop();
        if (failingCamera != null) failingCamera.stop(0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds, idling the main looper each time so
        // callbacks posted from network threads run; the final assert fails if the condition never
        // held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean onlyMarkShown(CompensationActivity activity, int mode) {
        for (int i = 0; i < MARKS.length; i++) {
            // Returns false as soon as any mark's visibility disagrees with whether its index is
            // the expected mode.
            if ((activity.findViewById(MARKS[i]).getVisibility() == View.VISIBLE) != (i == mode)) return false;
        }
        return true;
    }

    private static CompensationActivity launch() {
        return Robolectric.buildActivity(CompensationActivity.class).setup().get();
    }

    @Test
    public void showsCameraMode_andTapSendsAndSavesNewMode() throws Exception {
        camera = new CameraStandIn(PROXY_PORT, "scene");
        camera.start();
        CompensationActivity activity = launch();
        waitFor(() -> onlyMarkShown(activity, 1));
        // The mode reported by the camera is also saved.
        assertEquals(1, AppSettingsManager.getCompensationMode(activity));

        activity.findViewById(R.id.shutter_compensation_layout).performClick();

        // Checked without waiting, because the mark and the saved mode change on the tap itself;
        // only the camera's value is awaited, since the PUT is asynchronous.
        assertTrue(onlyMarkShown(activity, 2));
        assertEquals(2, AppSettingsManager.getCompensationMode(activity));
        waitFor(() -> "shutter".equals(camera.value()));
    }

    @Test
    public void noCameraAnswering_showsSavedMode() throws Exception {
        // No server is started, so the request fails and mode 2 from the preferences is shown.
        AppSettingsManager.putCompensationMode(RuntimeEnvironment.getApplication(), 2);
        CompensationActivity activity = launch();
        waitFor(() -> onlyMarkShown(activity, 2));
    }

    @Test
    public void errorStatus_showsSavedMode() throws Exception {
        failingCamera = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PROXY_PORT), 0);
        failingCamera.createContext("/", exchange -> {
            // Answers every path with status 500 and no body, since -1 means no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failingCamera.start();
        AppSettingsManager.putCompensationMode(RuntimeEnvironment.getApplication(), 1);
        CompensationActivity activity = launch();
        waitFor(() -> onlyMarkShown(activity, 1));
    }

    @Test
    public void backKeyAndBackButton_closeWithFromLeftAnimation() {
        CompensationActivity byKey = launch();
        byKey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        CompensationActivity byButton = launch();
        byButton.findViewById(R.id.compensation_back).performClick();

        for (CompensationActivity activity : new CompensationActivity[]{byKey, byButton}) {
            assertTrue(activity.isFinishing());
            assertEquals(R.anim.from_left_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.from_left_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        }
    }
}
