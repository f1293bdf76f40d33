/*
 * Describes one filter by package name, short label and zip path, with equality decided by package
 * name alone. Static helpers list eight built-in filters whose zips are expected under the app's
 * files/filter folder. copyAssetFilters fills that folder once from the bundled "filter" assets on
 * a background pool thread, and writeFilterFile does the copy of each asset.
 */
package com.ixtatia.photocollage.photoeditor.app.data;

import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.ixtatia.photocollage.photoeditor.app.CollageApp;
import com.ixtatia.photocollage.photoeditor.utils.DisplayUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterItem implements Serializable {
    private String packageName;
    private String shortName;
    private String zipPath;

    public FilterItem(String packageName, String shortName, String zipPath) {
        this.packageName = packageName;
        this.shortName = shortName;
        this.zipPath = zipPath;
    }

    /**
     * Always true here, so callers that skip disabled items skip none.
     */
    public boolean isEnabled(){
        return true;
    }
    public String getPackageName() {
        return packageName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getZipPath() {
        return zipPath;
    }

    int textSize = 12;

    /**
     * Two items are equal when their package names match; the other item's package name must be
     * non-null for the comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FilterItem) {
            return ((FilterItem) obj).getPackageName().equals(packageName);
        }

        return false;
    }

    /**
     * Copies a stream into files/filter/<filterName> and returns that path, or null if any step
     * throws; then the partial file is removed. The stream is closed in every case.
     */
    private static String writeFilterFile(InputStream inStream, String filterName) {
        String folder = CollageApp.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "filter";
        DisplayUtils.ensureDirectory(folder);
        String filterPath = folder
                + File.separator + filterName;
        FileOutputStream fos = null;
        try {
            File filterFile = new File(filterPath);

            // An existing file is returned as is and the stream is not read, so a file already
            // copied is never rewritten; the finally block still closes the stream.
            if (filterFile.exists()) {
                return filterPath;
            }
            DisplayUtils.ensureFile(filterPath, false);

            // Copies in 4 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024 * 4];
            fos = new FileOutputStream(filterFile);
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Removes the partly written file so a later call does not take it as complete and
            // return it through the exists check.
            new File(filterPath).delete();
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return filterPath;
    }

    /**
     * Each call builds a new list. Each path has the form <filesDir>/filter/<packageName>.zip,
     * which is where writeFilterFile places an asset file of that name.
     */
    public static List<FilterItem> getDefaultFilters() {
        String folder = CollageApp.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "filter";

        List<FilterItem> filters = new ArrayList<FilterItem>(8);
        filters.add(new FilterItem("com.filter.plugins.beauty1", "B1", folder + File.separator + "com.filter.plugins.beauty1.zip"));
        filters.add(new FilterItem("com.filter.plugins.beauty2", "B2", folder + File.separator + "com.filter.plugins.beauty2.zip"));
        filters.add(new FilterItem("com.filter.plugins.sweet1", "S1", folder + File.separator + "com.filter.plugins.sweet1.zip"));
        filters.add(new FilterItem("com.filter.plugins.scenery1", "S2", folder + File.separator + "com.filter.plugins.scenery1.zip"));
        filters.add(new FilterItem("com.filter.plugins.fresh1", "F1", folder + File.separator + "com.filter.plugins.fresh1.zip"));
        filters.add(new FilterItem("com.filter.plugins.film1", "F2", folder + File.separator + "com.filter.plugins.film1.zip"));
        filters.add(new FilterItem("com.filter.plugins.gray1", "G1", folder + File.separator + "com.filter.plugins.gray1.zip"));
        filters.add(new FilterItem("com.filter.plugins.twinkle", "T1", folder + File.separator + "com.filter.plugins.twinkle.zip"));
        return filters;
    }

    /**
     * Returns at once and copies in the background, so code that checks for the zips right after
     * this call may not find them yet.
     */
    public static void copyAssetFilters() {
        if (DisplayUtils.isCopyDone()) {
            return;
        }

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AssetManager am = CollageApp.getAppContext().getAssets();

                try {
                    String fileNames[] = am.list("filter");
                    for (int i = 0; i < fileNames.length; i++) {
                        String name = fileNames[i];
                        // The stream is closed by writeFilterFile whatever the outcome; an
                        // exception from open ends the loop for the remaining assets.
                        InputStream is = am.open("filter/" + name);
                        FilterItem.writeFilterFile(is, name);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Set even when listing or opening assets threw, so a failed copy is not retried
                // by later calls.
                DisplayUtils.setCopyDone(true);
            }
        });
    }
}
