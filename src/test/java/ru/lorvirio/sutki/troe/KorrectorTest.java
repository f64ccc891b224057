/*
 * Checks what Korrector.korrekt schedules from the Unlim mode's stored alarms, reading the shadow
 * AlarmManager by receiver class. setUp stores the mode and turns the notification switch on
 * before each test, and add stores alarms through MassivGet the way the app does.
 */
package ru.lorvirio.sutki.troe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KorrectorTest {

    static final long MINUTE = 60 * 1000;
    Application ctx;
    Helpic help;
    MassivGet massivget;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        help = new Helpic(ctx);
        massivget = new MassivGet(ctx);
        // Unlim keeps alarms exactly as given, with no series built, so each test controls which
        // moments exist.
        help.save_glob("Alarm_Regim", "Unlim");
        // With notific on, korrekt also schedules Receiv_Notific.
        help.save_glob("notific", true);
    }

    // trigger time of each scheduled alarm by its receiver
    private Map<String, Long> alarms() {
        Map<String, Long> at = new HashMap<>();
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            // Keyed by short class name such as .Receiv, so one alarm per receiver is kept.
            at.put(shadowOf(a.operation).getSavedIntent().getComponent().getShortClassName(), a.getTriggerAtMs());
        }
        return at;
    }

    private long add(long alarm) {
        // Loads the array fresh each time, so alarms added one after another accumulate.
        massivget.add_longSD(massivget.long_alarmsSD("Unlim"), alarm, "Unlim");
        return alarm;
    }

    @Test
    public void schedulesNearestAlarmAndNotificationHalfAnHourAhead() {
        // The later alarm is stored first, to show that korrekt picks the nearest moment, not the
        // first stored.
        add(System.currentTimeMillis() + 300 * MINUTE);
        long next = add(System.currentTimeMillis() + 120 * MINUTE);
        new Korrector(ctx).korrekt();

        Map<String, Long> at = alarms();
        assertEquals(next, (long) at.get(".Receiv"));
        // 30 minutes of lead: an alarm 120 minutes ahead gives a notification at 90.
        assertEquals(next - 30 * MINUTE, (long) at.get(".Receiv_Notific"));
        // Time_Vidget holds hour and minute as two-digit fields, from getTimes index 2 and 1.
        assertEquals(String.format("%02d:%02d", massivget.getTimes(next)[2], massivget.getTimes(next)[1]),
                help.read_glob("Time_Vidget", ""));
        assertEquals(next, (long) help.read_glob("Alarm_global", 0L));
    }

    @Test
    public void noNotificationForAnAlarmLessThanHalfAnHourAway() {
        // 20 minutes is inside the 30-minute lead, so no notification is set and a toast is shown
        // instead.
        long next = add(System.currentTimeMillis() + 20 * MINUTE);
        new Korrector(ctx).korrekt();

        Map<String, Long> at = alarms();
        assertEquals(next, (long) at.get(".Receiv"));
        assertNull(at.get(".Receiv_Notific"));
        assertEquals(help.get_fraza(120), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noModeNoAlarm() {
        // An empty mode schedules nothing, even with an alarm stored.
        help.save_glob("Alarm_Regim", "");
        add(System.currentTimeMillis() + 120 * MINUTE);
        new Korrector(ctx).korrekt();
        assertTrue(alarms().isEmpty());
    }
}
