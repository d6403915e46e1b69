package com.baidu.recorder.api;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the Baidu live recorder's LiveSessionHW (hardware-encoded live session). It encodes
 * and sends nothing: opening the URL connects to the stream server's port (1935 unless the URL
 * names one) and keeps that connection until the session stops; no bytes are sent, so the measured
 * rates are 0.
 */
public class LiveSessionHW extends LiveSession {

    private static final int RTMP_PORT = 1935;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private Socket connection;

    public LiveSessionHW(Context context, LiveConfig config) {
        super(context, config);
    }

    @Override
    protected void initialize() {
    }

    @Override
    protected boolean openUrl(String rtmpUrl) {
        Uri uri = Uri.parse(rtmpUrl);
        if (uri.getHost() == null) {
            return false;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : RTMP_PORT),
                    CONNECT_TIMEOUT_MS);
            connection = socket;
            return true;
        } catch (IOException e) {
            closeQuietly(socket);
            return false;
        }
    }

    @Override
    protected void startCapture() {
        videoDevice.setStartTime(System.nanoTime());
    }

    @Override
    protected void releaseResources() {
        closeQuietly(connection);
        connection = null;
    }

    @Override
    public double getCurrentUploadBandwidthKbps() {
        return 0;
    }

    @Override
    protected double getEstimatedBandwidthKbps() {
        return 0;
    }

    @Override
    protected double getCurrentBitrateKbps() {
        return 0;
    }

    @Override
    protected void applyBitrate(int bitrateKbps) {
    }

    private static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
