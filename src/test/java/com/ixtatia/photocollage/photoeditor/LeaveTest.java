/*
 * Walks one session from a two-photo collage editor back out through the gallery, checking every
 * way of leaving and the result codes passed between screens. Photos from FiltersTest are copied
 * into DCIM/Camera first so the camera grid has something to pick. In the editor, the back key and
 * edit_cancel show the same AlertDialog. In the gallery, each back opens ExitActivity. Results are
 * handed back by hand with AppDriver.returnResult, innermost screen first, because each screen
 * decides only after it hears from the one it opened.
 */
package com.ixtatia.photocollage.photoeditor;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Back or cancel in the editor asks through the exit dialog; back in the gallery goes
 * through ExitActivity and ExitConfirmActivity, and only a confirmed exit closes the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeaveTest {

    /**
     * The rule gives FiltersTest.photos a fresh directory for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void leaveEditorThenGallery() throws Exception {
        AppDriver.copyPhotos(FiltersTest.photos(tmp), "DCIM/Camera");
        Activity gallery = AppDriver.openGallery();
        AppDriver.tapPhotos(AppDriver.cameraGrid(gallery), 2);
        gallery.findViewById(R.id.collage_start).performClick();
        Activity editor = AppDriver.follow(gallery);
        AppDriver.settle();

        // Back key: the dialog; its Cancel stays.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both halves of the key press are sent, as a real back press would send them.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.idle();
        // getLatestDialog gives the most recently shown dialog. The cast holds only while the
        // editor builds its exit dialog as a support AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppDriver.shot(dialog, "exit_dialog");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        // Cancel button: the dialog again; its Exit closes the editor.
        editor.findViewById(R.id.edit_cancel).performClick();
        AppDriver.idle();
        // The test still holds the dialog reference from the back key and never asks for the
        // latest dialog again, so this passes only if the editor shows the same dialog object a
        // second time.
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertTrue(editor.isFinishing());

        // Gallery: back, No.
        gallery.onBackPressed();
        // follow takes the activity that started the next one and returns the new screen.
        Activity exit = AppDriver.follow(gallery);
        AppDriver.settle();
        AppDriver.shot(exit, "exit_activity");
        exit.findViewById(R.id.no).performClick();
        assertTrue(exit.isFinishing());
        // No closes ExitActivity with RESULT_CANCELED and opens nothing further.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        AppDriver.returnResult(gallery, exit);
        // A cancelled result leaves the gallery open.
        assertFalse(gallery.isFinishing());

        // Back, Yes, Cancel: both screens close with 0 and the gallery stays.
        gallery.onBackPressed();
        exit = AppDriver.follow(gallery);
        exit.findViewById(R.id.yes).performClick();
        Activity confirm = AppDriver.follow(exit);
        AppDriver.settle();
        AppDriver.shot(confirm, "exit_confirm");
        confirm.findViewById(R.id.cancel).performClick();
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
        // The order matters: ExitActivity finishes only after it receives the confirm screen's
        // result, and only then does it have a result of its own to give the gallery.
        AppDriver.returnResult(exit, confirm);
        assertTrue(exit.isFinishing());
        // ExitActivity passes the cancel on as its own RESULT_CANCELED and closes, instead of
        // staying open for another choice.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        AppDriver.returnResult(gallery, exit);
        assertFalse(gallery.isFinishing());

        // Back, Yes, Exit: RESULT_OK goes back through ExitActivity and closes the gallery.
        gallery.onBackPressed();
        exit = AppDriver.follow(gallery);
        exit.findViewById(R.id.yes).performClick();
        confirm = AppDriver.follow(exit);
        confirm.findViewById(R.id.exit).performClick();
        // RESULT_OK is the only code in the test that closes the gallery, and ExitActivity must
        // pass it on unchanged.
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        AppDriver.returnResult(exit, confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        AppDriver.returnResult(gallery, exit);
        assertTrue(gallery.isFinishing());
    }
}
