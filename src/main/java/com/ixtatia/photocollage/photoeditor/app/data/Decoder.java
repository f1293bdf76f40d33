/*
 * Finds photos on external storage and decodes them for a collage. collectPhotos walks folders
 * through File.listFiles and wraps each image file in a PhotoSourceBean, and listPhotos sorts the
 * result newest first. PhotoSourceBean.loadSources and queryPhotos use that walk for a whole tree
 * or for one folder. AlbumDecoder.queryAlbums walks every folder below the storage root and builds
 * one DownloadInfo per folder that holds images. decodeSources turns a chosen list into bitmaps;
 * each source is read twice, once for its bounds and once with a power-of-two sample size, so that
 * all photos together stay near the pixel budget.
 */
package com.ixtatia.photocollage.photoeditor.app.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtatia.photocollage.photoeditor.app.CollageApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Photo sources of the gallery (image files under the external storage directory) and their
 * decoding for the collage.
 */
public class Decoder {

    /**
     * Pixel budget of all photos of one collage together; the exported collage gets a quarter of
     * it (SimpleCollageView.computeCollageSize).
     */
    private static final int MAX_PIXELS = 4000000;

    /**
     * Matched against the end of the lower-cased file name, so photo.JPG counts too; an extension
     * that appears elsewhere in the name does not.
     */
    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp"};

    public static int getMaxPixels() {
        return MAX_PIXELS;
    }

    /**
     * Divisor of width and height that brings width x height within share x getMaxPixels(), or
     * 1.0 when it already fits. Example: 4000 x 3000 with share 1/3 gives sqrt(12,000,000 /
     * 1,333,333) = 3.
     */
    public static float computeScale(int width, int height, float share) {
        // A share of 1.0f / 0 makes limit infinite, so the result is then 1.0 and no scaling
        // happens.
        float limit = getMaxPixels() * share;
        float pixels = (float) width * height;
        // The square root splits the reduction evenly between width and height, because the pixel
        // count shrinks with the square of the divisor.
        return pixels > limit ? (float) Math.sqrt(pixels / limit) : 1.0f;
    }

    /**
     * One bitmap per source, each within getMaxPixels() / count; a source that fails to decode is
     * left out, so the list is then shorter than the sources.
     */
    public static ArrayList<Bitmap> decodeSources(ArrayList<PhotoSourceBean> sources) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (PhotoSourceBean source : sources) {
            // The budget is based on the full source count, not on how many sources decoded, so a
            // failed source does not give the others more pixels.
            Bitmap bitmap = decodeSource(source, sources.size());
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        return bitmaps;
    }

