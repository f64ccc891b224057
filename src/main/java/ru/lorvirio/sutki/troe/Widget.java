/*
 * Draws the home-screen widget. On each update it runs the Korrector step and shows the saved date
 * and time. It then picks the clock icon by whether a time is saved and makes a tap open Maina.
 * onReceive hands every broadcast to the base class, which dispatches to onUpdate and the other
 * callbacks, and logs the custom widget action.
 */
package ru.lorvirio.sutki.troe;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Arrays;

public class Widget extends AppWidgetProvider {
    public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget";
    final String LOG_TAG = "myLogs";

    /**
     * Not read or written by any method here.
     */
    boolean korr = false;

    public static final String AS = "mema";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Runs before the prefs are read, so the saved time and date are brought up to date first.
        new Korrector(context).korrekt();

        Helpic help = new Helpic(context);
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget);
        String time = help.read_glob("Time_Vidget","");
        remoteView.setTextViewText(R.id.tv2, time);
        // Drawables are looked up by name at run time; getIdentifier returns 0 when no resource
        // has that name.
        int ab28blu = context.getResources().getIdentifier("ab28blu", "drawable", context.getPackageName());
        int ab28 = context.getResources().getIdentifier("ab28", "drawable", context.getPackageName());

        // An empty time means no saved alarm time, so the ab28blu icon is shown instead of ab28.
        if (time.equals("")) {
            remoteView.setImageViewResource(R.id.tictac, ab28blu);
        } else {
            remoteView.setImageViewResource(R.id.tictac, ab28);
        }
        String data = help.read_glob("Date_Vidget","");

        remoteView.setTextViewText(R.id.tv1, data);

        try {
            Log.d(LOG_TAG, "обновление виджета");
            // Updating by ComponentName pushes these views to every placed instance, not only to
            // the ids passed in.
            ComponentName myWidget = new ComponentName(context, Widget.class);
            AppWidgetManager app = AppWidgetManager.getInstance(context);
            Intent configIntent = new Intent(context, Maina.class);

            PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, 0);
            remoteView.setOnClickPendingIntent(R.id.yellred, configPendingIntent);

            app.updateAppWidget(myWidget, remoteView);

        } catch (Exception e) {
            Log.d(LOG_TAG, "Ошибка обновления виджета", e);
        }
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.d(LOG_TAG, "onDeleted " + Arrays.toString(appWidgetIds));
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.d(LOG_TAG, "onDisabled");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d(LOG_TAG, "onEnabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base call must come first, since it turns standard widget broadcasts into onUpdate,
        // onDeleted and the other callbacks.
        super.onReceive(context, intent);
        // getAction can be null for explicit intents, so the constant is the one compared.
        if (ACTION_WIDGET_RECEIVER.equals(intent.getAction())) {
            Log.d("record widget", intent.getAction());
        }
    }
}
