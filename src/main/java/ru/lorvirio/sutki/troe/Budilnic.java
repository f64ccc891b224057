/*
 * Schedules and cancels wake-up alarms through AlarmManager, one that broadcasts to Receiv and one
 * that broadcasts to Receiv_Notific. Each setter and its canceller build an equal Intent with
 * request code 0, so getBroadcast returns a matching PendingIntent and cancel removes the alarm
 * set earlier. check_alarm reports whether the Receiv PendingIntent exists, and it reports false
 * after cancelBudila because that method also cancels the PendingIntent itself.
 */
package ru.lorvirio.sutki.troe;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class Budilnic {
    protected Context ctx;
    private String LOG_TAG;

    public Budilnic(Context context) {
        ctx = context;
    }

    public void setBudila(long m) {
        Log.d(LOG_TAG, "Установка Будильника");
        AlarmManager onealarm = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent oneint;
        oneint = new Intent(ctx, Receiv.class);
        PendingIntent onepi = PendingIntent.getBroadcast(ctx, 0, oneint, 0);
        // From KITKAT on the system may batch alarms set with set(), so setExact is used there to
        // fire at time m, a wall-clock time in milliseconds; RTC_WAKEUP wakes the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            onealarm.setExact(AlarmManager.RTC_WAKEUP, m, onepi);
        }
        else {onealarm.set(AlarmManager.RTC_WAKEUP, m, onepi);}
    }

    public void cancelBudila() {
        Log.d(LOG_TAG, "ОТМЕНА БУДИЛЬНИКА");
        Intent intent = new Intent(ctx,  Receiv.class);
        PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        // Cancelling the PendingIntent as well removes it, so a later check_alarm lookup with
        // FLAG_NO_CREATE gets null.
        sender.cancel();
    }

    public boolean check_alarm() {
        boolean alarmUp = false;
        Intent intent = new Intent(ctx, Receiv.class);
        // FLAG_NO_CREATE only looks up an existing PendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0,
                intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null)
            alarmUp = true;
        return alarmUp;
    }


    public void SetAlarm_Notific(long m) {
        Log.d(LOG_TAG, "SetAlarm_Notific");
    AlarmManager am_notif = (AlarmManager) ctx.getSystemService(
            Context.ALARM_SERVICE);
    // The component here is Receiv_Notific rather than Receiv, so this PendingIntent and its alarm
    // stay separate from setBudila's even though both use request code 0.
    Intent intent_notif = new Intent(ctx, Receiv_Notific.class);
        PendingIntent pi_notif = PendingIntent.getBroadcast(ctx, 0,
            intent_notif, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am_notif.setExact(AlarmManager.RTC_WAKEUP, m, pi_notif);
        }
        else {
            am_notif.set(AlarmManager.RTC_WAKEUP, m, pi_notif);
        }
}

    public void CancelAlarm_Notific() {
        Log.d(LOG_TAG, "CancelAlarm_Notific");
        Intent intent_notif = new Intent(ctx, Receiv_Notific.class);
        PendingIntent sender_notif = PendingIntent.getBroadcast(ctx, 0, intent_notif, 0);
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender_notif);
        sender_notif.cancel();
    }

}
