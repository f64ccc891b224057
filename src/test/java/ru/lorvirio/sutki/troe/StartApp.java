/*
 * Prints the start screen for a reader to look at, after one check that Maina starts Unlim_activ.
 * It builds that screen from the same intent and writes the alarm header, mode line, month title,
 * the weekday row and six rows of day cells, then each alarm list row, to standard output.
 */
package ru.lorvirio.sutki.troe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric: the launcher activity Maina, then the main screen that its
 * intent opens, printed as a user sees it. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Maina maina = Robolectric.buildActivity(Maina.class).setup().get();
        Intent next = shadowOf(maina).getNextStartedActivity();
        assertEquals(Unlim_activ.class.getName(), next.getComponent().getClassName());

        // Built from Maina's own intent, so the screen gets what the launcher passes it.
        Unlim_activ main = Robolectric.buildActivity(Unlim_activ.class, next).setup().get();
        StringBuilder screen = new StringBuilder();
        screen.append(text(main, R.id.alarm)).append('\n');
        screen.append(text(main, R.id.str_shedule).trim()).append('\n');
        screen.append("< ").append(text(main, R.id.titl_data)).append(" >\n");
        // Row -1 is the weekday header tev1 to tev7; rows 0 to 5 are the 42 day cells tv00 to
        // tv56, each padded to four characters.
        for (int r = -1; r < 6; r++) {
            for (int c = 0; c < 7; c++) {
                String name = r < 0 ? "tev" + (c + 1) : "tv" + r + c;
                int id = main.getResources().getIdentifier(name, "id", main.getPackageName());
                screen.append(String.format("%4s", text(main, id)));
            }
            screen.append('\n');
        }
        ListView list = (ListView) main.findViewById(R.id.list_alarm);
        for (int i = 0; i < list.getCount(); i++) screen.append(list.getItemAtPosition(i)).append('\n');
        System.out.print(screen);
    }

    private static String text(Unlim_activ a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
