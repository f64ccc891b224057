package ru.lorvirio.sutki.troe;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Host setting for MediaPlayer under Robolectric: every clip is known (1 s long), and the clips
 * that the app asks to play are recorded in order.
 */
class Clips {

    final List<DataSource> played = new ArrayList<>();

    Clips() {
        // Called for every source opened, so no clip is ever unknown. Each clip counts as 1000 ms
        // long and is prepared with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    // a chosen melody that can no longer be opened, as after it was deleted from the phone
    static void chooseMissingMelody(Context ctx) {
        Uri gone = Uri.parse("content://media/external/audio/media/404");
        // Opening this one source throws IOException. Any other source opens as usual.
        ShadowMediaPlayer.addException(DataSource.toDataSource(ctx, gone), new IOException());
        Helpic help = new Helpic(ctx);
        help.save_glob("Rington", "Yes ringtone");
        help.save_glob("Melodia", gone.toString());
    }

    // MediaPlayer.create(context, raw) names its source so under Robolectric
    static List<DataSource> of(int... raws) {
        List<DataSource> clips = new ArrayList<>();
        for (int raw : raws) {
            // The raw id goes into the uri as a decimal number.
            clips.add(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw));
        }
        return clips;
    }
}
