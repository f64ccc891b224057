/*
 * Robolectric test of the Widget provider. It creates widgets through the shadow AppWidgetManager
 * and checks that the two text views show the saved Time_Vidget and Date_Vidget values. It also
 * checks that the icon switches when Time_Vidget is empty. The nested shadow passes provider-wide
 * updates to every widget of that provider, so views created earlier change as well.
 */
package ru.lorvirio.sutki.troe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.ShadowWidgetManager.class)
public class WidgetTest {

    /**
     * Robolectric's AppWidgetManager drops an update addressed to a provider: the host hands it to
     * the provider's widgets, as a launcher does.
     */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // getAppWidgetIds(provider) yields every ID of that provider, so the update reaches
            // each view that getViewFor returns.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private View widget() {
        Context ctx = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(ctx));
        // Each call creates a new widget, and this runs the provider's update, so it reads
        // whatever Helpic holds at that moment.
        return manager.getViewFor(manager.createWidget(Widget.class, R.layout.widget));
    }

    private int icon(View w) {
        // getCreatedFromResId reveals which drawable resource the provider set on the image view.
        return shadowOf(((ImageView) w.findViewById(R.id.tictac)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsNextAlarmAndIconByIt() {
        Helpic help = new Helpic(RuntimeEnvironment.getApplication());
        help.save_glob("Time_Vidget", "07:45");
        help.save_glob("Date_Vidget", "24.12");
        View w = widget();
        assertEquals("07:45", ((TextView) w.findViewById(R.id.tv2)).getText().toString());
        assertEquals("24.12", ((TextView) w.findViewById(R.id.tv1)).getText().toString());
        assertEquals(R.drawable.ab28, icon(w));

        // no alarm: every widget of the app turns to the other icon
        help.save_glob("Time_Vidget", "");
        // The new widget is made only to trigger an update. The assertion checks the earlier w,
        // which changes only through the shadow's forwarding.
        widget();
        assertEquals(R.drawable.ab28blu, icon(w));

        // a broadcast named by class alone, with no action, changes nothing
        new Widget().onReceive(w.getContext(), new Intent(w.getContext(), Widget.class));
        assertEquals(R.drawable.ab28blu, icon(w));
    }
}
