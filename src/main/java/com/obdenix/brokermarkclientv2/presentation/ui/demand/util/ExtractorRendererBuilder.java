/*
 * Reads a video's width, height and rotation with MediaMetadataRetriever on a new background
 * thread, then hands the result to CustomPlayer on the main thread. http and https sources are
 * opened by URL with a User-Agent header, and any other scheme through the Context. A volatile
 * canceled flag is cleared at the start of each build and set by cancel. It is checked on the main
 * thread, so a build cancelled before delivery reports nothing.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.util.HashMap;

/**
 * 从文件或网络地址读视频：在后台读出画面宽高和旋转角度，再交给 CustomPlayer 准备播放
 */
public class ExtractorRendererBuilder implements CustomPlayer.RendererBuilder {
    private final Context context;
    private final String userAgent;
    private final Uri uri;
    private volatile boolean canceled;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void buildRenderers(final CustomPlayer player) {
        canceled = false;
        // The handler is bound to the main looper, so the player callbacks run on the UI thread
        // rather than on the worker thread.
        final android.os.Handler handler = new android.os.Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int width = 0;
                int height = 0;
                int rotation = 0;
                Exception error = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    String scheme = uri.getScheme();
                    // The scheme comparison is case-sensitive, so only lowercase http and https
                    // take the header branch.
                    if ("http".equals(scheme) || "https".equals(scheme)) {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("User-Agent", userAgent);
                        retriever.setDataSource(uri.toString(), headers);
                    } else {
                        retriever.setDataSource(context, uri);
                    }
                    // Missing or non-numeric metadata becomes 0 through parse, so a file without a
                    // video track yields 0x0 rather than an error.
                    width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                } catch (Exception e) {
                    // Any failure while opening or reading is kept and later reported through
                    // onRenderersError, and values read before it are not delivered.
                    error = e;
                } finally {
                    try {
                        // The retriever is released whether or not reading failed, and an
                        // exception from release is ignored so it can't replace the result.
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                // Final copies let the posted Runnable capture the values.
                final int w = width;
                final int h = height;
                final int r = rotation;
                final Exception e = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is read when the posted task runs, so a cancel after reading
                        // finished but before delivery still suppresses the callback.
                        if (canceled) {
                            return;
                        }
                        if (e != null) {
                            player.onRenderersError(e);
                        } else {
                            player.onRenderers(w, h, r);
                        }
                    }
                });
            }
        }).start();
    }

    private static int parse(String value) {
        try {
            // "1280" gives 1280, while null or "abc" gives 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void cancel() {
        canceled = true;
    }
}
