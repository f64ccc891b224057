/*
 * Drives Unlim_activ through its public handlers and views: paging months, setting an alarm
 * through a day cell and the time picker, a mode change made in Shedule, refusing a past day, and
 * the three kinds of deletion. The tests read the results back from the shadow AlarmManager, from
 * preferences and from MassivGet storage. Helpers find cells by their shown day number and confirm
 * dialogs with the positive button.
 */
package ru.lorvirio.sutki.troe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.format.DateUtils;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class UnlimActivTest {

    Context ctx;
    Helpic help;
    MassivGet massivget;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        help = new Helpic(ctx);
        massivget = new MassivGet(ctx);
    }

    private Unlim_activ open() {
        // setup runs onResume, so the first Korrector run and the first draw have already
        // happened.
        return Robolectric.buildActivity(Unlim_activ.class).setup().get();
    }

    private String text(Unlim_activ a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // the cell that shows day den of the shown month
    private TextView cell(Unlim_activ a, int den) {
        // Searches all 42 cells for the day's text; blank cells outside the month never match.
        for (int k = 0; k < 42; k++) {
            TextView tv = (TextView) a.findViewById(a.getResources().getIdentifier("tv" + k / 7 + k % 7, "id", a.getPackageName()));
            if (tv.getText().toString().equals(String.valueOf(den))) return tv;
        }
        throw new AssertionError("no day " + den);
    }

    private void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets main looper work queued by the click finish before the test reads results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the 15th of next month at 10:30, picked on the screen
    private void set15th(Unlim_activ a) {
        // Next month, so the 15th is never in the past.
        a.vpered(null);
        cell(a, 15).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 10:30 is set on the picker before OK, in place of the current time it opened with.
        picker.updateTime(10, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // a time 10:30 on the 15th of next month
    private long nextMonth15() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 1);
        return new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 15, 10, 30).getTimeInMillis();
    }

    @Test
    public void showsMonthAndModeAndPages() {
        Unlim_activ a = open();
        Calendar now = Calendar.getInstance();
        assertEquals(help.mecjac_eng(now.get(Calendar.MONTH)) + " " + now.get(Calendar.YEAR), text(a, R.id.titl_data));
        // With nothing stored, onResume falls back to Sut13 and saves it.
        assertEquals(help.get_fraza(103), text(a, R.id.str_shedule));
        assertEquals("Sut13", help.read_glob("Alarm_Regim", ""));
        // the first of the month stands under its weekday, weeks from Monday
        int col = (new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1).get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals("1", text(a, a.getResources().getIdentifier("tv0" + col, "id", a.getPackageName())));

        a.vpered(null);
        now.add(Calendar.MONTH, 1);
        assertEquals(help.mecjac_eng(now.get(Calendar.MONTH)) + " " + now.get(Calendar.YEAR), text(a, R.id.titl_data));
        // Two steps back from next month lands on the month before the current one.
        a.nazad(null);
        a.nazad(null);
        now.add(Calendar.MONTH, -2);
        assertEquals(help.mecjac_eng(now.get(Calendar.MONTH)) + " " + now.get(Calendar.YEAR), text(a, R.id.titl_data));
    }

    @Test
    public void setsAlarmAndItsSeries() {
        Unlim_activ a = open();
        set15th(a);

        long alarm = nextMonth15();
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // getLonges keeps the current milliseconds
        assertEquals(alarm, shadowOf(am).getNextScheduledAlarm().getTriggerAtMs(), 1000);
        assertEquals("10:30", help.read_glob("Time_Vidget", ""));
        assertEquals("ON", help.read_glob("PLAY", ""));
        // The set alarm is followed by a toast whose text starts with that phrase.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(help.get_fraza(114)));
        // Sut13: every fourth day from the set one
        Long[] longov = massivget.long_alarmsSD("Sut13");
        assertEquals(alarm, massivget.get_alarmMillis(longov), 1000);
        // Slots 40 and 41 are four days apart, within one hour.
        assertEquals(4 * DateUtils.DAY_IN_MILLIS, longov[41] - longov[40], 3600000);
        assertTrue(cell(a, 15).getBackground() != null);
        // The Sut13 series fills 260 slots, and the list shows all of them.
        assertEquals(260, ((ListView) a.findViewById(R.id.list_alarm)).getCount());
    }

    @Test
    public void modeChangedInSheduleShowsOnTheScreenReturnedTo() {
        ActivityController<Unlim_activ> main = Robolectric.buildActivity(Unlim_activ.class).setup();
        // Paused and stopped while Shedule changes the mode, then restarted and resumed, which
        // runs onResume again and rereads Alarm_Regim.
        main.pause().stop();
        Robolectric.buildActivity(Shedule.class).setup().get().findViewById(R.id.randoom).performClick();
        main.restart().resume(); // Back, Back
        Unlim_activ a = main.get();
        assertEquals(help.regim_for_print("Unlim"), text(a, R.id.str_shedule));

        set15th(a);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // In Unlim the picked moment itself becomes the next alarm.
        assertEquals(nextMonth15(), shadowOf(am).getNextScheduledAlarm().getTriggerAtMs(), 1000);
    }

    @Test
    public void refusesPastDay() {
        Unlim_activ a = open();
        // The 15th of the previous month is before today, so no dialog opens and nothing is set.
        a.nazad(null);
        cell(a, 15).performClick();
        assertEquals(help.get_fraza(144) + " " + help.get_fraza(143), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", help.read_glob("Time_Vidget", ""));
    }

    @Test
    public void deletesOneADayAndAll() {
        help.save_glob("Alarm_Regim", "Unlim");
        // Four Unlim alarms: two on the 15th an hour apart, one on the 16th and one on the 17th.
        long alarm = nextMonth15();
        Long[] longov = massivget.long_alarmsSD("Unlim");
        massivget.add_longSD(longov, alarm, "Unlim");
        massivget.add_longSD(longov, alarm + 3600000, "Unlim");
        massivget.add_longSD(longov, alarm + DateUtils.DAY_IN_MILLIS, "Unlim");
        massivget.add_longSD(longov, alarm + 2 * DateUtils.DAY_IN_MILLIS, "Unlim");
        Unlim_activ a = open();
        ListView list = (ListView) a.findViewById(R.id.list_alarm);
        assertEquals(4, list.getCount());

        // one from the list: the last
        shadowOf(list).performItemClick(3);
        yes();
        assertEquals(3, list.getCount());
        // After the 17th goes, the 16th is the latest remaining and sits in the last slot.
        assertEquals(alarm + DateUtils.DAY_IN_MILLIS, (long) massivget.long_alarmsSD("Unlim")[massivget.max - 1]);

        // the 15th holds two: both go
        a.vpered(null);
        cell(a, 15).performClick();
        yes();
        // Both alarms of the 15th go together, leaving only the 16th, which becomes the next
        // alarm.
        assertEquals(1, list.getCount());
        assertEquals(alarm + DateUtils.DAY_IN_MILLIS, massivget.get_alarmMillis(massivget.long_alarmsSD("Unlim")));

        // all of the mode: the next alarm is reset
        a.del_all(null);
        yes();
        assertEquals(0, list.getCount());
        // Deleting all clears Time_Vidget, and check_alarm returns false.
        assertEquals("", help.read_glob("Time_Vidget", ""));
        assertFalse(new Budilnic(ctx).check_alarm());
    }
}
