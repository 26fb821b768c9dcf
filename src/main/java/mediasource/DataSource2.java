package mediasource;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Defines opaque datasources for MediaPlayer. Implementations of this class
 * would assign datasource types to the MediaPlayer.
 */
public interface DataSource2 {

    /**
     * Applies the datasource to the MediaPlayer.
     */
    void applyDataSource(Context context, MediaPlayer player) throws IOException;

}
