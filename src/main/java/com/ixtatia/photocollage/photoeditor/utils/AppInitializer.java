/*
 * Keeps the base context from attach so that init can store the screen width in
 * DisplayUtils.screenWidth; attach must run before init.
 */
package com.ixtatia.photocollage.photoeditor.utils;

import android.content.Context;

/**
 * App start-up: attach keeps the base context, init reads the screen size from it.
 */
public class AppInitializer {

    private static Context baseContext;

    public static void attach(Context base) {
        baseContext = base;
    }

    public static void init() {
        DisplayUtils.screenWidth = baseContext.getResources().getDisplayMetrics().widthPixels;
    }
}
