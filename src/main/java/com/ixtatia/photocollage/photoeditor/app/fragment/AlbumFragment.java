/*
 * Shows the device's albums in a three-column grid and, once an album is tapped, that album's
 * photos in a four-column grid that is made visible over it. Loading runs in AsyncTasks. Each
 * background step writes the shared fields albums, photoSources and photoGroups, and each
 * onPostExecute hands them to the adapters on the main thread. The photo list's visibility (GONE
 * or VISIBLE) decides which level is on screen and which selection setSelectState changes.
 * loadData, onResume and the click handling use the views and the decoration that bindViews looks
 * up, so bindViews has to run first. AppsAddItemSpaceDec draws divider lines between album cells,
 * and AlbumListAdapter binds albums and reports taps through AlbumSelectListener.
 */
package com.ixtatia.photocollage.photoeditor.app.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtatia.photocollage.photoeditor.R;
import com.ixtatia.photocollage.photoeditor.app.CollageApp;
import com.ixtatia.photocollage.photoeditor.app.GalleryActivity;
import com.ixtatia.photocollage.photoeditor.app.LazyFragment;
import com.ixtatia.photocollage.photoeditor.app.PhotoCollageActivity;
import com.ixtatia.photocollage.photoeditor.app.data.DownloadInfo;
import com.ixtatia.photocollage.photoeditor.app.data.Decoder;
import com.ixtatia.photocollage.photoeditor.app.fragment.AlbumFragment2.AlbumAdapter;
import com.ixtatia.photocollage.photoeditor.utils.DisplayUtils;
import com.ixtatia.photocollage.photoeditor.utils.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends LazyFragment {
    /**
     * Read from the "type_enter" argument in bindViews and passed to every album and photo query
     * and to both adapters.
     */
    private int enterType;
    private RecyclerView photoListView;
    private RecyclerView albumListView;
    /**
     * Built by DisplayUtils.groupPhotos from photoSources. It is cleared when another album is
     * tapped and rebuilt by the next background load.
     */
    private List<Decoder.PhotoGroup> photoGroups;
    private ArrayList<Decoder.PhotoSourceBean> photoSources;
    private ArrayList<DownloadInfo> albums;
    private ArrayList<DownloadInfo> selectedAlbums = new ArrayList();
    private ArrayList<Decoder.PhotoSourceBean> selectedPhotos = new ArrayList();
    /**
     * selectMode belongs to the photo grid and albumCheckMode to the album grid; setSelectState
     * changes only one of them per call.
     */
    private boolean selectMode;
    private boolean albumCheckMode;
    String dummyTag = "dsadsa";
    private AlbumAdapter photoAdapter;
    private AlbumListAdapter albumAdapter;
    private LinearLayout emptyView;
    /**
     * Path of the last album tapped. It stays null until the first tap, so onResume reloads photos
     * only after an album has been opened.
     */
    private String albumPath;
    private GalleryActivity.FragmentCallback galleryListener;
    private PhotoCollageActivity.SourceSelectListener collageListener;
    private GridLayoutManager photoLayoutManager;
    private GridItemDecoration gridDecoration;

    public void setGalleryListener(GalleryActivity.FragmentCallback galleryListener) {
        this.galleryListener = galleryListener;
    }

    public void setCollageListener(PhotoCollageActivity.SourceSelectListener collageListener) {
        this.collageListener = collageListener;
    }

    public boolean isSelectMode() {
        return this.selectMode;
    }

    public boolean isAlbumCheckMode() {
        return this.albumCheckMode;
    }

    /**
     * The order matters. setSelectState checks the photo list's visibility first, so it ends the
     * selection of whichever level was showing. Only after that does hidePhotoList drop back to
     * the album grid.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            this.setSelectState(false);
            this.hidePhotoList();
        }

    }

    @Override
    public void onResume() {
        // Reloads the albums and, if an album was opened, its photos, so the lists reflect changes
        // made while the fragment was paused.
        super.onResume();

        try {
            (new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    AlbumFragment.this.albums = Decoder.AlbumDecoder.queryAlbums(AlbumFragment.this.getHostActivity(), AlbumFragment.this.enterType);
                    if (AlbumFragment.this.albumPath != null) {
                        AlbumFragment.this.photoSources = Decoder.PhotoSourceBean.queryPhotos(AlbumFragment.this.getHostActivity(), AlbumFragment.this.albumPath, AlbumFragment.this.enterType);
                        AlbumFragment.this.photoGroups = DisplayUtils.groupPhotos(AlbumFragment.this.getHostActivity(), AlbumFragment.this.photoSources);
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // albumAdapter stays null until loadData's first onPostExecute, so an early
                    // resume only stores the albums.
                    if (AlbumFragment.this.albumAdapter != null) {
                        AlbumFragment.this.albumAdapter.setAlbums(AlbumFragment.this.albums);
                    }

                    if (AlbumFragment.this.photoAdapter != null) {
                        // If the reopened album now has no photo groups, the photo grid is hidden
                        // and the album grid shows instead.
                        if (AlbumFragment.this.photoGroups.size() > 0) {
                            // The cast requires the list returned by DisplayUtils.groupPhotos to
                            // be an ArrayList.
                            AlbumFragment.this.photoAdapter.setGroups((ArrayList) AlbumFragment.this.photoGroups);
                            AlbumFragment.this.photoAdapter.notifyDataSetChanged();
                        } else {
                            AlbumFragment.this.hidePhotoList();
                        }
                    }

                    AlbumFragment.this.updateEmptyView();
                }
            }).execute(new Void[0]);
        } catch (Throwable e) {
            // Reached only if creating or starting the task throws; the existing photo adapter is
            // then redrawn with whatever data it already holds.
            if (this.photoAdapter != null) {
                this.photoAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * The album adapter is created once and reused, with the new albums, on later loads. The click
     * listener is rebound after every setAdapter.
     */
    @Override
    public void loadData() {
        try {
            (new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Only the albums are refreshed here; photoSources and photoGroups keep their
                    // values.
                    AlbumFragment.this.albums = Decoder.AlbumDecoder.queryAlbums(AlbumFragment.this.getHostActivity(), AlbumFragment.this.enterType);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (AlbumFragment.this.albumAdapter == null) {
                        AlbumFragment.this.albumAdapter = new AlbumListAdapter(AlbumFragment.this.getHostActivity(), AlbumFragment.this.albums, AlbumFragment.this.enterType);
                    } else {
                        AlbumFragment.this.albumAdapter.setAlbums(AlbumFragment.this.albums);
                    }

                    AlbumFragment.this.albumListView.setAdapter(AlbumFragment.this.albumAdapter);
                    AlbumFragment.this.bindAlbumClicks();
                    // Runs after albums is assigned, so the empty view reflects the result of this
                    // query.
                    AlbumFragment.this.updateEmptyView();
                }
            }).execute(new Void[0]);
        } catch (Throwable e) {
        }

    }

    /**
     * The empty view is shown only when the album list has loaded and holds nothing. While albums
     * is still null before the first load, the view stays GONE. For example, 0 albums gives
     * VISIBLE and null gives GONE.
     */
    private void updateEmptyView() {
        if (this.albums != null && this.albums.size() <= 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Must be called after albumAdapter exists, and the caller also does this after each
     * setAdapter. On a tap the photo list becomes visible at once, before the album's photos
     * arrive. The old spans and groups are cleared first, and albumPath is stored so onResume can
     * reload the same album.
     */
    private void bindAlbumClicks() {
        this.albumAdapter.setItemClickListener(new AlbumListAdapter.AlbumSelectListener() {
            @Override
            public void onAlbumSelected(DownloadInfo album) {
                if (AlbumFragment.this.gridDecoration != null) {
                    AlbumFragment.this.gridDecoration.clearSpans();
                }

                AlbumFragment.this.photoListView.setVisibility(View.VISIBLE);
                if (AlbumFragment.this.photoGroups != null) {
                    AlbumFragment.this.photoGroups.clear();
                }

                AlbumFragment.this.albumPath = album.getPath();
                AlbumFragment.this.loadPhotosForAlbum(album);
            }
        });
    }

    /**
     * A new AlbumAdapter is built for every album opened rather than reusing the previous one. The
     * photo listener is collageListener, which stays null unless setCollageListener was called.
     */
    private void loadPhotosForAlbum(final DownloadInfo album) {
        (new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Uses the path of the album captured at tap time rather than the albumPath field.
                AlbumFragment.this.photoSources = Decoder.PhotoSourceBean.queryPhotos(AlbumFragment.this.getHostActivity(), album.getPath(), AlbumFragment.this.enterType);
                AlbumFragment.this.photoGroups = DisplayUtils.groupPhotos(AlbumFragment.this.getHostActivity(), AlbumFragment.this.photoSources);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                AlbumFragment.this.photoAdapter = new AlbumAdapter((ArrayList) AlbumFragment.this.photoGroups, AlbumFragment.this.getHostActivity(), AlbumFragment.this.enterType);
                AlbumFragment.this.photoListView.setAdapter(AlbumFragment.this.photoAdapter);
                AlbumFragment.this.photoAdapter.setPhotoListener(AlbumFragment.this.collageListener);
            }
        }).execute(new Void[0]);
    }

    /**
     * Which selection this changes depends on whether the photo list is showing. If it is hidden
     * (GONE), the album grid's check mode and albumCheckMode change. If it is visible, the photo
     * grid's edit mode and selectMode change. Asking for the state already held returns early, so
     * the selected lists are cleared only on a real change.
     */
    public void setSelectState(boolean selecting) {
        // A null photoListView, before bindViews, falls into the photo branch below.
        if (this.photoListView != null && this.photoListView.getVisibility() == View.GONE) {
            if (selecting == this.albumCheckMode) {
                return;
            }

            this.albumCheckMode = selecting;
            if (this.albumAdapter != null) {
                this.albumAdapter.setCheckMode(selecting);
            }

            this.selectedAlbums.clear();
        } else {
            if (selecting == this.selectMode) {
                return;
            }

            this.selectMode = selecting;
            if (this.photoAdapter != null) {
                this.photoAdapter.setEditMode(selecting);
                this.photoAdapter.notifyDataSetChanged();
            }

            this.selectedPhotos.clear();
            if (this.gridDecoration != null) {
                this.gridDecoration.clearSpans();
            }
        }

    }

    @Override
    public void bindViews(View root) {
        // Bundle.getInt returns 0 when "type_enter" is absent, so enterType then becomes 0.
        this.enterType = this.getArguments().getInt("type_enter");
        this.albumListView = root.findViewById(R.id.rlv_all_list);
        AppsAddItemSpaceDec itemSpaceDec = new AppsAddItemSpaceDec(CollageApp.getAppContext());
        this.albumListView.addItemDecoration(itemSpaceDec);
        GridLayoutManager albumLayoutManager = new GridLayoutManager(this.getHostActivity(), 3);
        this.albumListView.setLayoutManager(albumLayoutManager);
        this.photoListView = root.findViewById(R.id.rlv_bum_list);
        this.emptyView = root.findViewById(R.id.rl_no_photos);
        // Decoration for the four-column photo grid. Its spans are cleared whenever the grid is
        // hidden, when another album is opened, and when photo selection mode changes.
        this.gridDecoration = (new GridItemDecoration.Builder(CollageApp.getAppContext())).setColor(R.color.white).setHeight(4).setPrimaryColor(R.color.white).setSkipFirst(false).setSkipLastRow(false)
                .setSecondaryColor(R.color.white).setWidth(4).setIncludeHeader(false).setSize(4).build();
        this.photoListView.addItemDecoration(this.gridDecoration);
        this.photoLayoutManager = new GridLayoutManager(this.getHostActivity(), 4);
        this.photoListView.setLayoutManager(this.photoLayoutManager);
        // Starts hidden, so the album grid is the first level shown and setSelectState first acts
        // on albums.
        this.photoListView.setVisibility(View.GONE);
    }

    public boolean isPhotoListVisible() {
        // Returns false before bindViews has run.
        return this.photoListView != null ? this.photoListView.getVisibility() == View.VISIBLE : false;
    }

    /**
     * Spans are cleared even when the list is already hidden; only the visibility change is
     * conditional.
     */
    public void hidePhotoList() {
        if (this.gridDecoration != null) {
            this.gridDecoration.clearSpans();
        }

        if (this.photoListView != null && this.photoListView.getVisibility() == View.VISIBLE) {
            this.photoListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.all_album_fragment_layout;
    }

    /**
     * Draws line_drawable below and to the right of every visible child. It reserves matching
     * space per item through getItemOffsets, so the lines fall in the gaps between cells rather
     * than over them.
     */
    public static final class AppsAddItemSpaceDec extends RecyclerView.ItemDecoration {
        String dummyTag = "dsadsa";
        private Drawable divider;

        public AppsAddItemSpaceDec(Context context) {
            this.divider = context.getResources().getDrawable(R.drawable.line_drawable);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            this.drawHorizontalDividers(c, parent);
            this.drawVerticalDividers(c, parent);
        }

        /**
         * For a GridLayoutManager, an item of view type 1 counts as taking a single span, and
         * every other type uses the layout's span count. For a StaggeredGridLayoutManager the
         * layout's span count is returned. Any other manager gives -1.
         */
        private int getSpanCount(RecyclerView parent, int position) {
            int spanCount = -1;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                if (parent.getAdapter().getItemViewType(position) == 1) {
                    ((GridLayoutManager) layoutManager).getSpanCount();
                    spanCount = 1;
                } else if (parent.getAdapter().getItemViewType(position) == 0) {
                    spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                } else {
                    spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            }

            return spanCount;
        }

        /**
         * Each strip runs under the child and extends one divider width past its right edge. That
         * covers the corner where this line meets the vertical divider drawn by
         * drawVerticalDividers.
         */
        public void drawHorizontalDividers(Canvas c, RecyclerView recyclerView) {
            int childCount = recyclerView.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View child = recyclerView.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getLeft() - params.leftMargin;
                int right = child.getRight() + params.rightMargin + this.divider.getIntrinsicWidth();
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + this.divider.getIntrinsicHeight();
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(c);
            }

        }

        /**
         * Each strip sits just right of the child's right margin and spans the child's full height
         * including its vertical margins.
         */
        public void drawVerticalDividers(Canvas c, RecyclerView recyclerView) {
            int childCount = recyclerView.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View child = recyclerView.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getTop() - params.topMargin;
                int bottom = child.getBottom() + params.bottomMargin;
                int left = child.getRight() + params.rightMargin;
                int right = left + this.divider.getIntrinsicWidth();
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(c);
            }

        }

        /**
         * An item of view type 1 always counts as last column. In a grid, or a vertical staggered
         * grid (orientation 1), the test is position + 1 divisible by spanCount; with 3 spans that
         * is positions 2, 5 and 8. In a horizontal staggered grid, every item at or after
         * childCount - childCount % spanCount counts, so 10 items and 3 spans give 9 and up.
         */
        private boolean isLastColumn(RecyclerView parent, int position, int spanCount, int childCount) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (parent.getAdapter().getItemViewType(position) == 1) {
                return true;
            } else {
                int orientation;
                int lastEdgeCorrect;
                if (layoutManager instanceof GridLayoutManager) {
                    orientation = (position + 1) % spanCount;
                    if (orientation == 0) {
                        return true;
                    }
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
                    if (orientation == 1) {
                        lastEdgeCorrect = (position + 1) % spanCount;
                        if (lastEdgeCorrect == 0) {
                            return true;
                        }
                    } else {
                        lastEdgeCorrect = childCount - childCount % spanCount;
                        if (position >= lastEdgeCorrect) {
                            return true;
                        }
                    }
                }

                return false;
            }
        }

        /**
         * In a horizontal staggered grid the rows run across, so the column test (position + 1
         * divisible by spanCount) is used instead.
         */
        private boolean isLastRow(RecyclerView parent, int position, int spanCount, int childCount) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int lastEdgeCorrect;
            if (layoutManager instanceof GridLayoutManager) {
                // With 10 items and 3 spans, 10 - 1 = 9, so only position 9 counts as the last
                // row; with 9 items, 9 - 3 = 6, so positions 6 to 8 do.
                lastEdgeCorrect = childCount - ((childCount - 1) % spanCount + 1);
                if (position >= lastEdgeCorrect) {
                    return true;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
                if (orientation == 1) {
                    lastEdgeCorrect = childCount - ((childCount - 1) % spanCount + 1);
                    if (position >= lastEdgeCorrect) {
                        return true;
                    }
                } else {
                    lastEdgeCorrect = (position + 1) % spanCount;
                    if (lastEdgeCorrect == 0) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Last-row items reserve only right space and last-column items only bottom space; every
         * other item reserves both. Last row is tested first, so a last-row item in the last
         * column still gets right space. With 3 spans and 7 items, position 6 gets right only,
         * position 2 gets bottom only and position 0 gets both.
         */
        @Override
        public void getItemOffsets(Rect outRect, int childAdapterPosition, RecyclerView parent) {
            int spanCount = this.getSpanCount(parent, childAdapterPosition);
            int childCount = parent.getAdapter().getItemCount();
            if (this.isLastRow(parent, childAdapterPosition, spanCount, childCount)) {
                outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
            } else if (this.isLastColumn(parent, childAdapterPosition, spanCount, childCount)) {
                outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, this.divider.getIntrinsicWidth(), this.divider.getIntrinsicHeight());
            }

        }

        public static int ITEM_SPAN = 2;
        public static int COLUMN_COUNT = 3;
    }

    /**
     * Keeps the list it is given. setAlbums and setCheckMode each redraw every row through
     * notifyDataSetChanged.
     */
    public static class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        String dummyLabel = "dsadsa";
        private ArrayList<DownloadInfo> albums;
        private AlbumSelectListener itemClickListener;
        private boolean checkMode;
        private Context context;
        private int enterType;

        public AlbumListAdapter(Context context, ArrayList<DownloadInfo> albums, int enterType) {
            this.albums = albums;
            this.context = context;
            this.enterType = enterType;
        }

        public void setItemClickListener(AlbumSelectListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setCheckMode(boolean checkMode) {
            this.checkMode = checkMode;
            this.notifyDataSetChanged();
        }

        public void setAlbums(ArrayList<DownloadInfo> albums) {
            this.albums = albums;
            this.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_list_item, parent, false);
            ImageView thumbView = itemView.findViewById(R.id.iv_gall);
            // Each thumbnail is a square one third of DisplayUtils.screenWidth to fill the
            // three-column grid; a width of 1080 gives 360 per side.
            int side = Math.round(DisplayUtils.screenWidth / 3.0F);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(side, side);
            thumbView.setLayoutParams(layoutParams);
            return new AlbumViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final DownloadInfo item = this.albums.get(position);
            AlbumViewHolder vh = (AlbumViewHolder) holder;
            vh.bind(this.context, position, item, this.checkMode, this.enterType);
            // A new listener is attached on every bind and captures the album at this position.
            // Only taps on the thumbnail are reported. itemClickListener is read at tap time, so a
            // listener set after setAdapter still receives taps.
            vh.itemView.findViewById(R.id.iv_gall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AlbumListAdapter.this.itemClickListener != null) {
                        AlbumListAdapter.this.itemClickListener.onAlbumSelected(item);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list reports 0 rows, so the adapter can be attached before any query result
            // exists.
            return this.albums == null ? 0 : this.albums.size();
        }

        public interface AlbumSelectListener {
            void onAlbumSelected(DownloadInfo album);
        }

        public static class AlbumViewHolder extends RecyclerView.ViewHolder {
            String dummyTag = "dsadsa";
            private final ImageView thumbView;
            private final TextView nameView;
            private final ImageView checkView;

            public AlbumViewHolder(View itemView) {
                super(itemView);
                this.thumbView = itemView.findViewById(R.id.iv_gall);
                this.nameView = itemView.findViewById(R.id.tv_gall_name);
                this.checkView = itemView.findViewById(R.id.iv_check);
            }

            public void bind(Context context, final int position, final DownloadInfo item, boolean checkMode, int enterType) {
                // Glide loads getUrl into the thumbnail and shows a 0.1-scale version while the
                // full image loads.
                Glide.with(context).asBitmap().thumbnail(0.1F).load(item.getUrl()).into(this.thumbView);
                // The label is the album name followed by getProgress in parentheses.
                this.nameView.setText(item.getName() + "(" + item.getProgress() + ")");
                if (checkMode) {
                    this.checkView.setVisibility(View.VISIBLE);
                } else {
                    this.checkView.setVisibility(View.GONE);
                    // Leaving check mode clears each bound album's selected flag, so a selection
                    // does not survive a return to normal mode. The icon below is still set while
                    // it is hidden.
                    item.setSelected(false);
                }

                if (item.isSelected()) {
                    this.checkView.setImageResource(R.mipmap.icon_gall_ischeck);
                } else {
                    this.checkView.setImageResource(R.mipmap.icon_gall_uncheck);
                }

            }
        }
    }
}
