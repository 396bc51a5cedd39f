/*
 * Walks the chain of screens from the launch intent, building each activity through its full
 * lifecycle and listing its touchable views. When a screen has requested a permission, the test
 * grants it, drops the dialog intent and reports a granted result, which lets the screen start its
 * successor. The loop ends when a screen starts nothing further.
 */
package com.pelverex.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.Button;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;

// The README's start command: Robolectric stands for a phone with one camera. It taps the app's icon,
// follows each screen that the app opens, taps Allow when asked, and prints each screen with its buttons.
@RunWith(RobolectricTestRunner.class)
public class start_app
{
    @Test
    public void start() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // Screens that use camera2 need a registered camera, just as in FlashlightTest.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // There is no step limit, so the loop runs until a screen starts no activity.
        while (next != null)
        {
            // Only explicit intents can be followed. An action-only intent has a null component
            // here.
            Class<?> screen = Class.forName(next.getComponent().getClassName());
            // The intent is passed along so the built screen receives what its caller sent.
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), next).setup().get();
            List<String> buttons = new ArrayList<>();
            for (View view : activity.getWindow().getDecorView().getTouchables())
            {
                String label = view instanceof Button ? ((Button) view).getText().toString() : "";
                // Views without text are named by their resource id, so every touchable here needs
                // an id, or getResourceEntryName throws.
                buttons.add(label.isEmpty() ? app.getResources().getResourceEntryName(view.getId()) : label);
            }
            System.out.println(screen.getSimpleName() + ": " + buttons);
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked != null)
            {
                System.out.println("  asked for " + Arrays.toString(asked.requestedPermissions) + ": Allow");
                // The grant comes first so checkSelfPermission agrees with the result delivered
                // below.
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[] {PackageManager.PERMISSION_GRANTED});
            }
            // With the dialog intent already consumed, this is the screen the app itself opened,
            // or null when nothing was opened.
            next = shadowOf(activity).getNextStartedActivity();
        }
    }
}
