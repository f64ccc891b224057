/*
 * Robolectric tests that drive the ID_Gorod activity and Dictor against a local HTTP server, which
 * the app reaches through the JVM proxy properties set once per class. Helpic global values are
 * the shared state: Temperatura stays at the sentinel 999 until a feed read writes it, and
 * awaitFeed polls for that change. The tests check the shown text, the saved values, the toasts,
 * and the order of clips recorded in clips.played.
 */
package ru.lorvirio.sutki.troe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.FeedStub;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    static HttpServer feed;

    Application ctx;
    Helpic help;
    Clips clips;
    List<?> greetings;

    @BeforeClass
    public static void startFeed() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        feed = FeedStub.start(0);
        // With these properties set, the app's plain HTTP requests go to the local server, which
        // matches the absolute URL in the request line.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
    }

    @AfterClass
    public static void stopFeed() {
        feed.stop(0);
        // Clearing the properties keeps later test classes in the same JVM from sending requests
        // to a stopped proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true); // the speaker button blinks forever
        clips = new Clips();
        ctx = RuntimeEnvironment.getApplication();
        help = new Helpic(ctx);
        // Any one of the four greetings is accepted as the first clip, so the assertions do not
        // depend on which one is chosen.
        greetings = Clips.of(R.raw.good_moning, R.raw.good_day, R.raw.good_evening, R.raw.good_night);
    }

    // the feed is read on a thread of its own; its result comes on the main looper, whose
    // clock must move for the paused frames
    private void awaitFeed() throws InterruptedException {
        // There are at most 200 rounds of 50 ms, about 10 s. The loop ends quietly on timeout, so
        // a read that never arrives shows up only as a later assertion failure.
        for (int i = 0; i < 200 && help.read_glob("Temperatura", 999) == 999; i++) {
            Thread.sleep(50);
            // The main looper's clock is advanced by the same 50 ms, so that results posted to it
            // run while the choreographer is paused.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void type(ID_Gorod gorod, String id) {
        EditText input = (EditText) gorod.findViewById(R.id.enter_id);
        input.setText(id);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void pickedStationShowsAndSpeaksItsTemperature() throws Exception {
        ID_Gorod gorod = Robolectric.buildActivity(ID_Gorod.class).setup().get();
        String[][] stations = help.vyborkaID();
        int sochi = 0;
        while (!stations[sochi][1].equals("7694")) sochi++;
        shadowOf((ListView) gorod.findViewById(R.id.list)).performItemClick(sochi);
        awaitFeed();

        assertEquals("12 °C", ((TextView) gorod.findViewById(R.id.temperature)).getText().toString());
        assertEquals(" Метео в Сочи", ((TextView) gorod.findViewById(R.id.meteo_station)).getText().toString());
        assertEquals("7694", help.read_glob("ID", ""));
        assertEquals(12, help.read_glob("Temperatura", 999));
        assertTrue(help.read_glob("Temper_is_Good", false));

        gorod.findViewById(R.id.test_audio).performClick();
        // The sentinel is reset after the click, so awaitFeed waits until the temperature is
        // written again.
        help.save_glob("Temperatura", 999);
        awaitFeed();
        // At this point only the first clip has played, and it must be one of the greetings.
        assertEquals(1, clips.played.size());
        assertTrue(greetings.contains(clips.played.get(0)));
    }

    @Test
    public void typedIdMustBeANumberTheFeedKnows() throws Exception {
        ID_Gorod gorod = Robolectric.buildActivity(ID_Gorod.class).setup().get();
        String digitsOnly = "Для ввода ID используйте только цифры";
        // "1" is all digits, so it is saved and no digits toast appears, but the feed yields no
        // temperature for it.
        type(gorod, "1");
        awaitFeed();
        assertEquals("1", ((EditText) gorod.findViewById(R.id.enter_id)).getText().toString());
        assertEquals("1", help.read_glob("ID", ""));
        assertFalse(ShadowToast.showedToast(digitsOnly));
        // The default is true here, so a false result proves the value was written.
        assertFalse(help.read_glob("Temper_is_Good", true));
        assertEquals("Температура не получена от метеостанции", ShadowToast.getTextOfLatestToast());

        // Non-digit input only raises the toast, and the saved ID stays "1".
        type(gorod, "Сочи");
        assertEquals(digitsOnly, ShadowToast.getTextOfLatestToast());
        assertEquals("1", help.read_glob("ID", ""));
    }

    private void speak(int gradus) {
        help.save_glob("Temper_is_Good", true);
        new Dictor(ctx, gradus);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds of looper time let the whole sequence play. The greeting at index 0 is
        // removed, so callers can compare the rest exactly.
        assertTrue(greetings.contains(clips.played.remove(0)));
    }

    @Test
    public void dictorSaysSignNumberAndAgreeingUnit() {
        // 23 gives plus, m20, m3 and "gradusa", and -1 gives minus, m1 and "gradus", so the unit
        // clip follows the last digit.
        speak(23);
        assertEquals(Clips.of(R.raw.temperatura, R.raw.plus, R.raw.m20, R.raw.m3, R.raw.gradusa), clips.played);
        // played keeps growing across calls, so it is cleared between the two runs.
        clips.played.clear();
        speak(-1);
        assertEquals(Clips.of(R.raw.temperatura, R.raw.minus, R.raw.m1, R.raw.gradus), clips.played);
    }
}
