package ru.lorvirio.sutki.troe;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;

/**
 * Repeat alarm: Stop_mp_new sets it every 5 minutes with Count_Repit "5"; each broadcast plays the
 * submarine siren and counts down, and at 0 it cancels its own repeating alarm.
 */
@SuppressLint("Wakelock")
public class Receiv_2 extends BroadcastReceiver {

    /**
     * Keeps the CPU awake while the count is read, the siren is started and the count is saved.
     * The lock is released at the end of this method, not when the siren ends.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Helpic help = new Helpic(context);
        PowerManager P = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = P.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
        wl.acquire();

        int count = help.get_id(help.read_glob("Count_Repit", "0")); // сколько повторов осталось
        if (count > 0) {
            MediaPlayer player = MediaPlayer.create(context, R.raw.siren); // сирена
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The receiver keeps no reference to the player, so it frees itself when the
                    // clip ends.
                    mp.release();
                }
            });
            player.start();
            count--;
            help.save_glob("Count_Repit", String.valueOf(count));
        }
        // This also runs when the count was already 0 on arrival, so a broadcast with nothing left
        // to play still stops the series.
        if (count == 0) {
            // The same request code 0 and bare intent as Stop_mp_new.Set_Repit_Alarm and CancelAlarm.
            Intent intent2 = new Intent(context, Receiv_2.class);
            PendingIntent sender = PendingIntent.getBroadcast(
                    context.getApplicationContext(), 0, intent2, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(sender);
            // Cancelling the PendingIntent as well drops the token itself, not only its scheduled
            // alarm.
            sender.cancel();
        }
        wl.release();
    }
}
