/*
 * Launches the app through AppDriver as a phone's launcher would, lets it settle, and saves the
 * first screen to target/screens/start.png, printing the activity's class and the image path.
 */
package com.ixtatia.photocollage.photoeditor;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (see README): runs the app as a phone's launcher does and writes the first screen to a
 * PNG. With -Dphotos=DIR the photos of DIR are first put into the emulated DCIM/Camera.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String photos = System.getProperty("photos");
        // An empty property is treated like an unset one.
        if (photos != null && !photos.isEmpty()) {
            AppDriver.copyPhotos(new File(photos), "DCIM/Camera");
        }
        Activity activity = AppDriver.launch();
        // Settling first lets background loads draw before the picture is taken.
        AppDriver.settle();
        File png = AppDriver.shot(activity, "start");
        System.out.println("Started " + activity.getClass().getName());
        System.out.println("Screen: " + png);
    }
}
