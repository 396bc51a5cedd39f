/*
 * The main screen for devices below API 23. It offers a flash button driving assistant_class, a
 * banner ad, a store link and a full-brightness screen-light mode. Both brightness methods share
 * the LayoutParams fetched in onCreate. Swapping layouts with setContentView replaces the ad and
 * button views, so screen_light_off reloads the ad and restores the button icon from is_run.
 */
package com.pelverex.flashlight;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class main_old extends AppCompatActivity {

    WindowManager.LayoutParams layout ;
    AdView mAdView ;
    AdRequest adRequest ;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_old);
        // These are the window's own attributes; the brightness methods change them and then
        // re-apply them.
        layout = getWindow().getAttributes() ;

        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");
        build_ads() ;
    }
    void build_ads()
    {
        // R.id.adView must exist in the current layout, so this runs only while activity_main_old
        // is shown.
        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    public void run_flash_main_button(View v)
    {
        // is_run is also changed by the widget, so the button follows the torch state whichever
        // side toggled it.
        if (assistant_class.is_run == 0)
        {
            v.setBackgroundResource(R.mipmap.icon_running_flash);
            assistant_class.open_camera();
            assistant_class.run_on_flash();
        }
        else
        {
            v.setBackgroundResource(R.mipmap.icon_stopping_flash);
            assistant_class.run_off_flash();
            assistant_class.close_camera();
        }
    }
    public void rate_activity_start(View v)
    {
        // This opens the store listing for this app's own package name.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
    public void button_light_screen(View v)
    {
        setContentView(R.layout.screen_light_layout);
        set_screen_light_on();
    }
    public void screen_light_off(View v)
    {
        setContentView(R.layout.activity_main_old);
        set_screen_light_off();
        build_ads();
        // A fresh layout shows the button's default image, so only the running state needs its
        // icon set again.
        if (assistant_class.is_run == 1)
        {
            findViewById(R.id.Button_run).setBackgroundResource(R.mipmap.icon_running_flash);
        }
    }
    void set_screen_light_on()
    {
        // BRIGHTNESS_OVERRIDE_FULL applies to this window only; BRIGHTNESS_OVERRIDE_NONE hands
        // brightness back to the system setting.
        layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL ;
        getWindow().setAttributes(layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    void set_screen_light_off()
    {
        layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE ;
        getWindow().setAttributes(layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
