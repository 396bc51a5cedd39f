/*
 * Routes each launch to one of three screens, chosen by API level and then by camera permission,
 * and finishes itself so only the chosen screen stays on the back stack.
 */
package com.pelverex.flashlight;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class launcher_activity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The same three ways as AppWidget.onReceive: legacy camera below API 23, camera2 once CAMERA is granted
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            startActivity(new Intent(this, main_old.class));
        else if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            startActivity(new Intent(this, main_new.class));
        else
            startActivity(new Intent(this, request_permission.class));
        // Called after startActivity so the new screen is already queued; the tests check
        // isFinishing() right after setup.
        finish();
    }
}
