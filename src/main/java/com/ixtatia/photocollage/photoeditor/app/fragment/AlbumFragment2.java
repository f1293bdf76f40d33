/*
 * Shows the device's photos in a four-column grid, with one section per folder, and loads them off
 * the main thread. bindViews prepares the RecyclerView and the empty view. loadData runs an
 * AsyncTask, and so does loadPhotos when the page becomes visible or resumes; the task reads
 * sources from CAMERA_DIR and groups them with DisplayUtils.groupByFolder. Its onPostExecute, on
 * the main thread, builds or refreshes AlbumAdapter and shows the empty view for an empty list.
 * The loading flag keeps a second task from starting while one is pending. Tapping a cell passes
 * its drawable and photo bean to the photo listener.
 */
package com.ixtatia.photocollage.photoeditor.app.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.ixtatia.photocollage.photoeditor.app.data.Decoder;
import com.ixtatia.photocollage.photoeditor.utils.DisplayUtils;
import com.ixtatia.photocollage.photoeditor.utils.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment2 extends LazyFragment {

    /**
     * Camera photo directory.
     */
    public static final String CAMERA_DIR = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
    String tag = "dsadsa";
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private PhotoCollageActivity.SourceSelectListener photoListener;
    private LinearLayout emptyView;
    private AlbumAdapter adapter;
    /**
     * Written by the background task and read in onPostExecute on the main thread; null until the
     * first task finishes.
     */
    private List<Decoder.PhotoGroup> groups;

    /**
     * Mirrors the flag that setEditMode pushes into the adapter, which decides whether check icons
     * show.
     */
    private boolean editMode;
    /**
     * Cleared each time the edit mode actually changes.
     */
    private ArrayList<Decoder.PhotoSourceBean> selectedPhotos = new ArrayList<>();
    private GalleryActivity.FragmentCallback galleryListener;

    /**
     * Read from the "type_enter" argument in bindViews and handed to each AlbumAdapter, which
     * passes it to PhotoHolder.bind.
     */
    private int enterType;
    /**
     * Set once a task has been started and cleared in its onPostExecute or in onPause; both load
     * methods return at once while it is true.
     */
    private boolean loading = false;
    /**
     * Set by the background task; updateEmptyView reads it to decide whether the empty view shows.
     */
    private ArrayList<Decoder.PhotoSourceBean> photoSources;

    public boolean isEditMode() {
        return editMode;
    }

    public AlbumFragment2() {

    }


    public void setGalleryListener(GalleryActivity.FragmentCallback galleryListener) {
        this.galleryListener = galleryListener;
    }

    public void setPhotoListener(PhotoCollageActivity.SourceSelectListener photoListener) {
        this.photoListener = photoListener;
    }


    /**
     * Returns early when the mode is unchanged, so a repeated call does not clear the selection.
     * Before the first load the adapter is null and the mode is only stored here.
     * notifyDataSetChanged rebinds every cell, so PhotoHolder.bind shows or hides the check icons
     * and, when leaving edit mode, clears each bound photo's checked flag.
     */
    public void setEditMode(boolean isEdit) {

        if (isEdit == this.editMode) return;

        this.editMode = isEdit;

        if (adapter != null) {
            adapter.setEditMode(isEdit);
            adapter.notifyDataSetChanged();

        }
        selectedPhotos.clear();

    }


    /**
     * Each time the page becomes visible it leaves edit mode and asks for a reload; loadPhotos
     * ignores the request while detached or while a task is pending.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setEditMode(false);
            loadPhotos();
        }
    }

    /**
     * Reloads on resume only for the visible page, so a hidden page is loaded later through
     * setUserVisibleHint.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            loadPhotos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // loading is reset here and when a task finishes, so a later loadPhotos call loads again.
        loading = false;
    }

    /**
     * Loads and groups the photos in the background, then on the main thread either refreshes the
     * existing adapter or, if none exists yet, creates one. Does nothing while the fragment is not
     * added or while a task is pending.
     */
    public void loadPhotos() {

        try {
            if (!isAdded()) return;
            if (loading) return;
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    photoSources = Decoder.PhotoSourceBean.loadSources(
                            getHostActivity(), CAMERA_DIR);
                    groups = DisplayUtils.groupByFolder(getHostActivity(),photoSources);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    loading = false;
                    // An existing adapter only gets the new group list and a rebind. Without one,
                    // setupAdapter creates it and also attaches the grid decoration.
                    if (adapter != null) {
                        adapter.setGroups((ArrayList<Decoder.PhotoGroup>) groups);
                        adapter.notifyDataSetChanged();
                    } else {

                        setupAdapter();
                    }
                    updateEmptyView();
                }
            }.execute();
            // onPostExecute runs later on the main thread, so the flag set just after execute is
            // in place before the task can clear it.
            loading = true;
        } catch (Throwable e) {

            // If starting the task throws, any adapter already set is rebound with its current
            // data.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }


        }


    }


    /**
     * Runs the same background load as loadPhotos, but without the isAdded check. Its
     * onPostExecute builds a new adapter through setupAdapter each time instead of refreshing the
     * existing one, and any exception while starting the task is dropped.
     */
    @Override
    public void loadData() {

        try {
            if (loading)
                return;
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    photoSources = Decoder.PhotoSourceBean.loadSources(
                            getHostActivity(), CAMERA_DIR);

                    groups = DisplayUtils.groupByFolder(getHostActivity(),photoSources);
                    return null;


                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    loading = false;
                    setupAdapter();
                    updateEmptyView();
                }
            }.execute();
            loading = true;
        } catch (Throwable e) {
        }
    }

    /**
     * A null photoSources, as before any load completes, counts as non-empty and hides the view;
     * only a loaded list with no entries shows it.
     */
    private void updateEmptyView() {

        if (photoSources == null || photoSources.size() > 0) {

            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a white grid decoration and installs a new adapter over the current groups. The photo
     * listener has to be handed to each new adapter, as the last step does. The AlbumAdapter
     * constructor casts the host to GalleryActivity, so this fragment must be hosted by one.
     */
    private void setupAdapter() {


        final GridItemDecoration decoration = new GridItemDecoration.Builder(CollageApp.getAppContext())
                .setColor(R.color.white)
                .setHeight(4)
                .setPrimaryColor(R.color.white)
                .setSkipFirst(false)
                .setSkipLastRow(false)
                .setSecondaryColor(R.color.white)
                .setSize(4)
                .setIncludeHeader(false)
                .setWidth(4)
                .build();

        recyclerView.addItemDecoration(decoration);
        // groups must really be an ArrayList for this cast.
        adapter = new AlbumAdapter((ArrayList<Decoder.PhotoGroup>) groups, getHostActivity(), enterType);
        recyclerView.setAdapter(adapter);
        adapter.setPhotoListener(photoListener);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.my_album_fragment_layout;
    }


    /**
     * Needs the fragment's arguments to be set; Bundle.getInt returns 0 when "type_enter" is
     * missing. The four spans match the quarter-width cells sized in createItemViewHolder.
     */
    @Override
    public void bindViews(View view) {
        enterType = getArguments().getInt("type_enter");
        layoutManager = new GridLayoutManager(getHostActivity(), 4);
        recyclerView = view.findViewById(R.id.rlv_bum_list);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = view.findViewById(R.id.rl_no_photos);
    }


    /**
     * Maps each PhotoGroup to a section whose header shows the group name and whose items are its
     * photos. The constructor's context must be a GalleryActivity, because it is cast and then
     * used for Glide loads and dp conversion.
     */
    public static class AlbumAdapter extends LazyFragment.SectionedAdapter {
        private PhotoCollageActivity.SourceSelectListener photoListener;
        String tag = "dsadsa";
        private ArrayList<Decoder.PhotoGroup> groups;
        private GalleryActivity activity;
        private boolean editMode;
        private int enterType;

        public AlbumAdapter(ArrayList<Decoder.PhotoGroup> groups, Context context, int enterType) {
            activity = (GalleryActivity) context;
            this.groups = groups;
            this.enterType = enterType;
        }

        /**
         * Replaces the list and rebinds; loadPhotos calls notifyDataSetChanged again right after
         * this.
         */
        public void setGroups(ArrayList<Decoder.PhotoGroup> list) {

            groups = list;
            notifyDataSetChanged();
        }

        public void setPhotoListener(PhotoCollageActivity.SourceSelectListener photoListener) {
            this.photoListener = photoListener;
        }

        @Override
        public int getSectionCount() {
            // A null list yields no sections.
            return groups == null ? 0 : groups.size();
        }

        @Override
        public int getItemCountInSection(int section) {
            // A null group counts as an empty section, but a non-null group's photo list must not
            // be null.
            return groups.get(section) == null ? 0 : groups.get(section).getPhotos().size();
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int itemType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bum_list_header_item, parent, false);
            return new GroupHeaderHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int itemType) {


            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bum_list_content_item, parent, false);

            ImageView photoView = view.findViewById(R.id.iv_gall);
            // Cell side is the screen width less 2 dp, split four ways. For example, a 1080 px
            // screen where dpToPx gives 6 yields (1080 - 6) / 4 = 268.5, which rounds to 269 px.
            float side = DisplayUtils.screenWidth - DisplayUtils.dpToPx(activity, 2.0F);
            int itemSide = Math.round((side / 4f));
            // RelativeLayout params require the photo view's parent in this item layout to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSide, itemSide);
            photoView.setLayoutParams(layoutParams);


            return new PhotoHolder(view);

        }


        public void setEditMode(boolean isEditMode) {
            editMode = isEditMode;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, final int section) {
            // A null group is skipped, so the header keeps the text it was last bound with.
            if (groups.get(section) != null)
                ((GroupHeaderHolder) holder).bind(activity, section, groups.get(section), editMode);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder,
                                        int section, final int positionInSection) {

            // A null photo skips the image and check binding; the click listener below is still
            // attached.
            final Decoder.PhotoSourceBean photo = groups.get(section).getPhotos().get(positionInSection);

            if (photo != null) {
                ((PhotoHolder) holder).bind(activity, section, positionInSection, photo, editMode, enterType);
            }
            // The listener is replaced on each bind, so a recycled cell reports the photo it now
            // shows. The drawable is read at click time, so it is whatever Glide has put in the
            // view by then, possibly still the thumbnail.
            holder.itemView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    if (photoListener != null) {
                        ImageView photoView = v.findViewById(R.id.iv_gall);
                        photoListener.onSourceSelected(photoView.getDrawable(), photo);
                    }
                }
            });
        }

        public static class GroupHeaderHolder extends RecyclerView.ViewHolder {
            String tag = "dsadsa";
            private final TextView nameView;

            public GroupHeaderHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_group_name);
            }

            public void bind(Context ctx, int section, Decoder.PhotoGroup group, boolean isEdit) {
                nameView.setText(group.getName());
            }

        }


        public static class PhotoHolder extends RecyclerView.ViewHolder {
            String tag = "dsadsa";

            private final ImageView photoView;
            private final ImageView checkView;

            public PhotoHolder(View itemView) {
                super(itemView);
                photoView = itemView.findViewById(R.id.iv_gall);
                checkView = itemView.findViewById(R.id.iv_check);
            }

            public void bind(Context ctx, int section, final int positionInSection, final Decoder.PhotoSourceBean photo, boolean isEdit, int enterType) {

                // A resource photo loads from its resource id; every other type loads from a file
                // path.
                if (photo.getSourceType() == Decoder.PhotoSourceBean.TYPE_RESOURCE) {
                    // thumbnail(0.2f) first shows a copy at a fifth of the target size while the
                    // full bitmap loads; file photos use a tenth.
                    Glide.with(ctx)
                            .asBitmap()
                            .load(Integer.valueOf(photo.getResourceId()))
                            .thumbnail(0.2f)
                            .into(photoView);
                } else {
                    Glide.with(ctx)
                            .asBitmap()
                            .load(photo.getPath())
                            .thumbnail(0.1f)
                            .into(photoView);
                }
                // Outside edit mode the bean's checked flag is cleared as it binds, so leaving
                // edit mode and rebinding drops earlier picks.
                if (isEdit) {
                    checkView.setVisibility(View.VISIBLE);
                } else {
                    checkView.setVisibility(View.GONE);
                    photo.setChecked(false);
                }

                // The icon follows the bean's flag, so a recycled holder shows the right state for
                // the photo it now holds.
                if (photo.isChecked())
                    checkView.setImageResource(R.mipmap.icon_gall_ischeck);
                else
                    checkView.setImageResource(R.mipmap.icon_gall_uncheck);

            }
        }
    }
}
