package ru.lorvirio.sutki.troe;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Host setting for MediaPlayer under Robolectric: every clip is known (1 s long), and the clips
 * that the app asks to play are recorded in order.
 */
class Clips {

    final List<DataSource> played = new ArrayList<>();

    Clips() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    // MediaPlayer.create(context, raw) names its source so under Robolectric
    static List<DataSource> of(int... raws) {
        List<DataSource> clips = new ArrayList<>();
        for (int raw : raws) {
            clips.add(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw));
        }
        return clips;
    }
}
