package com.pelverex.flashlight;

import android.hardware.Camera;

public class assistant_class
{
    public static byte is_run = 0 ;

    public static Camera camManager ;
    public static Camera.Parameters parameters ;

    public static void open_camera()
    {
        if (camManager == null)
        {
            try
            {
                camManager = Camera.open() ;
                parameters = camManager.getParameters() ;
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
            camManager.stopPreview();
            camManager.release();
            camManager= null ;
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
            camManager.setParameters(parameters);
            camManager.startPreview();
        }
        catch (Exception e)
        {
        }
        is_run++ ;
    }
    public static void run_off_flash()
    {
        try
        {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camManager.setParameters(parameters);
            camManager.startPreview();
        }
        catch (Exception e)
        {

        }
        is_run-- ;
    }
}
