/*
 * Turns string models into Uris and passes them to a Uri loader for the same data type. A null or
 * empty string, or a Uri the inner loader does not handle, yields null load data. The factories
 * get the inner loader from the registry.
 */
package data.loader;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import options.Options;

import java.io.File;
import java.io.InputStream;

public class UriLoader<Data> implements ModelLoader {
    public final ModelLoader<Uri, Data> uriLoader;

    public UriLoader(ModelLoader<Uri, Data> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public boolean handles(Object model) {
        // Accepts every model here; the real check happens in buildLoadData against the inner
        // loader.
        return true;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        Uri uri;
        // A model that is not a String throws ClassCastException.
        String model1 = (String) model;
        if (TextUtils.isEmpty(model1)) {
            uri = null;
        } else if (model1.charAt(0) == '/') {
            uri = Uri.fromFile(new File(model1));
        } else {
            uri = Uri.parse(model1);
            String scheme = uri.getScheme();
            // Strings without a scheme are treated as file paths
            if (scheme == null) {
                uri = Uri.fromFile(new File(model1));
            }
        }
        // Returns null instead of delegating when there is no Uri or the inner loader rejects it.
        if (uri == null || !this.uriLoader.handles(uri)) {
            return null;
        }
        return this.uriLoader.buildLoadData(uri, width, height, options);
    }

    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<String, AssetFileDescriptor> {
        @Override
        public ModelLoader<String, AssetFileDescriptor> build(ModelLoaderRegistry multiFactory) {
            // Each factory asks the registry for the loader from Uri to its own data type and
            // wraps it.
            return new UriLoader<>(multiFactory.build(Uri.class, AssetFileDescriptor.class));
        }
    }

    public static class ParcelFileDescriptorFactory implements ModelLoaderFactory<String, ParcelFileDescriptor> {
        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(ModelLoaderRegistry multiFactory) {
            return new UriLoader<>(multiFactory.build(Uri.class, ParcelFileDescriptor.class));
        }
    }

    public static class StreamFactory implements ModelLoaderFactory<String, InputStream> {
        @Override
        public ModelLoader<String, InputStream> build(ModelLoaderRegistry multiFactory) {
            return new UriLoader<>(multiFactory.build(Uri.class, InputStream.class));
        }
    }
}