    /**
     * Decodes one photo of a collage of templateCount photos. inSampleSize is the power of two
     * at or above computeScale, so the photo holds at most getMaxPixels() / templateCount pixels
     * and still at least its share of the export (a quarter of that).
     */
    public static Bitmap decodeSource(PhotoSourceBean source, int templateCount) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the header: no pixels are allocated, and only outWidth and
        // outHeight are filled in.
        options.inJustDecodeBounds = true;
        decode(source, options);
        // A source that BitmapFactory cannot read leaves the sizes at zero or below; it is
        // reported as null, and decodeSources skips it.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        float scale = computeScale(options.outWidth, options.outHeight, 1.0f / templateCount);
        int sampleSize = 1;
        // Doubling from 1 gives the smallest power of two not below scale. Example: scale 3 goes
        // 1, 2, 4, so a 4000 x 3000 photo is read at 1000 x 750, which is 750,000 pixels, under
        // the 1,333,333 allowed per photo of a three-photo collage. A scale of 1.0 leaves
        // sampleSize at 1.
        while (sampleSize < scale) {
            sampleSize *= 2;
        }
        // The same options object is reused, so this flag must be cleared; otherwise the second
        // pass would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return decode(source, options);
    }

    private static Bitmap decode(PhotoSourceBean source, BitmapFactory.Options options) {
        // Resource sources are read from the app's resources through CollageApp's context; every
        // other type is read as a file path.
        if (source.getSourceType() == PhotoSourceBean.TYPE_RESOURCE) {
            return BitmapFactory.decodeResource(CollageApp.getAppContext().getResources(),
                    source.getResourceId(), options);
        }
        return BitmapFactory.decodeFile(source.getPath(), options);
    }

    private static boolean isImage(File file) {
        String name = file.getName().toLowerCase();
        for (String extension : IMAGE_EXTENSIONS) {
            if (name.endsWith(extension)) {
                // A directory whose name ends in an image extension returns false here, so
                // collectPhotos can still descend into it.
                return file.isFile();
            }
        }
        return false;
    }

    /**
     * Image files of dir, newest first; with recursive, also those of its sub folders that are
     * not hidden.
     */
    private static ArrayList<PhotoSourceBean> listPhotos(File dir, boolean recursive) {
        // listFiles gives null for a path that is not a readable folder; collectPhotos then adds
        // nothing, and the list is empty.
        return listPhotos(dir.listFiles(), recursive);
    }

    private static ArrayList<PhotoSourceBean> listPhotos(File[] files, boolean recursive) {
        ArrayList<PhotoSourceBean> photos = new ArrayList<>();
        collectPhotos(files, recursive, photos);
        Collections.sort(photos, new Comparator<PhotoSourceBean>() {
            @Override
            public int compare(PhotoSourceBean a, PhotoSourceBean b) {
                // The arguments are swapped so that larger last-modified times come first;
                // Long.compare avoids the overflow that subtracting two longs could cause.
                return Long.compare(b.getDate(), a.getDate());
            }
        });
        return photos;
    }

    private static void collectPhotos(File[] files, boolean recursive, ArrayList<PhotoSourceBean> photos) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (isImage(file)) {
                photos.add(new PhotoSourceBean(file));
            } else if (recursive && file.isDirectory() && !file.getName().startsWith(".")) {
                collectPhotos(file.listFiles(), true, photos);
            }
        }
    }

    /**
     * One photo: an image file, or (TYPE_RESOURCE) a drawable resource.
     */
    public static class PhotoSourceBean implements Parcelable {
        /**
         * These codes are written by writeToParcel and compared in decode and getSource, so a
         * value must stay the same in all three places.
         */
        public static final int TYPE_FILE = 1;
        public static final int TYPE_RESOURCE = 4;

        private String path;
        private int resourceId;
        private int sourceType;
        private long date;
        private boolean checked;

        /**
         * A file source keeps resourceId at 0 and checked at false. The date is read once here, so
         * a later change to the file does not move it in the sorted list.
         */
        public PhotoSourceBean(File file) {
            path = file.getAbsolutePath();
            date = file.lastModified();
            sourceType = TYPE_FILE;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, so the two must change
         * together.
         */
        protected PhotoSourceBean(Parcel in) {
            path = in.readString();
            resourceId = in.readInt();
            sourceType = in.readInt();
            date = in.readLong();
            checked = in.readByte() != 0;
        }

        /**
         * The photos of dir and its sub folders, newest first (the camera tab).
         */
        public static ArrayList<PhotoSourceBean> loadSources(Context context, String dir) {
            // context is not used; a dir that does not exist gives an empty list.
            return listPhotos(new File(dir), true);
        }

        /**
         * The photos of one album folder, newest first. enterType is not used.
         */
        public static ArrayList<PhotoSourceBean> queryPhotos(Context context, String albumPath, int enterType) {
            // Only the folder's own files are listed, not the files in its sub folders.
            return listPhotos(new File(albumPath), false);
        }

        /**
         * What Glide loads: the resource id for TYPE_RESOURCE, else the file path.
         */
        public Object getSource() {
            return sourceType == TYPE_RESOURCE ? Integer.valueOf(resourceId) : path;
        }

        public String getPath() {
            return path;
        }

        public int getSourceType() {
            return sourceType;
        }

        public int getResourceId() {
            return resourceId;
        }

        /**
         * The file's last-modified time in milliseconds.
         */
        public long getDate() {
            return date;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeInt(resourceId);
            dest.writeInt(sourceType);
            dest.writeLong(date);
            // checked is sent as one byte, 1 or 0, to match the != 0 test in the reading
            // constructor.
            dest.writeByte((byte) (checked ? 1 : 0));
        }

        public static final Creator<PhotoSourceBean> CREATOR = new Creator<PhotoSourceBean>() {
            @Override
            public PhotoSourceBean createFromParcel(Parcel in) {
                return new PhotoSourceBean(in);
            }

            @Override
            public PhotoSourceBean[] newArray(int size) {
                return new PhotoSourceBean[size];
            }
        };
    }

    /**
     * A section of the gallery grid: a header name and its photos.
     */
    public static class PhotoGroup {
        private final String name;
        /**
         * The list is created with the group and handed out as it is, so callers fill it through
         * getPhotos.
         */
        private final ArrayList<PhotoSourceBean> photos = new ArrayList<>();

        public PhotoGroup(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public ArrayList<PhotoSourceBean> getPhotos() {
            return photos;
        }
    }

    public static class AlbumDecoder {

        /**
         * One album per folder under the external storage directory that holds images (hidden
         * folders skipped): name, path, the newest photo as thumbnail (url), the photo count as
         * progress and the photos' total bytes as size. enterType is not used.
         */
        public static ArrayList<DownloadInfo> queryAlbums(Context context, int enterType) {
            ArrayList<DownloadInfo> albums = new ArrayList<>();
            // The walk goes depth first through every folder below the storage root that is not
            // hidden.
            collectAlbums(Environment.getExternalStorageDirectory(), albums);
            return albums;
        }

        private static void collectAlbums(File dir, ArrayList<DownloadInfo> albums) {
            // The folder is listed once, for its photos and its sub folders.
            File[] files = dir.listFiles();
            // photos is sorted newest first, which is why index 0 becomes the thumbnail.
            ArrayList<PhotoSourceBean> photos = listPhotos(files, false);
            if (photos.size() > 0) {
                long size = 0;
                for (PhotoSourceBean photo : photos) {
                    // File.length reads each size from disk again; a file removed in the meantime
                    // counts as 0 bytes.
                    size += new File(photo.getPath()).length();
                }
                DownloadInfo album = new DownloadInfo();
                // Ids are positions in the list, 0, 1, 2 and so on, in the order the albums are
                // found.
                album.setId(albums.size());
                album.setName(dir.getName());
                album.setPath(dir.getAbsolutePath());
                album.setUrl(photos.get(0).getPath());
                album.setProgress(photos.size());
                album.setSize(size);
                albums.add(album);
            }
            // listPhotos already treated a null listing as empty, but the loop below would fail
            // without this check.
            if (files == null) {
                return;
            }
            // Sorted by name so the albums come in a stable order.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory() && !file.getName().startsWith(".")) {
                    // Recursion comes after this folder's album is added, so a folder always comes
                    // before its sub folders, and sibling folders follow File's path order.
                    collectAlbums(file, albums);
                }
            }
        }
    }
}
