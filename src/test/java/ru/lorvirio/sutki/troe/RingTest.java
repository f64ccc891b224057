/*
 * Drives the ring path under Robolectric. Receiv's broadcast opens Stop_mp_new, which plays
 * through a static player that the tests inspect, and stopka stops it. Clips records every clip
 * MediaPlayer opens, so the tests compare what played against raw resources. Every test starts in
 * Sut13, and the ringing tests set PLAY to ON first; with PLAY OFF, Receiv opens no screen and
 * ring returns null.
 */
package ru.lorvirio.sutki.troe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.format.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RingTest {

    Application ctx;
    Helpic help;
    Clips clips;

    @Before
    public void setUp() {
        // Created first, so the media info provider is in place before any player is made.
        clips = new Clips();
        ctx = RuntimeEnvironment.getApplication();
        help = new Helpic(ctx);
        help.save_glob("Alarm_Regim", "Sut13");
    }

    // the alarm's broadcast; returns the screen it opens, or null
    private ActivityController<Stop_mp_new> ring() {
        // Cleared, so a screen started by an earlier step is not taken for this ring's.
        shadowOf(ctx).clearNextStartedActivities();
        new Receiv().onReceive(ctx, new Intent(ctx, Receiv.class));
        Intent next = shadowOf(ctx).getNextStartedActivity();
        // setup runs create, start and resume, so playback has begun by the time it returns.
        return next == null ? null : Robolectric.buildActivity(Stop_mp_new.class, next).setup();
    }

    @Test
    public void ringPlaysIsRecordedAndStops() {
        help.save_glob("PLAY", "ON");
        Stop_mp_new stop = ring().get();
        assertTrue(Stop_mp_new.player.isPlaying());
        // With no melody chosen, the robot clip is what plays.
        assertEquals(Clips.of(R.raw.robot), clips.played);
        MassivGet massivget = new MassivGet(ctx);
        // The ring leaves a positive alarm stored under the key OldSut13.
        assertTrue(massivget.get_alarmMillis(massivget.long_old_regim("OldSut13")) > 0);

        // stopka nulls the static player and finishes the screen.
        stop.stopka(null);
        assertNull(Stop_mp_new.player);
        assertTrue(stop.isFinishing());

        // the screen opened again with no ring pending stays silent
        Robolectric.buildActivity(Stop_mp_new.class).setup();
        assertNull(Stop_mp_new.player);
    }

    @Test
    public void melodyThatCannotBeOpenedRingsTheRobot() {
        // Opening the chosen melody throws IOException, and the ring falls back to the robot clip.
        Clips.chooseMissingMelody(ctx);
        help.save_glob("PLAY", "ON");
        ring();
        assertTrue(Stop_mp_new.player.isPlaying());
        assertEquals(Clips.of(R.raw.robot), clips.played);
    }

    @Test
    public void ringSetsTheSeriesNextAlarmWithNoWidgetPlaced() throws Exception {
        help.save_glob("Alarm_Regim", "Sut10");
        help.save_glob("PLAY", "ON");
        MassivGet massivget = new MassivGet(ctx);
        // 1.5 s ahead, so the seed is still in the future when korrekt runs and has passed after
        // the 2 s sleep, when the ring comes.
        long moment = System.currentTimeMillis() + 1500;
        // Builds the Sut10 series from the seed; its next step is one day later.
        massivget.model_regim(massivget.add_longSD(massivget.long_alarmsSD("Sut10"), moment, "Sut10"), "Sut10");
        new Korrector(ctx).korrekt();
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        assertEquals(moment, shadowOf(am).getNextScheduledAlarm().getTriggerAtMs());
        Thread.sleep(2000);

        ring().get().stopka(null);
        // After stopka, the next scheduled alarm is the series' second moment, a day after the
        // first.
        assertEquals(moment + DateUtils.DAY_IN_MILLIS, shadowOf(am).peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void turnDuringTheRingKeepsTheMelody() {
        help.save_glob("PLAY", "ON");
        ActivityController<Stop_mp_new> ringing = ring();
        Configuration land = new Configuration(ctx.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotation recreates the activity, and the static player keeps playing through it.
        ringing.configurationChange(land);
        assertTrue(Stop_mp_new.player.isPlaying());
    }

    @Test
    public void oneTimeRingRemovesTheNotificationWithRepitNeverSet() {
        help.save_glob("PLAY", "ON");
        help.save_glob("notific", true);
        // Fires the notification alarm first, so there is a notification with id 95 for the ring
        // to remove.
        new Receiv_Notific().onReceive(ctx, new Intent());
        ring();
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(95));
    }

    @Test
    public void notificationStopsTheComingRing() {
        help.save_glob("PLAY", "ON");
        help.save_glob("notific", true);
        new Receiv_Notific().onReceive(ctx, new Intent());
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(95);
        assertEquals("STOP ALARM", shadowOf(n).getContentText());

        // The notification's tap intent opens Stop_mp_new without any clip playing; stopka there
        // sets PLAY to OFF, so the following ring opens no screen.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        Stop_mp_new stop = Robolectric.buildActivity(Stop_mp_new.class, open).setup().get();
        assertTrue(clips.played.isEmpty());
        stop.stopka(null);
        assertEquals("OFF", help.read_glob("PLAY", ""));
        assertNull(ring());
    }

    @Test
    public void notificationOffKeepsTheSettingBoolean() {
        help.save_glob("notific", false);
        new Receiv_Notific().onReceive(ctx, new Intent());
        // With notific false, the receiver posts nothing and the value still reads back as a
        // boolean.
        assertFalse(help.read_glob("notific", true));
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void unstoppedRingRepeatsTheSirenCountTimes() {
        help.save_glob("PLAY", "ON");
        // Repit on makes the ring set the repeating Receiv_2 alarm; Count_Repit is saved after the
        // ring, so 2 replaces the value the ring stored.
        help.save_glob("Repit", "Yes repit");
        ring();
        help.save_glob("Count_Repit", "2");
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
        // the repeating alarm's broadcasts
        for (int i = 0; i < 2; i++) {
            ctx.sendBroadcast(new Intent(ctx, Receiv_2.class));
            // idle delivers each broadcast on the main looper before the next is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two sirens after the robot clip: the count goes 2, 1, 0, and at 0 Receiv_2 cancels its
        // own repeating alarm, so none is left.
        assertEquals(Clips.of(R.raw.robot, R.raw.siren, R.raw.siren), clips.played);
        assertEquals("0", help.read_glob("Count_Repit", ""));
        assertNull(shadowOf(am).getNextScheduledAlarm());
    }

    @Test
    public void dictorSpeaksAfterTheMelody() {
        help.save_glob("PLAY", "ON");
        help.save_glob("Dictor", true);
        help.save_glob("Temper_is_Good", true);
        help.save_glob("Temperatura", 5);
        ring();
        // 1.5 s lets the 1 s melody end, so the next clip starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // the melody, then the greeting that Dictor starts with
        assertEquals(2, clips.played.size());
        assertTrue(Clips.of(R.raw.good_moning, R.raw.good_day, R.raw.good_evening, R.raw.good_night)
                .contains(clips.played.get(1)));
    }
}
