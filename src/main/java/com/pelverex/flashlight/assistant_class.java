/*
 * Switches the flash below API 23 through the legacy android.hardware.Camera API, keeping one
 * shared Camera, its Parameters and an on/off counter in static fields. To turn on, callers use
 * open_camera then run_on_flash; to turn off, run_off_flash then close_camera. Exceptions in each
 * step are caught and ignored.
 */
package com.pelverex.flashlight;

import android.hardware.Camera;

public class assistant_class
{
    /**
     * run_on_flash adds one and run_off_flash subtracts one, so callers read 0 as off and 1 as on.
     */
    public static byte is_run = 0 ;

    public static Camera camera ;
    public static Camera.Parameters parameters ;

    public static void open_camera()
    {
        // A second open reuses the camera already held instead of opening it again.
        if (camera == null)
        {
            try
            {
                camera = Camera.open() ;
                parameters = camera.getParameters() ;
            }
            catch (Exception e)
            {
            }
        }
    }
    public static void close_camera()
    {
        try
        {
            camera.stopPreview();
            camera.release();
            // Clearing the reference lets the next open_camera acquire the camera anew.
            camera= null ;
        }
        catch (Exception e)
        {
        }
    }
    public static void run_on_flash()
    {
        try
        {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            camera.startPreview();
        }
        catch (Exception e)
        {
        }
        // The counter changes even when the camera calls above threw.
        is_run++ ;
    }
    public static void run_off_flash()
    {
        try
        {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.startPreview();
        }
        catch (Exception e)
        {

        }
        is_run-- ;
    }
}
