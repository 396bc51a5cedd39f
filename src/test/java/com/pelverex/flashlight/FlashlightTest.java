/*
 * Robolectric tests drive the launcher router, both main screens, the permission screen and the
 * home-screen widget against a shadow camera service that has one camera with id "0". The flash
 * state lives in static fields of assistant_class, assistant_class_new and AppWidget, so reset()
 * clears it before each test. The image() and started() helpers turn drawables and started intents
 * into resource ids and strings that plain assertions can compare. Tests that need the
 * below-API-23 paths overwrite Build.VERSION.SDK_INT by reflection partway through.
 */
package com.pelverex.flashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlashlightTest
{
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The torch state that tests assert on is read from this manager's shadow, keyed by camera id.
     */
    CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);

    @Before
    public void reset()
    {
        assistant_class.is_run = 0;
        assistant_class_new.is_run_new = 0;
        AppWidget.receiverViews = null;
        // Without a registered camera the camera2 code would find no id to switch. Every torch
        // assertion reads id "0".
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    void grant_camera()
    {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    static int image(Drawable drawable)
    {
        // Gives the mipmap id the drawable was inflated from, so a test can tell the running icon
        // from the stopping icon.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Each call pops one started intent, so it also discards intents a test does not care about.
     * Explicit intents give the target class name. Others give "action data", for example the rate
     * button's view intent with its market URI. It returns null when nothing was started.
     */
    static String started(Activity activity)
    {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null)
            return null;
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    void launcher_opens(Class<?> screen)
    {
        // setupActivity runs the whole create, start and resume sequence, so onCreate has already
        // routed and finished.
        launcher_activity activity = Robolectric.setupActivity(launcher_activity.class);
        assertEquals(screen.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcher_opens_the_screen_that_fits_the_device()
    {
        Intent icon = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(launcher_activity.class.getName(), icon.getComponent().getClassName());
        // Order matters here. The permission starts ungranted, so the launcher opens
        // request_permission. After the grant it opens main_new. At SDK 22 it opens main_old even
        // with the permission held, because the API check comes first.
        launcher_opens(request_permission.class);
        grant_camera();
        launcher_opens(main_new.class);
        // From here on this test's code takes the below-23 branch.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        launcher_opens(main_old.class);
    }

    @Test
    public void main_new_button_toggles_torch()
    {
        grant_camera();
        View button = Robolectric.setupActivity(main_new.class).findViewById(R.id.Button_run_new);
        // The first click turns the torch on and swaps in the running icon. The second click turns
        // it off again.
        button.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.mipmap.icon_running_flash, image(button.getBackground()));
        button.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.mipmap.icon_stopping_flash, image(button.getBackground()));
    }

    @Test
    public void main_old_button_toggles_legacy_flash()
    {
        View button = Robolectric.setupActivity(main_old.class).findViewById(R.id.Button_run);
        button.performClick();
        // The camera is kept in a local so that release can be checked on this same instance after
        // the second click.
        Camera camera = assistant_class.camera;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(R.mipmap.icon_running_flash, image(button.getBackground()));
        button.performClick();
        // Turning the flash off sets FLASH_MODE_OFF on the stored parameters and releases the
        // camera.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, assistant_class.parameters.getFlashMode());
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(R.mipmap.icon_stopping_flash, image(button.getBackground()));
    }

    // Rate and screen light, which main_new and main_old each have
    void main_screen(Activity activity, int run)
    {
        activity.findViewById(R.id.rate_activity_start).performClick();
        // The rate button opens a view intent on the store page for this package.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.pelverex.flashlight", started(activity));
        activity.findViewById(run).performClick();
        activity.findViewById(R.id.button_light_screen).performClick();
        // Screen light adds a view as the first child of the content frame. That view is white and
        // sets full window brightness.
        View white = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.WHITE, ((ColorDrawable) white.getBackground()).getColor());
        assertEquals(1.0F, activity.getWindow().getAttributes().screenBrightness, 0);
        white.performClick();
        // Tapping the white view sets brightness back to -1, which lets the system setting apply
        // again.
        assertEquals(-1.0F, activity.getWindow().getAttributes().screenBrightness, 0);
        // The flash turned on before lighting the screen is still shown as running afterwards.
        assertEquals(R.mipmap.icon_running_flash, image(activity.findViewById(run).getBackground()));
    }

    @Test
    public void main_screens_light_the_screen_rate_and_show_a_banner()
    {
        grant_camera();
        main_new screen_new = Robolectric.setupActivity(main_new.class);
        main_screen(screen_new, R.id.Button_run_new);
        // This checks that the field holds the banner inflated from the layout, not some other
        // view.
        assertSame(screen_new.findViewById(R.id.adView_new), screen_new.mAdView);
        main_old screen_old = Robolectric.setupActivity(main_old.class);
        main_screen(screen_old, R.id.Button_run);
        assertSame(screen_old.findViewById(R.id.adView), screen_old.mAdView);
    }

    @Test
    public void request_permission_opens_main_new_once_granted_and_its_button_the_settings()
    {
        request_permission activity = Robolectric.setupActivity(request_permission.class);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // On creation the screen asks for exactly the CAMERA permission.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked);
        started(activity); // the system's permission dialog
        activity.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
        // A denial starts nothing, so the user stays on this screen.
        assertNull(started(activity));
        activity.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(main_new.class.getName(), started(activity));
        activity.findViewById(R.id.button_request_permission).performClick();
        // The button opens this app's page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.pelverex.flashlight", started(activity));
    }

    // Taps the widget's button as the home screen would, and returns the image the widget shows next
    int tap_widget()
    {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Each call places a new widget of the app's layout.
        int id = shadowOf(manager).createWidget(AppWidget.class, R.layout.app_widget);
        shadowOf(manager).getViewFor(id).findViewById(R.id.Button_run_widget).performClick();
        // Running the main looper delivers the broadcast sent by the click, so AppWidget's
        // receiver runs before its views are read.
        ShadowLooper.idleMainLooper();
        // The receiver keeps its RemoteViews in a static field. Applying them to a fresh parent
        // shows which image the widget would display.
        View views = AppWidget.receiverViews.apply(app, new FrameLayout(app));
        return image(((ImageView) views.findViewById(R.id.Button_run_widget)).getDrawable());
    }

    @Test
    public void widget_toggles_torch_with_camera_permission()
    {
        grant_camera();
        // With the permission held, taps alternate: the first turns the torch on, the second turns
        // it off.
        assertEquals(R.mipmap.icon_running_flash, tap_widget());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.mipmap.icon_stopping_flash, tap_widget());
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void widget_without_permission_shows_error_and_below_api_23_uses_legacy_camera()
    {
        // Without the permission on API 23 or higher, the icon stays stopped, a toast shows the
        // permission error and is_run_new stays 0.
        assertEquals(R.mipmap.icon_stopping_flash, tap_widget());
        assertEquals(app.getString(R.string.PermissionError), ShadowToast.getTextOfLatestToast());
        assertEquals(0, assistant_class_new.is_run_new);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        // At SDK 22 the widget uses the legacy camera, which needs no runtime permission.
        assertEquals(R.mipmap.icon_running_flash, tap_widget());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, assistant_class.parameters.getFlashMode());
        // The camera is captured before the tap that turns it off, because that tap releases it.
        Camera camera = assistant_class.camera;
        assertEquals(R.mipmap.icon_stopping_flash, tap_widget());
        assertTrue(shadowOf(camera).isReleased());
    }
}
