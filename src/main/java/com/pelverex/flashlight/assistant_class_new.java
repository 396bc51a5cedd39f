/*
 * Switches the torch on API 23 and later through camera2's CameraManager.setTorchMode, which does
 * not open a camera device. The manager, the chosen camera id and an on/off counter sit in static
 * fields shared by the widget and main_new. open_camera_new must run before either flash method,
 * since both read camManager_new and cameraId.
 */
package com.pelverex.flashlight;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class assistant_class_new
{
    public static byte is_run_new = 0 ;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static CameraManager camManager_new ;
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String cameraId ;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void open_camera_new(Context c)
    {
        try
        {
            camManager_new = (CameraManager) c.getSystemService(Context.CAMERA_SERVICE);
            // The first id the service lists is the one whose torch is switched.
            cameraId = camManager_new.getCameraIdList()[0];
        }
        catch (Exception e)
        {
        }
    }
    public static void close_camera_new()
    {
        // Only the manager reference is dropped; the torch is not turned off here, so
        // run_off_flash_new has to come first.
        camManager_new = null ;
    }
    public static void run_on_flash_new()
    {
        try
        {
            camManager_new.setTorchMode(cameraId, true);
        }
        catch (Exception e)
        {
        }
        // The counter changes even when setTorchMode threw.
        assistant_class_new.is_run_new++ ;
    }
    public static void run_off_flash_new()
    {
        try
        {
            camManager_new.setTorchMode(cameraId, false);
        }
        catch (Exception e)
        {

        }
        assistant_class_new.is_run_new-- ;
    }
}
