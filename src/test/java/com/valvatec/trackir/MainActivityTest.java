/*
 * Launches MainActivity with each storage-permission state and checks the outcome. Held
 * permissions show the main screen at once, a due rationale shows the explanation dialog, and a
 * grant shows the screen. Each kind of refusal closes the app, either directly or from the
 * settings hint dialog. The shadow package manager decides whether a rationale is due, and grant
 * results are fed straight into onRequestPermissionsResult.
 */
package com.valvatec.trackir;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.TextView;

import com.valvatec.trackir.setting.CompensationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The order in which the activity is expected to request them, compared with
     * assertArrayEquals.
     */
    private static final String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    private final Application application = RuntimeEnvironment.getApplication();

    private void setRationale(boolean show) {
        // Only the write permission's flag is set; the tests expect it alone to decide whether the
        // rationale dialog shows.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, show);
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Launches without the permissions and no rationale due, so the system is asked at once. */
    private MainActivity launchAndAnswer(int... grantResults) {
        MainActivity activity = launch();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Calling onRequestPermissionsResult with the recorded request code plays the system's
        // answer to that request.
        activity.onRequestPermissionsResult(request.requestCode, PERMISSIONS, grantResults);
        return activity;
    }

    @Test
    public void permissionsHeld_showMainScreen_whoseSettingsButtonOpensCompensation() {
        shadowOf(application).grantPermissions(PERMISSIONS);
        MainActivity activity = launch();

        // No request at all: with both permissions already granted, the check goes straight to
        // enterApp.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        activity.findViewById(R.id.main_setting).performClick();
        assertEquals(CompensationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rationaleOk_asksSystemForBoth() {
        setRationale(true);
        MainActivity activity = launch();
        // slide_view belongs to the main layout, so its absence shows the screen was not entered
        // while the dialog is up.
        assertNull(activity.findViewById(R.id.slide_view));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        dialog.findViewById(R.id.dialog_ok_button).performClick();

        assertFalse(dialog.isShowing());
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void rationaleCancel_closesApp() {
        setRationale(true);
        MainActivity activity = launch();

        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_cancle_button).performClick();

        // Cancelling ends the app without ever asking the system.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void granted_showsMainScreen() {
        assertNotNull(launchAndAnswer(PERMISSION_GRANTED, PERMISSION_GRANTED).findViewById(R.id.slide_view));
    }

    @Test
    public void deniedWithRationale_closesApp() {
        MainActivity activity = launch();
        // The flag is raised only after launch, so the system was asked directly; with a rationale
        // now due, one denied entry counts as a plain refusal and closes the app.
        setRationale(true);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});

        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedWithoutRationale_showsSettingsHint_whoseButtonClosesApp() {
        MainActivity activity = launchAndAnswer(PERMISSION_DENIED, PERMISSION_DENIED);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_never_ask),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // The app stays open until the hint's only button is pressed.
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
