package com.pelverex.flashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Build;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest
{
    static void opens(Class<?> screen)
    {
        launcher_activity activity = Robolectric.setupActivity(launcher_activity.class);
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opens_the_screen_that_fits_the_device()
    {
        opens(request_permission.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        opens(main_new.class);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        opens(main_old.class);
    }
}
