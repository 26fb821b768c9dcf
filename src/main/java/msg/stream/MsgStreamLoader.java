/*
 * Connects message objects to Glide by building one fetcher per request, keyed on the message URL.
 * The factory shares one model cache of up to 500 entries with every loader it builds. As a
 * result, later loads of a matching message reuse the first cached instance, along with any
 * download URL a fetcher stored in it.
 */
package msg.stream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.telbetia.sr.mobile.controller.group.MsgInfo;

import java.io.InputStream;

public class MsgStreamLoader implements ModelLoader<MsgInfo, InputStream> {

    private final ModelCache<MsgInfo, MsgInfo> cache;

    public MsgStreamLoader() {
        this(null);
    }

    public MsgStreamLoader(ModelCache<MsgInfo, MsgInfo> cache) {
        this.cache = cache;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull MsgInfo msgInfo, int width, int height,
                                               @NonNull Options options) {
        // Width and height are fixed at 0 so the cache ignores the requested size; without a
        // cache, the given message is used directly.
        MsgInfo info = cache != null ? cache.get(msgInfo, 0, 0) : msgInfo;
        if (cache != null && info == null) {
            cache.put(msgInfo, 0, 0, msgInfo);
            info = msgInfo;
        }
        // The cache key is the message URL alone, so a newly resolved download URL does not change
        // which cached image matches.
        return new LoadData<InputStream>(new ObjectKey(msgInfo.getMsgUrl()), new MsgStreamFetcher(info));
    }

    @Override
    public boolean handles(@NonNull MsgInfo o) {
        // Accepts every message; the fetcher fails the load itself when the message URL is empty.
        return true;
    }

    public static class MsgStreamLoaderFactory implements ModelLoaderFactory<MsgInfo, InputStream> {

        private final ModelCache<MsgInfo, MsgInfo> modelCache = new ModelCache<>(500);

        @NonNull
        @Override
        public ModelLoader<MsgInfo, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new MsgStreamLoader(modelCache);
        }

        @Override
        public void teardown() {

        }
    }
}
