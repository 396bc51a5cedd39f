/*
 * Asks for the CAMERA permission as soon as the screen opens. If it is granted, the screen starts
 * main_new. Otherwise the screen stays, and its button opens this app's system settings page so
 * the permission can be granted there.
 */
package com.pelverex.flashlight;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class request_permission extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_permission);
        String[] permissions = {Manifest.permission.CAMERA};
        // Request code 1 is the value that onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    public void button_request_permission(View v)
    {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));

        // NEW_TASK opens the settings page in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 1:
            {
                // grantResults is empty when the request is interrupted. Only the first entry is
                // checked, since a single permission was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    startActivity(new Intent(this, main_new.class));
                    finishActivity(0);
                }
            }
        }
    }
}
