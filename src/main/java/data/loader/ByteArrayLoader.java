/*
 * Image-loading model loader for in-memory byte arrays. Each loader pairs a converter that turns
 * the array into the target data type with a fetcher that delivers the result. One factory
 * produces ByteBuffer data and the other produces InputStream data.
 */
package data.loader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import fetcher.DataFetcher;
import key.ObjectKey;
import options.Options;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteArrayLoader<Data> implements ModelLoader<byte[], Data> {
    public final ByteArrayConverter<Data> converter;

    public ByteArrayLoader(ByteArrayConverter<Data> converter) {
        this.converter = converter;
    }

    @Override
    public boolean handles(byte[] model) {
        // Every byte array is accepted, whatever its contents or length.
        return true;
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(byte[] model, int width, int height, Options options) {
        // The cache key is built from the array itself, and the fetcher converts that same array
        // when the data is requested.
        return new ModelLoader.LoadData<>(new ObjectKey(model), new ByteArrayFetcher<>(model, converter));
    }

    public interface ByteArrayConverter<Data> {
        Data convert(byte[] bytes);

        Class<Data> getDataClass();
    }

    public static class ByteArrayFetcher<Data> implements DataFetcher<Data> {
        public final ByteArrayConverter<Data> converter;
        public final byte[] bytes;

        public ByteArrayFetcher(byte[] model, ByteArrayConverter<Data> converter) {
            this.bytes = model;
            this.converter = converter;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super Data> callback) {
            // The conversion runs on the calling thread, and the callback fires before loadData
            // returns.
            callback.onDataReady(this.converter.convert(this.bytes));
        }

        /**
         * The data is built in memory and nothing is held open, so there is nothing to release.
         */
        @Override
        public void cleanup() {
        }

        /**
         * Loading finishes inside loadData, so there is no pending work to stop.
         */
        @Override
        public void cancel() {
        }

        @Override
        public Class<Data> getDataClass() {
            return this.converter.getDataClass();
        }

        @Override
        public DataSource getDataSource() {
            // Reported as local data, since the bytes are already in memory.
            return DataSource.LOCAL;
        }
    }

    public static class ByteBufferFactory implements ModelLoaderFactory<byte[], ByteBuffer> {
        @Override
        public ModelLoader<byte[], ByteBuffer> build(ModelLoaderRegistry multiFactory) {
            return new ByteArrayLoader<>(new ByteArrayConverter<ByteBuffer>() {
                @Override
                public Class<ByteBuffer> getDataClass() {
                    return ByteBuffer.class;
                }

                @Override
                public ByteBuffer convert(byte[] bytes) {
                    // ByteBuffer.wrap shares the array and does not copy it, so later changes to
                    // the array show in the buffer.
                    return ByteBuffer.wrap(bytes);
                }
            });
        }
    }

    public static class InputStreamFactory implements ModelLoaderFactory<byte[], InputStream> {
        @Override
        public ModelLoader<byte[], InputStream> build(ModelLoaderRegistry multiFactory) {
            return new ByteArrayLoader<>(new ByteArrayConverter<InputStream>() {
                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }

                @Override
                public InputStream convert(byte[] bytes) {
                    // The stream reads straight from the array and needs no closing to free
                    // resources.
                    return new ByteArrayInputStream(bytes);
                }
            });
        }
    }
}
