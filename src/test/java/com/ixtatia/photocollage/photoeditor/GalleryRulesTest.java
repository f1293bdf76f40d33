/*
 * Tests gallery rules without going through the launcher. AlbumAdapter is given hand-built
 * sections and laid out in a 4-column grid to check how each position maps to a header or a photo
 * and what span it takes. Files in storage are then scanned through Decoder and DisplayUtils to
 * build the camera tab's sources, the folder and day groups, and the album list. The files made by
 * image() hold a single byte, so only their names, folders and modification times matter. names
 * turns a photo list into a space-separated string of file names for compact assertions.
 */
package com.ixtatia.photocollage.photoeditor;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtatia.photocollage.photoeditor.app.data.Decoder;
import com.ixtatia.photocollage.photoeditor.app.data.Decoder.PhotoGroup;
import com.ixtatia.photocollage.photoeditor.app.data.Decoder.PhotoSourceBean;
import com.ixtatia.photocollage.photoeditor.app.data.DownloadInfo;
import com.ixtatia.photocollage.photoeditor.app.fragment.AlbumFragment2;
import com.ixtatia.photocollage.photoeditor.utils.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Gallery rules: the sectioned grid's positions, and what counts as a photo and an album. */
@RunWith(RobolectricTestRunner.class)
public class GalleryRulesTest {

    static String names(List<PhotoSourceBean> photos) {
        StringBuilder s = new StringBuilder();
        for (PhotoSourceBean p : photos) s.append(new File(p.getPath()).getName()).append(' ');
        // Trimming drops the last space, so an empty list gives an empty string.
        return s.toString().trim();
    }

    @Test
    public void sectionedGridMapsEachPositionToItsPhoto() throws Exception {
        // The gallery activity serves only as a context for the adapter and the views.
        Activity gallery = AppDriver.openGallery();
        // Sections of 3, 0 and 1 photos: an empty section still has its header.
        ArrayList<PhotoGroup> groups = new ArrayList<>();
        String[][] sections = {{"a0", "a1", "a2"}, {}, {"c0"}};
        for (int i = 0; i < sections.length; i++) {
            groups.add(new PhotoGroup("S" + i));
            for (String name : sections[i]) {
                // The paths under /none do not exist. Only the names are compared.
                groups.get(i).getPhotos().add(new PhotoSourceBean(new File("/none", name + ".jpg")));
            }
        }
        AlbumFragment2.AlbumAdapter adapter = new AlbumFragment2.AlbumAdapter(groups, gallery, 0);
        List<PhotoSourceBean> tapped = new ArrayList<>();
        // Records each photo the adapter reports on a click.
        adapter.setPhotoListener((drawable, photo) -> tapped.add(photo));
        RecyclerView grid = new RecyclerView(gallery);
        GridLayoutManager layout = new GridLayoutManager(gallery, 4);
        grid.setLayoutManager(layout);
        grid.setAdapter(adapter);
        // A 2000-pixel height lets all seven positions lay out at once, so every holder can be
        // found without scrolling.
        grid.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 540, 2000);

