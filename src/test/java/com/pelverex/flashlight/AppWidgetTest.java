package com.pelverex.flashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.ImageView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetTest
{
    Application app = RuntimeEnvironment.getApplication();
    CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);

    @Before
    public void reset()
    {
        assistant_class.is_run = 0;
        assistant_class_new.is_run_new = 0;
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    // Taps the widget's button as the home screen would, and returns the image the widget shows next
    int tap()
    {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(AppWidget.class, R.layout.app_widget);
        shadowOf(manager).getViewFor(id).findViewById(R.id.Button_run_widget).performClick();
        ShadowLooper.idleMainLooper();
        ImageView image = AppWidget.receiverViews.apply(app, new FrameLayout(app)).findViewById(R.id.Button_run_widget);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void run_flash_toggles_torch_with_camera_permission() throws Exception
    {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(R.mipmap.icon_running_flash, tap());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.mipmap.icon_stopping_flash, tap());
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void run_flash_without_permission_shows_error()
    {
        assertEquals(R.mipmap.icon_stopping_flash, tap());
        assertEquals(app.getString(R.string.PermissionError), ShadowToast.getTextOfLatestToast());
        assertEquals(0, assistant_class_new.is_run_new);
    }

    @Test
    public void run_flash_below_api_23_uses_legacy_camera()
    {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        assertEquals(R.mipmap.icon_running_flash, tap());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, assistant_class.camManager.getParameters().getFlashMode());
        Camera camera = assistant_class.camManager;
        assertEquals(R.mipmap.icon_stopping_flash, tap());
        assertTrue(shadowOf(camera).isReleased());
    }
}
