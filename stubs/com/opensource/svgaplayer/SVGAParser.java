// Stand-in for SVGAPlayer's SVGAParser (com.opensource.svgaplayer, not served here): loads an
// .svga file from the assets or a URL on a worker thread and hands the entity to the main thread.
// Both forms of the format are read: a zip with movie.spec and PNGs (1.x), and a zlib-deflated
// protobuf MovieEntity (2.x), of which the movie size, frame rate, frame count and images are kept.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {
    public static final Companion Companion = new Companion();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static SVGAParser sharedParser;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static final class Companion {
        private Companion() {
        }

        public SVGAParser shareParser() {
            synchronized (SVGAParser.class) {
                if (sharedParser == null) {
                    sharedParser = new SVGAParser(null);
                }
                return sharedParser;
            }
        }
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        decodeFromAssets(name, callback, null);
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback, PlayCallback playCallback) {
        if (context == null) {
            deliverError(callback);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = context.getAssets().open(name)) {
                    deliver(parse(readAll(in)), callback);
                } catch (Exception e) {
                    deliverError(callback);
                }
            }
        });
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        decodeFromURL(url, callback, null);
    }

    /**
     * Every call opens a new connection and reads the whole file. This stub keeps no cache, unlike
     * SVGAParser, which stores downloaded files and reuses them for the same URL.
     */
    public void decodeFromURL(final URL url, final ParseCompletion callback, PlayCallback playCallback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(20000);
                    try (InputStream in = connection.getInputStream()) {
                        deliver(parse(readAll(in)), callback);
                    }
                } catch (Exception e) {
                    deliverError(callback);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private void deliver(final SVGAVideoEntity entity, final ParseCompletion callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(entity);
                }
            }
        });
    }

    private void deliverError(final ParseCompletion callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static SVGAVideoEntity parse(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
            return parseZip(data);
        }
        return parseMovieEntity(inflate(data));
    }

    private static SVGAVideoEntity parseZip(byte[] data) throws Exception {
        Map<String, Bitmap> images = new LinkedHashMap<>();
        JSONObject spec = null;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                if (name.contains("..")) {
                    continue;
                }
                byte[] bytes = readAll(zip);
                if (name.endsWith("movie.spec")) {
                    spec = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
                } else if (name.endsWith(".png")) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        images.put(name.substring(0, name.length() - 4), bitmap);
                    }
                }
            }
        }
        if (spec == null) {
            throw new IOException("movie.spec missing");
        }
        JSONObject movie = spec.optJSONObject("movie");
        JSONObject viewBox = movie == null ? null : movie.optJSONObject("viewBox");
        float width = viewBox == null ? 0 : (float) viewBox.optDouble("width", 0);
        float height = viewBox == null ? 0 : (float) viewBox.optDouble("height", 0);
        int fps = movie == null ? 20 : movie.optInt("fps", 20);
        int frames = movie == null ? 0 : movie.optInt("frames", 0);
        return new SVGAVideoEntity(width, height, fps, frames, images);
    }

    private static byte[] inflate(byte[] data) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }

    /** MovieEntity: 2 = params (1 viewBoxWidth, 2 viewBoxHeight, 3 fps, 4 frames), 3 = images map. */
    private static SVGAVideoEntity parseMovieEntity(byte[] data) throws IOException {
        ProtoReader reader = new ProtoReader(data, 0, data.length);
        float width = 0;
        float height = 0;
        int fps = 20;
        int frames = 0;
        Map<String, Bitmap> images = new LinkedHashMap<>();
        boolean sawParams = false;
        while (reader.hasMore()) {
            int tag = reader.readVarint32();
            int field = tag >>> 3;
            int wire = tag & 7;
            if (field == 2 && wire == 2) {
                sawParams = true;
                ProtoReader params = reader.readMessage();
                while (params.hasMore()) {
                    int ptag = params.readVarint32();
                    int pfield = ptag >>> 3;
                    int pwire = ptag & 7;
                    if (pfield == 1 && pwire == 5) {
                        width = Float.intBitsToFloat(params.readFixed32());
                    } else if (pfield == 2 && pwire == 5) {
                        height = Float.intBitsToFloat(params.readFixed32());
                    } else if (pfield == 3 && pwire == 0) {
                        fps = params.readVarint32();
                    } else if (pfield == 4 && pwire == 0) {
                        frames = params.readVarint32();
                    } else {
                        params.skip(pwire);
                    }
                }
            } else if (field == 3 && wire == 2) {
                ProtoReader entry = reader.readMessage();
                String key = null;
                byte[] value = null;
                while (entry.hasMore()) {
                    int etag = entry.readVarint32();
                    if ((etag >>> 3) == 1 && (etag & 7) == 2) {
                        key = new String(entry.readBytes(), StandardCharsets.UTF_8);
                    } else if ((etag >>> 3) == 2 && (etag & 7) == 2) {
                        value = entry.readBytes();
                    } else {
                        entry.skip(etag & 7);
                    }
                }
                if (key != null && value != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(value, 0, value.length);
                    if (bitmap != null) {
                        images.put(key, bitmap);
                    }
                }
            } else {
                reader.skip(wire);
            }
        }
        if (!sawParams) {
            throw new IOException("not an SVGA movie");
        }
        return new SVGAVideoEntity(width, height, fps, frames, images);
    }

    private static final class ProtoReader {
        private final byte[] data;
        private int pos;
        private final int end;

        ProtoReader(byte[] data, int start, int end) {
            this.data = data;
            this.pos = start;
            this.end = end;
        }

        boolean hasMore() {
            return pos < end;
        }

        long readVarint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) throw new IOException("truncated varint");
                byte b = data[pos++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) return result;
            }
            throw new IOException("malformed varint");
        }

        int readVarint32() throws IOException {
            return (int) readVarint();
        }

        int readFixed32() throws IOException {
            if (pos + 4 > end) throw new IOException("truncated fixed32");
            int v = (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8 | (data[pos + 2] & 0xff) << 16 | (data[pos + 3] & 0xff) << 24;
            pos += 4;
            return v;
        }

        byte[] readBytes() throws IOException {
            int length = readVarint32();
            if (length < 0 || pos + length > end) throw new IOException("truncated bytes");
            byte[] out = new byte[length];
            System.arraycopy(data, pos, out, 0, length);
            pos += length;
            return out;
        }

        ProtoReader readMessage() throws IOException {
            int length = readVarint32();
            if (length < 0 || pos + length > end) throw new IOException("truncated message");
            ProtoReader sub = new ProtoReader(data, pos, pos + length);
            pos += length;
            return sub;
        }

        void skip(int wire) throws IOException {
            switch (wire) {
                case 0: readVarint(); break;
                case 1: pos += 8; break;
                case 2: readBytes(); break;
                case 5: pos += 4; break;
                default: throw new IOException("unknown wire type " + wire);
            }
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Receives the movie's audio files; this stand-in plays no audio and never calls it. */
    public interface PlayCallback {
        void onPlay(List<File> file);
    }
}
