/*
 * Posts the stop-alarm notification when a broadcast arrives and the notific setting is true.
 * onReceive holds a partial wake lock while it checks the setting. send_notif builds a
 * notification whose tap opens Stop_mp_new, with the extra "mema" set to "Stop_Alarm". The ticker
 * and title texts come from Helpic phrases 118 and 119.
 */
package ru.lorvirio.sutki.troe;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

@SuppressLint("Wakelock")
public class Receiv_Notific extends BroadcastReceiver {

    public static final String AS = "mema";
// Коды уведомлений
    private static final int NOTIFY_ID=95;

    @Override
    public void onReceive(Context context, Intent intent){

        PowerManager P = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // The wake lock keeps the CPU running until release, so the setting read and the
        // notification post finish before the device can sleep.
        PowerManager.WakeLock wl = P.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
        Helpic help = new Helpic(context);
        wl.acquire();
        // The notification is posted only when the "notific" setting is true. Otherwise the key
        // is stored as false again, keeping the boolean that every read_glob("notific") expects.
        boolean nota =help.read_glob("notific",false);
        if (nota){
            send_notif(context);
    	}else{
            help.save_glob("notific",false);
        }
        wl.release();
    }// onReceive



    protected void send_notif(Context context) { //++++++++ создание уведомления ++++++++++
        Helpic help = new Helpic(context);
        String Ticker =help.get_fraza(118);
        String Content_Title =help.get_fraza(119);
        String Mail="Stop_Alarm";


        Intent ni = new Intent(context, Stop_mp_new.class);
        ni.putExtra(AS, Mail);
        PendingIntent contentIntent = PendingIntent.getActivity(context,0, ni, Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Resources res = context.getResources();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.yellred64) // маленькая иконка
                .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.yellred128)) // большая иконка
                .setTicker(Ticker) // текст в строке состояния
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true) // закрытие нотифи
                .setContentTitle(Content_Title) // Заголовок
                .setContentText("STOP ALARM"); // Текст уведомления

        Notification n = builder.build();
        n.defaults |= Notification.DEFAULT_LIGHTS; // мигание
        // Auto-cancel is set both on the builder and here in flags, so tapping the notification
        // removes it either way.
        n.flags |=Notification.FLAG_AUTO_CANCEL;
        nm.notify(NOTIFY_ID, n); // отправляем
    }


}
