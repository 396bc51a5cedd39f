package com.pelverex.flashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest
{
    Application app = RuntimeEnvironment.getApplication();
    CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);

    @Before
    public void reset()
    {
        assistant_class.is_run = 0;
        assistant_class_new.is_run_new = 0;
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    static int background(View v)
    {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void main_new_button_toggles_torch()
    {
        View button = Robolectric.setupActivity(main_new.class).findViewById(R.id.Button_run_new);
        button.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.mipmap.icon_running_flash, background(button));
        button.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.mipmap.icon_stopping_flash, background(button));
    }

    @Test
    public void main_old_button_toggles_legacy_flash()
    {
        View button = Robolectric.setupActivity(main_old.class).findViewById(R.id.Button_run);
        button.performClick();
        Camera camera = assistant_class.camManager;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(R.mipmap.icon_running_flash, background(button));
        button.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, assistant_class.parameters.getFlashMode());
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(R.mipmap.icon_stopping_flash, background(button));
    }

    void screen_light(Activity activity, int run)
    {
        activity.findViewById(run).performClick();
        activity.findViewById(R.id.button_light_screen).performClick();
        View white = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.WHITE, ((ColorDrawable) white.getBackground()).getColor());
        assertEquals(1.0F, activity.getWindow().getAttributes().screenBrightness, 0);
        white.performClick();
        assertEquals(-1.0F, activity.getWindow().getAttributes().screenBrightness, 0);
        assertEquals(R.mipmap.icon_running_flash, background(activity.findViewById(run)));
    }

    @Test
    public void screen_light_on_and_back_on_both_main_screens()
    {
        screen_light(Robolectric.setupActivity(main_new.class), R.id.Button_run_new);
        screen_light(Robolectric.setupActivity(main_old.class), R.id.Button_run);
    }

    @Test
    public void rate_opens_store_page_from_both_main_screens()
    {
        for (Activity activity : new Activity[] {Robolectric.setupActivity(main_new.class), Robolectric.setupActivity(main_old.class)})
        {
            activity.findViewById(R.id.rate_activity_start).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://details?id=com.pelverex.flashlight", intent.getDataString());
        }
    }

    @Test
    public void each_main_screen_loads_an_ad_into_its_banner()
    {
        main_new screen_new = Robolectric.setupActivity(main_new.class);
        assertSame(screen_new.findViewById(R.id.adView_new), screen_new.mAdView);
        assertNotNull(screen_new.adRequest);
        main_old screen_old = Robolectric.setupActivity(main_old.class);
        assertSame(screen_old.findViewById(R.id.adView), screen_old.mAdView);
        assertNotNull(screen_old.adRequest);
    }
}