        // Three headers plus 3 + 0 + 1 photos make seven positions. The empty section S1 still has
        // its header.
        String expected = "S0 a0 a1 a2 S1 S2 c0";
        assertEquals(7, adapter.getItemCount());
        StringBuilder seen = new StringBuilder();
        for (int pos = 0; pos < 7; pos++) {
            View cell = grid.findViewHolderForAdapterPosition(pos).itemView;
            // View type 1 is a header, which takes all 4 columns. A photo takes one.
            if (adapter.getItemViewType(pos) == 1) {
                assertEquals(4, layout.getSpanSizeLookup().getSpanSize(pos));
                seen.append(((TextView) cell).getText()).append(' ');
            } else {
                assertEquals(1, layout.getSpanSizeLookup().getSpanSize(pos));
                cell.performClick();
                // Records the name, minus .jpg, of the photo this click reported.
                seen.append(new File(tapped.get(tapped.size() - 1).getPath()).getName().replace(".jpg", "")).append(' ');
            }
        }
        assertEquals(expected, seen.toString().trim());
        // Each of the four photo cells reported exactly once, and headers reported nothing.
        assertEquals(4, tapped.size());
    }

    static File image(File dir, String name, int daysAgo) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[]{1});
        // 86,400,000 ms is one day, so for example daysAgo 3 moves the modification time back
        // 259,200,000 ms.
        f.setLastModified(System.currentTimeMillis() - daysAgo * 86_400_000L);
        return f;
    }

    @Test
    public void photosAndAlbumsComeFromImageFilesOfFolders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File root = AppDriver.storage();
        // Storage is emptied so only the files made below are scanned.
        GalleryTest.deleteUnder(root);
        File camera = new File(root, "DCIM/Camera");
        // Camera, no photos yet: the camera tab's source is empty, and so is the album list.
        assertEquals(0, Decoder.PhotoSourceBean.loadSources(app, new File(root, "DCIM/Camera").getPath()).size());
        assertEquals(0, Decoder.AlbumDecoder.queryAlbums(app, 0).size());

        // Only old.jpg, NEW.JPG (an upper-case extension), b.png in Burst and d.jpeg in Trip are
        // images in visible folders. notes.txt, readme.txt and the .thumbnails folder are there to
        // be skipped.
        image(camera, "old.jpg", 3);
        image(camera, "NEW.JPG", 0);
        image(camera, "notes.txt", 0);
        image(new File(camera, ".thumbnails"), "t.jpg", 0);
        image(new File(camera, "Burst"), "b.png", 1);
        image(new File(root, "Documents"), "readme.txt", 0);
        image(new File(root, "Pictures/Trip"), "d.jpeg", 2);

        // Camera tab: the folder and its visible sub folders, newest first, grouped by folder.
        ArrayList<PhotoSourceBean> sources = Decoder.PhotoSourceBean.loadSources(app, camera.getPath());
        // Newest first across the folder and its sub folder: NEW.JPG (0 days), b.png (1), old.jpg
        // (3).
        assertEquals("NEW.JPG b.png old.jpg", names(sources));
        ArrayList<PhotoGroup> byFolder = DisplayUtils.groupByFolder(app, sources);
        assertEquals(2, byFolder.size());
        assertEquals("Camera", byFolder.get(0).getName());
        assertEquals("NEW.JPG old.jpg", names(byFolder.get(0).getPhotos()));
        assertEquals("Burst", byFolder.get(1).getName());

        // Albums: every folder holding images, by itself, with its count and newest photo.
        StringBuilder albums = new StringBuilder();
        for (DownloadInfo album : Decoder.AlbumDecoder.queryAlbums(app, 0)) {
            // Each album is an album entry. getProgress holds its count, getUrl its newest photo
            // and getPath its folder.
            albums.append(album.getName()).append('(').append(album.getProgress()).append(") ")
                    .append(new File(album.getUrl()).getName()).append(' ')
                    .append(album.getPath().substring(root.getPath().length())).append("; ");
        }
        // Documents holds only text and .thumbnails is hidden, so neither is listed.
        assertEquals("Camera(2) NEW.JPG /DCIM/Camera; Burst(1) b.png /DCIM/Camera/Burst; Trip(1) d.jpeg /Pictures/Trip;",
                albums.toString().trim());

        // An opened album: its own photos only, in one section per day, newest day first.
        ArrayList<PhotoSourceBean> album = Decoder.PhotoSourceBean.queryPhotos(app, camera.getPath(), 0);
        // Burst's b.png is absent: an opened album holds only its own folder's photos.
        assertEquals("NEW.JPG old.jpg", names(album));
        ArrayList<PhotoGroup> byDay = DisplayUtils.groupPhotos(app, album);
        assertEquals(2, byDay.size());
        // Section names are compared as strings, so the first day's name sorts after the second's.
        assertTrue(byDay.get(0).getName().compareTo(byDay.get(1).getName()) > 0);
        assertEquals("old.jpg", names(byDay.get(1).getPhotos()));
    }
}
