/*
 * Checks the Setting screen through its views: the language dialog, check boxes saving their keys,
 * the label and preview for a chosen melody that can't be opened, and the volume dialog. Every
 * test starts from a freshly built Setting, with every clip faked as 1 s long and the music stream
 * at level 7.
 */
package ru.lorvirio.sutki.troe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    Helpic help;
    Setting setting;

    @Before
    public void setUp() {
        // Every clip opens as 1 s long, so players can be created and started.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowChoreographer.setPaused(true); // the star blinks forever: frames only as time moves
        help = new Helpic(RuntimeEnvironment.getApplication());
        // the phone's own level
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        setting = Robolectric.buildActivity(Setting.class).setup().get();
    }

    @Test
    public void languageSwitchRelabelsScreen() {
        // English is the starting language, so the title shows its English text.
        assertEquals(" Settings", ((TextView) setting.findViewById(R.id.setting)).getText().toString());
        setting.findViewById(R.id.language).performClick();
        // Item 0 of the language dialog is Russian, and the title is relabelled at once.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("Russian", help.read_glob("Language", ""));
        assertEquals("Установки", ((TextView) setting.findViewById(R.id.setting)).getText().toString());
    }

    @Test
    public void checkboxSavesItsKey() {
        // One click checks a box that starts unchecked and saves its key.
        setting.findViewById(R.id.notific1).performClick();
        assertTrue(help.read_glob("notific", false));
        setting.findViewById(R.id.secondalarm_box).performClick();
        assertEquals("Yes repit", help.read_glob("Repit", ""));
    }

    @Test
    public void melodyThatCannotBeOpenedShowsAndPreviewsTheRobot() {
        Clips.chooseMissingMelody(setting);
        // Rebuilt so that onCreate reads the missing melody saved just before.
        setting = Robolectric.buildActivity(Setting.class).setup().get();
        assertEquals(help.get_fraza(136), ((TextView) setting.findViewById(R.id.name_melody)).getText().toString());
        setting.findViewById(R.id.volume).performClick();
        // The preview plays the robot clip instead of failing.
        assertTrue(Setting.player.isPlaying());
    }

    @Test
    public void volumeDialogOkSavesNewvol() {
        setting.findViewById(R.id.volume).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) shadowOf(dialog).getView()).setProgress(3);
        // The label follows the bar while the dialog is open, before any button is pressed.
        assertEquals("20 %", ((TextView) setting.findViewById(R.id.volume)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One second of main looper time lets the positive button's work finish before NEWVOL is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 2015 is only the default for the read, so getting 3 shows the value was saved.
        assertEquals(3, help.read_glob("NEWVOL", 2015));
    }

    @Test
    public void volumeDialogClosedWithoutOkKeepsThePhonesLevel() {
        AudioManager am = (AudioManager) setting.getSystemService(Context.AUDIO_SERVICE);
        int phone = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        TextView label = (TextView) setting.findViewById(R.id.volume);
        String shown = label.getText().toString();
        // Both ways of leaving without OK: the negative button first, then a touch outside the
        // dialog at -100, -100.
        for (boolean outside : new boolean[] { false, true }) {
            label.performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((SeekBar) shadowOf(dialog).getView()).setProgress(3);
            if (outside) {
                long t = SystemClock.uptimeMillis();
                dialog.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, -100, -100, 0));
            } else {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
            // the cancel message waits behind the frame that the closing dialog asks for
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The label returns to what it showed before, and the phone's music level is left
            // unchanged.
            assertEquals(shown, label.getText().toString());
            assertEquals(phone, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }
}
