/*
 * Checks MassivGet's per-mode store: each mode's alarms are an array of massivget.max longs, where
 * 0 marks a free slot. Loading drops past moments, sorts the rest and writes them back; adding
 * fills the first free slot or refuses; model_regim turns one seed into a series whose step
 * depends on the mode.
 */
package ru.lorvirio.sutki.troe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.format.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MassivGetTest {

    static final long DAY = DateUtils.DAY_IN_MILLIS;
    MassivGet massivget;
    Helpic help;
    long future;

    @Before
    public void setUp() {
        massivget = new MassivGet(RuntimeEnvironment.getApplication());
        help = new Helpic(RuntimeEnvironment.getApplication());
        // A day ahead, so every moment built from it stays in the future while the test runs.
        future = System.currentTimeMillis() + DAY;
    }

    /**
     * All slots zero, the form of a mode with no alarms.
     */
    private Long[] empty() {
        Long[] mass = new Long[massivget.max];
        for (int i = 0; i < mass.length; i++) mass[i] = 0L;
        return mass;
    }

    @Test
    public void loadClearsPastAlarmsAndSorts() {
        Long[] mass = empty();
        mass[0] = future + DAY;
        // One past moment placed between two future ones, out of order.
        mass[1] = System.currentTimeMillis() - DAY;
        mass[2] = future;
        massivget.saved_longovSD(mass, "Unlim");

        Long[] longov = massivget.long_alarmsSD("Unlim");
        // Sorted ascending with free slots first, so the two future moments fill the last two
        // slots and the past one has become 0.
        assertEquals(future, (long) longov[massivget.max - 2]);
        assertEquals(future + DAY, (long) longov[massivget.max - 1]);
        assertEquals(0L, (long) longov[massivget.max - 3]);
        // the past one is gone from storage too
        assertArrayEquals(longov, massivget.long_old_regim("Unlim"));
    }

    @Test
    public void addFillsFirstEmptySlotAndRefusesWhenFull() {
        Long[] mass = massivget.add_longSD(empty(), future, "Unlim");
        assertEquals(future, (long) mass[0]);
        assertEquals(future, massivget.get_alarmMillis(massivget.long_alarmsSD("Unlim")));

        Long[] full = empty();
        // Every slot taken by a distinct future moment.
        for (int i = 0; i < full.length; i++) full[i] = future + i;
        massivget.add_longSD(full, future + DAY, "Full");
        // Refused: a toast is shown and nothing is saved under the key Full.
        assertEquals(help.get_fraza(110), ShadowToast.getTextOfLatestToast());
        assertEquals("", help.read_glob("Full", ""));
    }

    @Test
    public void eachModeBuildsItsSeries() {
        String[] modes = {"Sut10", "Sut11", "Sut12", "Sut13"};
        // For modes[k] the step is k+1 days: slot i holds future + i*(k+1) days up to slot 259,
        // and slot 260 stays free, so a series fills 260 slots. For Sut13 (k = 3), slot 259 is
        // future + 1036 days. The seed in slot 5 moves to slot 0.
        for (int k = 0; k < modes.length; k++) {
            Long[] mass = empty();
            mass[5] = future;
            massivget.model_regim(mass, modes[k]);
            assertEquals(future, (long) mass[0]);
            assertEquals(future + (k + 1) * DAY, (long) mass[1]);
            assertEquals(future + 259L * (k + 1) * DAY, (long) mass[259]);
            assertEquals(0L, (long) mass[260]);
        }

        // 2 on, 2 off: the second half starts a day after the first
        Long[] mass = empty();
        mass[0] = future;
        massivget.model_regim(mass, "Sut22");
        // Sut22: slots 0 to 129 step 4 days from future, and slots 130 to 259 step 4 days from
        // future + 1 day; slot 131, for example, is future + 5 days.
        assertEquals(future + 129 * 4 * DAY, (long) mass[129]);
        assertEquals(future + DAY, (long) mass[130]);
        assertEquals(future + DAY + 4 * DAY, (long) mass[131]);
        // model_regim also stores the series, since long_old_regim reads the same slot back.
        assertEquals(mass[259], massivget.long_old_regim("Sut22")[259]);

        // a stored series loads sorted to the array's end: recounted, it keeps no old alarm
        Long[] again = massivget.model_regim(massivget.long_alarmsSD("Sut22"), "Sut22");
        assertEquals(future + 129 * 4 * DAY, (long) again[129]);
        assertEquals(0L, (long) again[260]);

        // free dates stay as they are
        mass = empty();
        mass[3] = future;
        massivget.model_regim(mass, "Unlim");
        assertEquals(0L, (long) mass[0]);
        // model_regim stores nothing under Unlim.
        assertFalse(help.read_glob("Unlim", "").length() > 0);
    }

    @Test
    public void weekdayColours() {
        // Month 11 goes in as Calendar's zero-based month, and the colour depends only on the
        // weekday the day falls on.
        assertEquals(R.color.Black, massivget.get_weekday(14, 11, 2026)); // Monday
        assertEquals(R.color.Blue1, massivget.get_weekday(12, 11, 2026)); // Saturday
        assertEquals(R.color.Red, massivget.get_weekday(13, 11, 2026));   // Sunday
    }
}
