/*
 * Application subclass, with multidex support, that keeps itself in a static field for code that
 * has no Context and runs app-wide setup: AppInitializer.attach with the base context first, then
 * AppInitializer.init and FilterItem.copyAssetFilters in onCreate.
 */
package com.ixtatia.photocollage.photoeditor.app;

import android.content.Context;

import com.ixtatia.photocollage.photoeditor.app.data.FilterItem;
import com.ixtatia.photocollage.photoeditor.utils.AppInitializer;

public class CollageApp extends android.support.multidex.MultiDexApplication {

    private static Context appContext;//上下文
    int flag = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        flag = 1;
        // getAppContext returns null until this line runs, so callers must not use it before
        // onCreate.
        appContext = this;

        AppInitializer.init();
        flag = 1;

        FilterItem.copyAssetFilters();
        flag = 1;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        flag = 1;

        if (base != null) {
            AppInitializer.attach(base);
            flag = 1;
        }
        flag = 1;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
