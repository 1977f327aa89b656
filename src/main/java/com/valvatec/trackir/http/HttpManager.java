/*
 * Sends the app's HTTP calls to the camera over a single shared OkHttpClient. getInstance lazily
 * creates the one HttpManager. doGet and sendCompensationMode both enqueue their requests, so
 * callers see results only through callbacks.
 */
package com.valvatec.trackir.http;

import android.util.Log;

import com.google.gson.Gson;
import com.valvatec.trackir.bean.CompensationModeBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's requests to the camera, all through one OkHttpClient.
 */
public class HttpManager {
    private static final String TAG = "HttpManager";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * The camera's names of the compensation modes 0, 1 and 2.
     */
    private static final String[] COMPENSATION_MODES = {"auto", "scene", "shutter"};

    private static HttpManager sInstance;
    private final OkHttpClient mClient = new OkHttpClient();

    /**
     * Synchronized so two threads calling it for the first time still get the same instance and
     * share one client.
     */
    public static synchronized HttpManager getInstance() {
        if (sInstance == null) {
            sInstance = new HttpManager();
        }
        return sInstance;
    }

    public void doGet(String url, Callback callback) {
        // enqueue returns at once, and OkHttp runs the callback on its own background thread, not
        // the main thread.
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /**
     * Sends the mode to the camera; a failure is only logged.
     */
    public void sendCompensationMode(String url, int mode) {
        // mode must be 0, 1 or 2, or the array lookup throws before any request is made; mode 1,
        // for example, sends {"value":"scene"}.
        String json = new Gson().toJson(new CompensationModeBean(COMPENSATION_MODES[mode]));
        Request request = new Request.Builder().url(url).put(RequestBody.create(JSON, json)).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "sendCompensationMode: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    Log.e(TAG, "sendCompensationMode: HTTP " + response.code());
                }
                // Closing the response frees its connection for reuse, after both success and
                // error codes.
                response.close();
            }
        });
    }
}
