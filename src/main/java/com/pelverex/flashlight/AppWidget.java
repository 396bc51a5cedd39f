/*
 * A home-screen widget with one button that switches the camera torch on and off. updateAppWidget
 * draws the button with the stopped icon and binds its click to a "run_flash" broadcast aimed back
 * at this class. onReceive catches that broadcast and toggles the torch through assistant_class
 * below API 23 or assistant_class_new from API 23 on. It then pushes a fresh layout with the
 * matching icon to the widget. The torch state lives in the static counters of those helper
 * classes, which the activities also read, so a toggle in the app and one in the widget change the
 * same flag.
 */
package com.pelverex.flashlight;

import android.Manifest;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

public class AppWidget extends AppWidgetProvider
{
    /**
     * Both are rebuilt on every call, views in updateAppWidget and receiverViews in onReceive, so
     * no state survives in them between calls.
     */
    static RemoteViews views,receiverViews;
    static Intent intent_set_action;
    ComponentName componentName;
    /**
     * The intent names AppWidget explicitly, so a click on the button is delivered to this
     * provider's onReceive with the given action.
     */
    static PendingIntent getPendingSelfIntent(Context context, String action)
    {
        intent_set_action = new Intent(context, AppWidget.class);
        intent_set_action.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent_set_action, 0);
    }

    /**
     * The icon is reset to the stopped image whatever the torch state is.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        views = new RemoteViews(context.getPackageName(), R.layout.app_widget);
        views.setImageViewResource(R.id.Button_run_widget,R.mipmap.icon_stopping_flash);
        views.setOnClickPendingIntent(R.id.Button_run_widget, getPendingSelfIntent(context, "run_flash"));

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }



    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }




    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
   @Override
   public void onReceive(Context context, Intent intent)
    {
        // The base class runs first so that system widget broadcasts such as updates still reach
        // onUpdate, onEnabled and onDisabled.
        super.onReceive(context, intent);
        String action = intent.getAction();
        // Only the widget's own click action is handled, and the match ignores letter case.
        if (action.equalsIgnoreCase("run_flash"))
        {
            // Below API 23 the legacy Camera API is used, from API 23 on the camera2 torch mode
            receiverViews = new RemoteViews(context.getPackageName(), R.layout.app_widget);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                // A counter of 0 means off. Turning on opens the camera before lighting it, and
                // turning off darkens it before closing, because the flash calls use the opened
                // camera.
                if (assistant_class.is_run == 0)
                {
                    assistant_class.open_camera();
                    assistant_class.run_on_flash();
                    receiverViews.setImageViewResource(R.id.Button_run_widget, R.mipmap.icon_running_flash);
                }
                else
                {
                    assistant_class.run_off_flash();
                    assistant_class.close_camera();
                    receiverViews.setImageViewResource(R.id.Button_run_widget, R.mipmap.icon_stopping_flash);
                }
            }
            else if (context.checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED)
            {
                if (assistant_class_new.is_run_new == 0)
                {
                    assistant_class_new.open_camera_new(context);
                    assistant_class_new.run_on_flash_new();
                    receiverViews.setImageViewResource(R.id.Button_run_widget, R.mipmap.icon_running_flash);
                }
                else
                {
                    assistant_class_new.run_off_flash_new();
                    assistant_class_new.close_camera_new();
                    receiverViews.setImageViewResource(R.id.Button_run_widget, R.mipmap.icon_stopping_flash);
                }
            }
            else
                {
                Toast.makeText(context, context.getString(R.string.PermissionError), Toast.LENGTH_SHORT).show();
            }

            // Updating by ComponentName applies the same views to every placed instance of this
            // widget.
            componentName = new ComponentName(context, AppWidget.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.updateAppWidget(componentName, receiverViews);
        }
    }
}
