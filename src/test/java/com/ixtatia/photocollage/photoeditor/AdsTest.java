/*
 * Drives the app under Robolectric as a user would and reads the ads off the screen. An ad slot
 * counts as filled when the first child of its ad_layout is a TextView with the expected text.
 * Interstitials are counted from log lines under one tag. Those counts are cumulative over a test,
 * so each check on interstitials() includes every earlier transition.
 */
package com.ixtatia.photocollage.photoeditor;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtatia.photocollage.photoeditor.app.PhotoSaveCompleteActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Banners in the gallery and the editor, native ads on the save-complete and the two exit screens,
 * and an interstitial at each transition that asks for one, as a user meets them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void adsAlongTheWay() throws Exception {
        // Photos go into DCIM/Camera before launch so the gallery has cells to tap.
        AppDriver.copyPhotos(FiltersTest.photos(tmp), "DCIM/Camera");
        Activity gallery = AppDriver.openGallery();
        // The banner fills from work off the main thread, so the check polls instead of reading
        // once.
        assertTrue(AppDriver.waitFor(() -> "Ad".equals(ad(gallery))));
        AppDriver.shot(gallery, "gallery_ad");

        AppDriver.tapPhotos(AppDriver.cameraGrid(gallery), 2);
        gallery.findViewById(R.id.collage_start).performClick();
        Activity editor = AppDriver.follow(gallery);
        AppDriver.settle();
        // The editor's banner reads "Ad" like the gallery's; the native ads further on read
        // "Advertisement".
        assertEquals("Ad", ad(editor));
        // One interstitial so far, from the gallery-to-editor transition.
        assertEquals(1, interstitials());

        editor.findViewById(R.id.edit_confirm).performClick();
        // The queue of started intents is the app's: the gallery's permission request lies below.
        assertTrue(AppDriver.waitFor(() -> shadowOf(editor).peekNextStartedActivity().getComponent() != null));
        Activity saved = AppDriver.follow(editor);
        AppDriver.settle();
        assertEquals("Advertisement", ad(saved));
        // Saving adds the second.
        assertEquals(2, interstitials());
        AppDriver.shot(saved, "save_complete");
        saved.findViewById(R.id.continueBT).performClick();
        AppDriver.returnResult(editor, saved);
        // The editor's finishing is checked only after the save screen's result has reached it.
        assertTrue(editor.isFinishing());

        // Back on the gallery opens the first exit screen; its yes button opens the second.
        gallery.onBackPressed();
        Activity exit = AppDriver.follow(gallery);
        assertEquals("Advertisement", ad(exit));
        exit.findViewById(R.id.yes).performClick();
        Activity confirm = AppDriver.follow(exit);
        assertEquals("Advertisement", ad(confirm));
        // The two exit screens bring the total from 2 to 4.
        assertEquals(4, interstitials());
    }

    /** A save-complete screen that the system destroys (no back, no continue) takes no ad that loads after. */
    @Test
    public void destroyedSaveScreenTakesNoLateAd() {
        // Only created, never resumed, so the destroy that follows is the only thing that ends the
        // screen.
        ActivityController<PhotoSaveCompleteActivity> screen = Robolectric.buildActivity(PhotoSaveCompleteActivity.class).create();
        // The layout is taken before destroy so it can still be inspected afterwards.
        ViewGroup layout = screen.get().findViewById(R.id.ad_layout);
        screen.destroy();
        // Idling runs any ad callback still pending, which must not add a view to the destroyed
        // screen.
        AppDriver.idle();
        assertEquals(0, layout.getChildCount());
    }

    /** The text of what the screen's ad_layout holds, or null when it is empty. */
    private static String ad(Activity activity) {
        ViewGroup layout = activity.findViewById(R.id.ad_layout);
        // A first child that isn't a TextView fails the cast rather than returning null.
        return layout.getChildCount() == 0 ? null : ((TextView) layout.getChildAt(0)).getText().toString();
    }

    private static int interstitials() {
        AppDriver.idle();
        // The main looper is idled first so queued ad work has logged before the count is read.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }
}
