/*
 * Checks Shedule: opened with Sut22 stored, it checks that mode's radio button, and a tap on
 * another button stores Unlim at once and starts Unlim_activ.
 */
package ru.lorvirio.sutki.troe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SheduleTest {

    @Test
    public void checksStoredModeAndSavesTappedOne() {
        Helpic help = new Helpic(RuntimeEnvironment.getApplication());
        help.save_glob("Alarm_Regim", "Sut22");
        Shedule shedule = Robolectric.buildActivity(Shedule.class).setup().get();
        assertTrue(((RadioButton) shedule.findViewById(R.id.sutki2_2)).isChecked());

        // The tap both saves the mode and starts the next screen, with no separate confirm step.
        shedule.findViewById(R.id.randoom).performClick();
        assertEquals("Unlim", help.read_glob("Alarm_Regim", ""));
        assertEquals(Unlim_activ.class.getName(), shadowOf(shedule).getNextStartedActivity().getComponent().getClassName());
    }
}
