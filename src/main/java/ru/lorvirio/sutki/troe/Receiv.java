/*
 * Handles an alarm broadcast under a partial wake lock. It marks ROTA as ON and opens the
 * Stop_mp_new screen when the PLAY setting allows it. It then turns PLAY back on and has Korrector
 * set the next alarm. When Repit holds "No repit", the notification with ID 95 is cancelled before
 * the screen opens.
 */
package ru.lorvirio.sutki.troe;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

@SuppressLint("Wakelock")
public class Receiv extends BroadcastReceiver {

    private static final int NOTIFY_ID=95;

    Helpic help;


    @Override
    public void onReceive(Context context, Intent intent) {
        help = new Helpic(context);
        PowerManager P = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        PowerManager.WakeLock wl = P.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
        wl.acquire();

        help.save_glob("ROTA","ON");

        // PLAY is checked before it is set to ON below. So a broadcast that arrives while PLAY is
        // empty or OFF skips the screen, but later alarms will play again.
        if (order_play(context)) {
            String Regim = help.read_glob("Repit", "No repit");
            if (Regim.equals("No repit")) {
                cancelNotification(context, NOTIFY_ID);
            }
            Intent intent1 = new Intent(context, Stop_mp_new.class);
            // A receiver's context has no task of its own, so the activity needs NEW_TASK to start
            // from here.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
        help.save_glob("PLAY","ON");
        // The next alarm of the mode is set here, whether or not the screen opened.
        new Korrector(context).korrekt();
        wl.release();
    }

    private boolean order_play(Context context){
        boolean flag = true;
    	String list = help.read_glob("PLAY", "");
    	if (list.equals("")|(list==null)||(list.equals("OFF"))){
            help.save_glob("PLAY","OFF");
    		flag=false;
    	}
    	return flag;
    }

    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);
    }

}
