/*
 * Wraps a Uri as a DataSource2 and hands it to MediaPlayer.setDataSource. Equality and hashing
 * follow the Uri, so two sources for an equal Uri compare equal.
 */
package mediasource;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Uri based DataSource for MediaPlayer.
 */
public class UriDataSource implements DataSource2 {

    private Uri uri;

    public UriDataSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void applyDataSource(Context context, MediaPlayer player) throws IOException {
        player.setDataSource(context,uri);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof UriDataSource) {
            Uri otherUri = ((UriDataSource) o).uri;
            // Two null uris are equal through this identity check, while exactly one null yields
            // false.
            if (uri == otherUri) {
                return true;
            }
            if (uri != null && otherUri != null) {
                return uri.equals(otherUri);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes a null uri as 0, which is consistent with two null uris being equal.
        return uri != null ? uri.hashCode() : 0;
    }
}
