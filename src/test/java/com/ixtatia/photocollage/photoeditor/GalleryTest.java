/*
 * Tests the gallery end to end from the launcher. Before each test, external storage is emptied
 * and the gallery's storage permissions are granted. photos writes solid-colour JPEGs to a
 * temporary folder and copies them into storage through AppDriver. Each test waits until the
 * visible grid cells have their images, then checks positions, span sizes and screenshots. After
 * storage is emptied, a relaunch must show the empty view. The three tests cover the camera tab
 * with folder sections, the album tab with an opened album and its closing, and the basket's limit
 * of nine photos up to the Intent that starts PhotoCollageActivity.
 */
package com.ixtatia.photocollage.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatia.photocollage.photoeditor.app.GalleryActivity;
import com.ixtatia.photocollage.photoeditor.app.PhotoCollageActivity;
import com.ixtatia.photocollage.photoeditor.app.fragment.AlbumFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery's two tabs and the collage basket, reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void clearStorage() throws IOException {
        // Emptied but kept, so the storage root itself still exists.
        deleteUnder(AppDriver.storage());
        // The user allows the storage access the gallery asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GalleryActivity.PERMISSIONS);
    }

    static void deleteUnder(File dir) throws IOException {
        if (!dir.exists()) return;
        try (Stream<Path> paths = Files.walk(dir.toPath())) {
            // Reverse order visits children before their parents, so folders are empty when
            // deleted. The root itself is left, and a missing folder is a no-op.
            paths.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(dir.toPath()))
                    .forEach(p -> p.toFile().delete());
        }
    }

    /** Puts {@code count} distinct solid-colour JPEGs into FOLDER of the external storage. */
    File photos(String folder, int count) throws IOException {
        File from = tmp.newFolder();
        for (int i = 0; i < count; i++) {
            BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            // The hue depends on the index and on the folder name's length, so photos differ
            // within and between folders. For "DCIM/Camera" (length 11), photo 0 gets hue 11/7 ≈
            // 1.571, of which getHSBColor uses the fraction 0.571.
            g.setColor(Color.getHSBColor(i / 10f + folder.length() / 7f, 0.8f, 0.9f));
            g.fillRect(0, 0, 120, 90);
            g.dispose();
            ImageIO.write(image, "jpg", new File(from, "p" + i + ".jpg"));
        }
        // Returns the folder in storage, not the temporary one.
        AppDriver.copyPhotos(from, folder);
        return new File(AppDriver.storage(), folder);
    }

    static boolean loaded(RecyclerView grid, int id) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView image = grid.getChildAt(i).findViewById(id);
            // Children without that image id, such as headers, are skipped. One image still
            // without a drawable means not loaded.
            if (image != null && image.getDrawable() == null) return false;
        }
        // An empty grid never counts as loaded.
        return grid.getChildCount() > 0;
    }

    @Test
    public void myAlbumShowsCameraPhotosInSections() throws Exception {
        photos("DCIM/Camera", 3);
        photos("DCIM/Camera/Burst", 2);
        Activity gallery = AppDriver.openGallery();
        RecyclerView grid = AppDriver.cameraGrid(gallery);
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter() != null && loaded(grid, R.id.iv_gall)));
        AppDriver.settle();
        AppDriver.shot(gallery, "gallery_my_album");

        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(4, layout.getSpanCount());
        // Headers and photos: [Camera] 3 photos [Burst] 2 photos, in either folder order.
        assertEquals(7, grid.getAdapter().getItemCount());
        // Folder order is not fixed. If Burst (2 photos) comes first, its photos take 1 and 2 and
        // Camera's header is at 3. Otherwise Camera's 3 photos push Burst's header to 4.
        int second = grid.getAdapter().getItemViewType(3) == 1 ? 3 : 4;
        for (int pos = 0; pos < 7; pos++) {
            boolean header = pos == 0 || pos == second;
            assertEquals(header ? 1 : 0, grid.getAdapter().getItemViewType(pos));
            assertEquals(header ? 4 : 1, layout.getSpanSizeLookup().getSpanSize(pos));
        }
        String first = ((TextView) grid.findViewHolderForAdapterPosition(0).itemView).getText().toString();
        String other = ((TextView) grid.findViewHolderForAdapterPosition(second).itemView).getText().toString();
        assertEquals(second == 4 ? "Camera" : "Burst", first);
        assertEquals(second == 4 ? "Burst" : "Camera", other);
        View cell = grid.findViewHolderForAdapterPosition(1).itemView;
        // A quarter of the grid at most and more than a fifth: four columns, leaving room for
        // gaps.
        assertTrue(cell.getWidth() <= grid.getWidth() / 4 && cell.getWidth() > grid.getWidth() / 5);
        assertEquals(View.GONE, gallery.findViewById(R.id.rl_no_photos).getVisibility());

        // The photos are deleted, the camera folder stays; the app is started again.
        deleteUnder(new File(AppDriver.storage(), "DCIM/Camera"));
        // The launcher is started and followed to the activity it starts.
        Activity again = AppDriver.follow(AppDriver.launch());
        AppDriver.settle();
        RecyclerView empty = AppDriver.cameraGrid(again);
        // The empty view is a sibling of the grid inside the same parent.
        View emptyView = ((View) empty.getParent()).findViewById(R.id.rl_no_photos);
        assertTrue(AppDriver.waitFor(() -> emptyView.getVisibility() == View.VISIBLE));
        assertEquals(0, empty.getAdapter().getItemCount());
        AppDriver.shot(again, "gallery_my_album_empty");
    }

    static AlbumFragment albumFragment(Activity gallery) {
        for (Fragment f : ((FragmentActivity) gallery).getSupportFragmentManager().getFragments()) {
            if (f instanceof AlbumFragment) return (AlbumFragment) f;
        }
        // Null when the album page has not been created.
        return null;
    }

    static void tapTab(Activity gallery, int index) {
        ((ViewGroup) gallery.findViewById(R.id.tab_gall)).getChildAt(index).performClick();
        // The pager's page slide runs on the emulated clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.settle();
    }

    @Test
    public void allAlbumsListsAlbumsAndOpensOne() throws Exception {
        photos("DCIM/Camera", 3);
        photos("Pictures/Trip", 2);
        Activity gallery = AppDriver.openGallery();
        tapTab(gallery, 1);
        AlbumFragment page = albumFragment(gallery);
        // The album list and the photo list share the page. The photo list stays hidden until an
        // album is opened.
        RecyclerView albums = page.getView().findViewById(R.id.rlv_all_list);
        RecyclerView photos = page.getView().findViewById(R.id.rlv_bum_list);
        assertTrue(AppDriver.waitFor(() -> albums.getAdapter() != null && loaded(albums, R.id.iv_gall)));
        AppDriver.settle();
        AppDriver.shot(gallery, "gallery_all_albums");
        assertEquals(3, ((GridLayoutManager) albums.getLayoutManager()).getSpanCount());
        assertEquals(2, albums.getAdapter().getItemCount());
        // Each album name carries its photo count in brackets.
        assertEquals("Camera(3)", ((TextView) albums.getChildAt(0).findViewById(R.id.tv_gall_name)).getText().toString());
        assertEquals("Trip(2)", ((TextView) albums.getChildAt(1).findViewById(R.id.tv_gall_name)).getText().toString());
        assertEquals(View.GONE, photos.getVisibility());

        // Open Trip: its two photos under one date header, 4 columns.
        albums.getChildAt(1).findViewById(R.id.iv_gall).performClick();
        assertTrue(AppDriver.waitFor(() -> photos.getAdapter() != null && loaded(photos, R.id.iv_gall)));
        AppDriver.settle();
        AppDriver.shot(gallery, "gallery_album_photos");
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(4, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());
        // One date header plus two photos, all written on the same day.
        assertEquals(3, photos.getAdapter().getItemCount());
        assertEquals(1, photos.getAdapter().getItemViewType(0));
        assertTrue(((TextView) photos.getChildAt(0)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));

        // Back closes the list and stays in the gallery.
        gallery.onBackPressed();
        assertEquals(View.GONE, photos.getVisibility());
        // Back must not start any activity.
        assertNull(shadowOf(gallery).peekNextStartedActivity());

        // Opened again, then leaving the tab closes it too.
        albums.getChildAt(0).findViewById(R.id.iv_gall).performClick();
        // Camera's list: one header plus three photos.
        assertTrue(AppDriver.waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 4));
        assertEquals(View.VISIBLE, photos.getVisibility());
        tapTab(gallery, 0);
        assertEquals(View.GONE, photos.getVisibility());

        // No albums at all: the app started again shows the empty view on that tab.
        deleteUnder(AppDriver.storage());
        Activity again = AppDriver.follow(AppDriver.launch());
        AppDriver.settle();
        tapTab(again, 1);
        View emptyView = albumFragment(again).getView().findViewById(R.id.rl_no_photos);
        assertTrue(AppDriver.waitFor(() -> emptyView.getVisibility() == View.VISIBLE));
        AppDriver.shot(again, "gallery_all_albums_empty");
    }

    @Test
    public void basketTakesNinePhotosAndStartsTheCollage() throws Exception {
        photos("DCIM/Camera", 10);
        Activity gallery = AppDriver.openGallery();
        TextView counter = gallery.findViewById(R.id.collage_number);
        ViewGroup basket = gallery.findViewById(R.id.selected_photos_layout);

        gallery.findViewById(R.id.collage_start).performClick();
        // Starting with an empty basket shows a toast and starts nothing.
        assertEquals(gallery.getString(R.string.collage_no_photo_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).peekNextStartedActivity());

        RecyclerView grid = AppDriver.cameraGrid(gallery);
        AppDriver.tapPhotos(grid, 9);
        assertEquals("9", counter.getText().toString());
        assertEquals(9, basket.getChildCount());
        // The one toast so far is the empty-start tip. Filling nine photos shows none.
        assertEquals(1, ShadowToast.shownToastCount());
        // The tenth photo (position 10, after the header and nine photos).
        grid.scrollToPosition(10);
        AppDriver.idle();
        grid.findViewHolderForAdapterPosition(10).itemView.performClick();
        // The tenth photo is refused with a second toast, and the basket stays at nine.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.collage_more_photo_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(9, basket.getChildCount());
        // Basket thumbnails load asynchronously, so the last one is awaited before the screenshot.
        assertTrue(AppDriver.waitFor(() -> ((ImageView) basket.getChildAt(8).findViewById(R.id.photo)).getDrawable() != null));
        AppDriver.settle();
        AppDriver.shot(gallery, "gallery_basket_full");

        // x on the first one.
        basket.getChildAt(0).findViewById(R.id.remove_photo).performClick();
        AppDriver.idle();
        assertEquals("8", counter.getText().toString());
        assertEquals(8, basket.getChildCount());
        AppDriver.shot(gallery, "gallery_basket_removed");

        gallery.findViewById(R.id.collage_start).performClick();
        Intent editor = shadowOf(gallery).peekNextStartedActivity();
        assertNotNull(editor);
        assertEquals(PhotoCollageActivity.class.getName(), editor.getComponent().getClassName());
        // The started Intent carries the eight remaining photos under "extra_collage_data".
        assertEquals(8, editor.getParcelableArrayListExtra("extra_collage_data").size());
        // Following the Intent must bring up the collage editor.
        assertTrue(AppDriver.follow(gallery) instanceof PhotoCollageActivity);
    }
}
