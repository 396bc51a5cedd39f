package com.pelverex.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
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

// The README's start command: Robolectric stands for the phone, with one camera.
// It taps the app's icon, follows each screen the app opens, taps Allow when asked, and prints each screen.
@RunWith(RobolectricTestRunner.class)
public class start_app
{
    static void buttons(View view, List<String> labels)
    {
        if (view instanceof Button)
        {
            String text = ((Button) view).getText().toString();
            labels.add(text.isEmpty() ? view.getResources().getResourceEntryName(view.getId()) : text);
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                buttons(((ViewGroup) view).getChildAt(i), labels);
        }
    }

    @Test
    public void start() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null)
        {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            List<String> labels = new ArrayList<>();
            buttons(activity.getWindow().getDecorView(), labels);
            System.out.println(screen.getSimpleName() + ": " + labels);
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked != null)
            {
                System.out.println("  asked for " + Arrays.toString(asked.requestedPermissions) + ": Allow");
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[] {PackageManager.PERMISSION_GRANTED});
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
    }
}
