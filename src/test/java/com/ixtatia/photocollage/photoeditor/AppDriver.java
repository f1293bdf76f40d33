/*
 * Plays the phone's host around the app under Robolectric. It keeps one lasting storage folder and
 * resolves the launcher activity from the manifest. A follow/returnResult pair moves between
 * activities by reading each activity's queue of started intents. Every step that changes screens
 * ends by idling the main looper, and waitFor and settle add real sleeps for work done on other
 * threads. openGallery, tapPhotos and openEditor chain these steps into the app's first screens.
 */
package com.ixtatia.photocollage.photoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtatia.photocollage.photoeditor.app.fragment.AlbumFragment2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as a phone does it: starts the manifest's launcher activity, starts the
 * activities that the app asks for, hands results back, and draws the screen into PNG files.
 * It creates none of the app's own classes itself.
 */
public class AppDriver {

    /**
     * Made once per JVM by storage() and never cleared, so files written by one test are seen by
     * the next.
     */
    private static File storage;

    /**
     * The emulated external storage, one folder for the whole JVM as on one phone: Robolectric
     * gives each test its own, but the app keeps paths under it in statics (AlbumFragment2.CAMERA_DIR).
     */
    public static File storage() {
        if (storage == null) {
            try {
                // Under target, with a generated suffix, so separate runs never share a folder.
                storage = Files.createTempDirectory(new File("target").getAbsoluteFile().toPath(), "external-storage").toFile();
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        // Set on every call, not just the first, since Robolectric's environment resets per test
        // while this folder stays.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        return storage;
    }

    /** Copies the image files of a folder into the emulated external storage, e.g. DCIM/Camera. */
    public static void copyPhotos(File from, String folder) throws IOException {
        File to = new File(storage(), folder);
        // mkdirs also makes DCIM when it is missing; its result is ignored, as the folder may
        // already exist.
        to.mkdirs();
        File[] files = from.listFiles();
        // A missing or unreadable source folder copies nothing instead of failing.
        if (files == null) return;
        for (File f : files) {
            if (f.isFile()) {
                // Subfolders are skipped; a file already there under the same name is overwritten.
                Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Starts the activity of the manifest's MAIN/LAUNCHER filter, as a launcher does. */
    public static Activity launch() throws ClassNotFoundException {
        storage();
        Context context = RuntimeEnvironment.getApplication();
        // The package filter keeps the query to this app's own activities.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        // The first match is taken; with no match, get(0) throws IndexOutOfBoundsException.
        String name = found.get(0).activityInfo.name;
        // The resolved class is set on the intent so start can load it by name.
        intent.setClassName(context, name);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Only explicit intents work: an intent without a component fails here with a
        // NullPointerException.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, and
        // the intent becomes its getIntent().
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that {@code from} asked for last (with or without a result). */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).peekNextStartedActivity();
        // With nothing queued there is nothing to start, and null is returned.
        if (next == null) return null;
        // Peeking first leaves the queue as it was in the null case; this call then consumes the
        // entry, so the next follow sees the one after it.
        shadowOf(from).getNextStartedActivity();
        return start(next);
    }

    /** Hands the finished {@code child}'s result back to {@code parent}, as the system does. */
    public static void returnResult(Activity parent, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        // The child's own launching intent is passed so the parent can match the request it made;
        // code and data are whatever the child set before finishing.
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** Runs the main looper until nothing is due. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work and Glide finish on other threads). */
    public static boolean waitFor(BooleanSupplier condition) {
        // At most 200 rounds of idling and a 25 ms sleep, about 5 s, before a last check.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as failed, without the last check.
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Lets background tasks and image loads settle. */
    public static void settle() {
        // A fixed 20 rounds, about half a second, with no condition to stop early.
        for (int i = 0; i < 20; i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Writes what the activity's window shows to target/screens/NAME.png. */
    public static File shot(Activity activity, String name) throws IOException {
        return shot(activity.getWindow().getDecorView(), name);
    }

    /** Writes what a dialog's window shows to target/screens/NAME.png. */
    public static File shot(Dialog dialog, String name) throws IOException {
        return shot(dialog.getWindow().getDecorView(), name);
    }

    private static File shot(View view, String name) throws IOException {
        // Pending layout and drawing run first so the picture is current.
        idle();
        // Bitmap.createBitmap rejects a zero size, so a view not yet laid out gives a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory; a repeated name overwrites the earlier
        // picture.
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }

    /** First launch, then Get Started: the gallery in collage mode. */
    public static Activity openGallery() throws ClassNotFoundException {
        Activity launcher = launch();
        // Get Started opens the gallery, which is then taken from the launcher's started intents.
        launcher.findViewById(R.id.get_start).performClick();
        Activity gallery = follow(launcher);
        settle();
        return gallery;
    }

    /** The photo grid of the "My album" tab (page 0). */
    public static RecyclerView cameraGrid(Activity gallery) {
        // Returns the first AlbumFragment2 among the support fragments, or null when there is
        // none.
        for (Fragment f : ((FragmentActivity) gallery).getSupportFragmentManager().getFragments()) {
            if (f instanceof AlbumFragment2) {
                // The fragment must already have a view, since getView() is dereferenced.
                return f.getView().findViewById(R.id.rlv_bum_list);
            }
        }
        return null;
    }

    /** Taps the photo cells (not headers) of a sectioned grid, from the first, {@code count} of them. */
    public static void tapPhotos(RecyclerView grid, int count) {
        // Polls for up to about 5 s for the first items; if none come, the loop below taps
        // nothing.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        int tapped = 0;
        for (int pos = 0; tapped < count && pos < grid.getAdapter().getItemCount(); pos++) {
            // View type 0 is taken for a photo cell; any other type, such as a section header, is
            // passed over without counting.
            if (grid.getAdapter().getItemViewType(pos) != 0) continue;
            // Scrolling first lays the cell out, so findViewHolderForAdapterPosition returns its
            // holder.
            grid.scrollToPosition(pos);
            idle();
            grid.findViewHolderForAdapterPosition(pos).itemView.performClick();
            idle();
            // With fewer photos than count, the loop stops at the last position after fewer taps.
            tapped++;
        }
    }

    /** From a first launch with the photos of DIR in DCIM/Camera: picks {@code count} and starts the editor. */
    public static Activity openEditor(File photos, int count) throws Exception {
        copyPhotos(photos, "DCIM/Camera");
        Activity gallery = openGallery();
        tapPhotos(cameraGrid(gallery), count);
        gallery.findViewById(R.id.collage_start).performClick();
        Activity editor = follow(gallery);
        // The editor counts as open once its template list shows at least one item.
        waitFor(() -> ((android.view.ViewGroup) editor.findViewById(R.id.templet_list)).getChildCount() > 0);
        settle();
        return editor;
    }
}
