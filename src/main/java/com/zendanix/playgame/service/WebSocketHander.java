/*
 * Keeps one process-wide websocket connection to the server the application reports, logs in once
 * it opens, and keeps it alive with a heartbeat. start() resets the retry count and opens the
 * socket on a new thread through initSocket, which schedules heartbeatRunnable on mHandler. The
 * heartbeat sends a message every HEART_BEAT_RATE; when a send fails it cancels the socket and
 * calls createSocket again, until reconnectNum passes maxReconnectNum. mWebSocket, reconnectNum
 * and sendTime are shared between the OkHttp listener callbacks and the heartbeat. close() closes
 * the socket and stops the heartbeat chain.
 */
package com.zendanix.playgame.service;

import android.os.Handler;
import android.support.annotation.Nullable;

import basic.common.config.AppInfo;
import basic.common.log.Logger;
import basic.common.util.ClipboardUtil;
import basic.common.widget.application.LXApplication;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketHander {
    private final String TAG = WebSocketHander.class.getSimpleName();
    private static WebSocketHander instantce;
    private String WEBSOCKET_HOST_AND_PORT = "ws://xxx:9501";
    // 心跳间隔
    private static final long HEART_BEAT_RATE = 30 * 1000;
    // 最大重连次数
    private static final int maxReconnectNum = 5;
    /**
     * Set only in onOpen, so it stays null until the first connection opens; after a reconnect it
     * still holds the old, cancelled socket until the new one opens.
     */
    private WebSocket mWebSocket;

    // 最后一次发送时间
    private long sendTime = 0L;
    // 失败重连次数
    private int reconnectNum = 0;

    /**
     * Lazily creates the single instance. The first call must happen on a thread with a Looper,
     * normally the main thread, because the field initializer new Handler() binds mHandler to the
     * calling thread's Looper, and the heartbeat runs there.
     */
    public static WebSocketHander getInstance() {
        if (instantce == null) {
            instantce = new WebSocketHander();
        }
        return instantce;
    }

    /**
     * Resets the retry budget before connecting, so a manual start after close() gets the full
     * maxReconnectNum attempts again.
     */
    public void start() {
        reconnectNum = 0;
        createSocket();
    }

    private void createSocket() {
        new InitSocketThread().start();
    }

    /**
     * Status 1000 is the normal websocket closure code. Removing heartbeatRunnable ends its
     * self-rescheduling chain, so no further heartbeat or reconnect follows.
     */
    public void close() {
        if (mWebSocket != null) {
            mWebSocket.close(1000, null);
            Logger.debug(TAG, "close");
        }

        if (mHandler != null && heartBeatRunnable != null) {
            mHandler.removeCallbacks(heartBeatRunnable);
            Logger.debug(TAG, "删除心跳包的handler");
        }
    }

    // 初始化websocket连接
    private void initSocket() throws UnknownHostException, IOException {
        // Without a configured server nothing is connected and no heartbeat is posted, so no
        // automatic retry happens either.
        if (LXApplication.getInstance().getWsServer() == null) {
            Logger.debug(TAG, "没有获取到IP和端口:");
            return;
        }
        WEBSOCKET_HOST_AND_PORT = "ws://" + LXApplication.getInstance().getWsServer().getIp() + ":" + LXApplication.getInstance().getWsServer().getPort();
        Logger.info(TAG, "WEBSOCKET_HOST_AND_PORT=" + WEBSOCKET_HOST_AND_PORT);
        // A read timeout of 0 disables the timeout, so the client never drops an idle but open
        // socket between heartbeats.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
        Request request = new Request.Builder().url(WEBSOCKET_HOST_AND_PORT).build();
        // newWebSocket connects asynchronously; the listener callbacks arrive on OkHttp threads,
        // not on mHandler's thread.
        okHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                mWebSocket = webSocket;
                // A successful open resets the failure count, so maxReconnectNum limits
                // consecutive failures only.
                reconnectNum = 0;
                if (mWebSocket != null) {
                    // send returns false if the message could not be queued; the result is only
                    // logged.
                    boolean isLogin = mWebSocket.send(webSocketLogin());
                    Logger.debug(TAG, "isLogin:" + isLogin);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);

                Logger.debug(TAG, "OnMessage:" + text.toString());
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                Logger.debug(TAG, "OnMessage:" + bytes.toString());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                Logger.debug(TAG, "onClosing:" + reason.toString());
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                Logger.debug(TAG, "onClosed:" + reason.toString());
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
                super.onFailure(webSocket, t, response);
                Logger.debug(TAG, "onFailure:");
            }
        });
        // Shuts down this client's dispatcher executor; each connection attempt builds its own
        // client, so later attempts are unaffected.
        okHttpClient.dispatcher().executorService().shutdown();
        // 开启心跳检测
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
    }

    /**
     * 子线程中初始化SOCKET
     */
    class InitSocketThread extends Thread {
        /**
         * Runs initSocket off the calling thread and prints and swallows every exception, so a
         * setup that throws neither crashes the app nor reaches the heartbeat scheduling.
         */
        public void run() {
            super.run();
            //连接服务器
            try {
                initSocket();
            } catch (UnknownHostException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private Handler mHandler = new Handler();

    /**
     * 心跳检测
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // sendTime starts at 0, so the first tick always sends; later ticks send only when at
            // least 30 000 ms have passed since the last successful send.
            if (System.currentTimeMillis() - sendTime >= HEART_BEAT_RATE) {
                boolean isSuccess = false;
                if (mWebSocket != null) {
                    isSuccess = mWebSocket.send(webSocketHeart());
                }
                Logger.debug(TAG, "isSuccess:" + isSuccess);
                if (!isSuccess) {  // 没有发送成功，那么就重新连接
                    // Clears any pending heartbeat before reconnecting. Together with the early
                    // return, this leaves running only the fresh chain that the new initSocket
                    // posts.
                    mHandler.removeCallbacks(heartBeatRunnable);

                    if (mWebSocket != null) {
                        mWebSocket.cancel();
                    }
                    reconnectNum++;
                    // Example: with maxReconnectNum 5, the sixth consecutive failed send makes
                    // reconnectNum 6, which stops everything through close() until start() is
                    // called again.
                    if (reconnectNum > maxReconnectNum) { // 重连次数大于最大重连次数
                        close();
                        return;
                    }
                    // 重新连接
                    createSocket();
                    Logger.debug(TAG, "心跳包失效，重新连接reconnectNum=" + reconnectNum);
                    Logger.debug(TAG, "心跳包失效，重新连接" + isSuccess);
                    return;
                }
                sendTime = System.currentTimeMillis();
            }
            // Reposts itself every HEART_BEAT_RATE whether or not this tick sent anything.
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    /**
     * Login message: code 2001 with data.token taken from the application's token2 and
     * data.clientInfo from ClientDataValue, serialized as one JSON string.
     */
    private String webSocketLogin() {
        JsonObject msg = new JsonObject();
        msg.addProperty("code", 2001);
        JsonObject payload = new JsonObject();
        payload.addProperty("token", LXApplication.getInstance().getToken2());
        payload.addProperty("clientInfo", ClientDataValue());
        msg.add("data", payload);
        return msg.toString();
    }

    /**
     * Joins the device id, the app version name and the device model with '|', giving a value such
     * as id|1.0|model.
     */
    public final String ClientDataValue() {
        StringBuilder sb = new StringBuilder();
        sb.append(ClipboardUtil.getDeviceId(LXApplication.getInstance()))
                .append("|").append(AppInfo.getVersionName())
                .append("|").append(ClipboardUtil.getDeviceModel(LXApplication.getInstance()));
        String dataValue = sb.toString();
        Logger.info(TAG, "dataValue=" + dataValue);
        return dataValue;
    }

    /**
     * Heartbeat message: code 1001 with a fixed data.msg text, rebuilt on each tick.
     */
    private String webSocketHeart() {
        JsonObject msg = new JsonObject();
        msg.addProperty("code", 1001);
        JsonObject payload = new JsonObject();
        payload.addProperty("msg", "心跳包");
        msg.add("data", payload);
        return msg.toString();
    }


}
