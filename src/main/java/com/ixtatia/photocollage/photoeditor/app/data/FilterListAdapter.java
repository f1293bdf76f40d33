/*
 * Feeds a RecyclerView a row of filter thumbnails: an "original" entry always sits at position 0,
 * followed by the given filters whose zip files are present. Binding tags each icon with its
 * FilterItem, shows a placeholder and hands the view to FilterIconLoader, which relies on that tag
 * to drop stale results. A tap records the previous and new positions and builds a GPUImageFilter
 * for the chosen item, or uses a no-op filter for position 0. It then reports the choice to
 * FilterSelectListener. The selected row shows its select icon, hides its name and is lifted by
 * 10dp.
 */
package com.ixtatia.photocollage.photoeditor.app.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritix.camera.android.filter.core.GPUImageFilter;
import com.ixtatia.photocollage.photoeditor.R;
import com.ixtatia.photocollage.photoeditor.app.CollageApp;
import com.ixtatia.photocollage.photoeditor.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter {
    String dummyKey="dsadffg";

    /**
     * The lift distance, 10dp in pixels, applied upward to the selected row's content.
     */
    private final int thumbPadding = DisplayUtils.dpToPx(CollageApp.getAppContext(), 10.0F);
    private List<FilterItem> filters;
    private Context context;

    private FilterIconLoader iconLoader;

    /**
     * -1 in either position means no row is selected or was selected before.
     */
    private int previousSelected = -1;
    private int selectedPosition = -1;
    /**
     * The filter built for the current choice; it is reused when the same row is tapped again.
     */
    private GPUImageFilter selectedFilter;
    private GPUImageFilter noOpFilter;

    private FilterItem originalFilter;
    private FilterSelectListener listener;
    private int mode;

    public FilterListAdapter(Context context, int mode, List<FilterItem> filters, FilterSelectListener listener) {
        originalFilter = new FilterItem("com.filter.plugins.original", "original", null);
        this.filters = new ArrayList<FilterItem>();
        this.context = context;

        this.noOpFilter = new GPUImageFilter();
        // Runs before mode and listener are set; if filters is null the adapter stays empty,
        // without even the "original" row.
        setFilters(filters);
        this.mode = mode;
        this.listener = listener;

        iconLoader = new FilterIconLoader();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_new_filter_list, viewGroup, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final FilterViewHolder holder = (FilterViewHolder) viewHolder;

        final FilterItem item = filters.get(position);

        holder.name.setText(item.getShortName());

        // The tag must be set before loadIcon, because the loader compares it with each result to
        // discard icons meant for a previous binding.
        holder.icon.setTag(item);

        // Clears the previous binding's thumbnail from a recycled view until the new icon arrives.
        holder.icon.setImageResource(R.drawable.cornor_5dp_bg);

        iconLoader.loadIcon(holder.icon, item);

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row again changes nothing and reports it with
                // selectionChanged=false; position 0 reports the no-op filter.
                if (position == selectedPosition) {
                    if (listener != null) {
                        listener.onFilterSelected(selectedPosition == 0 ? noOpFilter : selectedFilter, selectedPosition, false);
                    }
                } else {
                    // For example, with row 2 selected and row 5 tapped: previousSelected becomes
                    // 2 and selectedPosition 5. Row 2 is rebound, which shows its name and
                    // animates it back down. Row 5 is updated directly on its holder.
                    previousSelected = selectedPosition;
                    selectedPosition = position;

                    notifyItemChanged(previousSelected);

                    holder.selectIcon.setVisibility(View.VISIBLE);
                    holder.name.setVisibility(View.GONE);

                    holder.contentLayout.animate().translationY(-thumbPadding).setDuration(300).start();

                    if (selectedPosition == 0) {
                        selectedFilter = noOpFilter;
                    } else {
                        // A new GPUImageFilter is built from the item's zip every time a different
                        // row is chosen.
                        selectedFilter = DisplayUtils.createFilter(context, item.getZipPath(), item.getPackageName());
                    }

                    if (listener != null) {
                        listener.onFilterSelected(selectedFilter, selectedPosition, true);
                    }
                }
            }
        });

        holder.name.setVisibility(position == selectedPosition ? View.GONE : View.VISIBLE);

        holder.selectIcon.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

        // A rebound selected row jumps straight to its lifted position; every other row animates
        // to 0, which shows no movement when it is already there.
        if (selectedPosition == position) {
            holder.contentLayout.setTranslationY(-thumbPadding);
        } else {
            holder.contentLayout.animate().translationY(0.0F).setDuration(300).start();
        }
    }

    /**
     * Removes entries whose zip is missing from the caller's own list, then rebuilds this
     * adapter's list with "original" first. For example, eight defaults with three zips absent
     * give six rows.
     */
    private void setFilters(List<FilterItem> filters) {

        List<FilterItem> toRemove = new ArrayList<FilterItem>();
        if (filters != null) {
            for (FilterItem item : filters) {
                if (item.isEnabled() && !DisplayUtils.isZipPresent(item.getZipPath())) {
                    toRemove.add(item);
                }
            }

            filters.removeAll(toRemove);

            this.filters.clear();
            this.filters.add(originalFilter);
            this.filters.addAll(filters);
        }
    }

    /**
     * selectionChanged is false only when the already selected row is tapped again.
     */
    public static interface FilterSelectListener {
        public void onFilterSelected(GPUImageFilter filter, int position, boolean selectionChanged);
    }

    private static class FilterViewHolder extends RecyclerView.ViewHolder {
        String dummyKey="dsadffg";
        private ImageView icon;
        private TextView name;
        private ImageView selectIcon;
        private LinearLayout contentLayout;

        public FilterViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.filter_icon);
            name = itemView.findViewById(R.id.filter_name);
            selectIcon = itemView.findViewById(R.id.filter_select_icon);
            contentLayout = itemView.findViewById(R.id.content_layout);
        }
    }

    public void releaseIcons(boolean stopLoader) {
        if (iconLoader != null) {
            iconLoader.release(stopLoader);
        }
    }

    /**
     * Only clears the positions; rows keep their highlight until rebound.
     */
    public void reset(){
        selectedPosition=-1;
        previousSelected=-1;
    }
    @Override
    public int getItemCount() {
        return this.filters != null ? this.filters.size() : 0;
    }

    /**
     * Rebinding after the reset clears every highlight. Unless mode is 3, the listener then
     * receives the no-op filter with position -1.
     */
    public void resetAndRefresh() {
        reset();
        notifyDataSetChanged();
        if (mode != 3 && listener != null) {
            listener.onFilterSelected(noOpFilter, selectedPosition, true);
        }
    }
}
