/*
 * Keeps a single HttpProxyCacheServer on the App instance, built on the first getProxy call and
 * returned unchanged on every later call.
 */
package com.mirenor.android;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class App extends Application {
    private HttpProxyCacheServer proxy;
    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast throws ClassCastException unless the application class is App.
        App app = (App) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }
    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }
}
