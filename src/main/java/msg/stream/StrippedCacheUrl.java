/*
 * Makes Glide key its cache on the URL without the query string, so a?x=1 and a?x=2 share the
 * entry a.
 */
package msg.stream;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.Preconditions;

public class StrippedCacheUrl extends GlideUrl {

    private String originalUrl;

    public StrippedCacheUrl(String url) {
        super(url);
        // Throws on a null or empty URL.
        originalUrl = Preconditions.checkNotEmpty(url);
    }

    @Override
    public String getCacheKey() {
        return originalUrl.contains("?") ?
                originalUrl.substring(0, originalUrl.indexOf("?")) :
                originalUrl;
    }
}
