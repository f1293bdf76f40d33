/*
 * Defers a fragment's data loading until its view exists and the user can see it. It also supplies
 * a RecyclerView adapter that lays out sections as a header row followed by cell rows.
 * onCreateView inflates the subclass's layout and hands it to bindViews. onResume and
 * setUserVisibleHint both feed loadIfReady, which calls loadData at most once per instance. The
 * adapter rebuilds its header positions on every getItemCount call, and its binding, view-type and
 * span lookups read those positions, so they rely on RecyclerView having asked for the count
 * first.
 */
package com.ixtatia.photocollage.photoeditor.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class LazyFragment extends Fragment {

    /**
     * Set when the view is created and never reset, so it stays true for the rest of this
     * instance.
     */
    private boolean viewCreated = false;
    private boolean userVisible = false;
    /**
     * Makes loadData run only the first time visibility and view creation both hold; nothing
     * clears it afterwards.
     */
    private boolean loaded = false;
    /**
     * Holds whatever setHostActivity was given; the fragment never fills it itself.
     */
    private Activity hostActivity;
    String key = "234";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated does not call loadIfReady, so if the visible hint came before the view
        // existed, loading happens here when the fragment resumes.
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        loadIfReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        bindViews(root);
        return root;
    }

    private void loadIfReady() {
        if (loaded == false && userVisible && viewCreated) {
            loaded = true;
            loadData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract int getLayoutId();

    public abstract void bindViews(View root);

    public abstract void loadData();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public Activity getHostActivity() {
        return hostActivity;
    }

    public void setHostActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    /**
     * 有section分组的recyclerView adapter，支持GridLayoutManager和StaggeredGridLayoutManager
     */
    abstract public static class SectionedAdapter<C extends RecyclerView.ViewHolder, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Adapter positions of each section's header in section order, rebuilt by each
         * getItemCount call.
         */
        private List<Integer> sectionStarts = new ArrayList<>();

        String key = "234";
        public boolean isHeaderPosition(int position) {
            return sectionStarts.contains(position);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            // Staggered grids have no span lookup, so header rows are stretched across all columns
            // through their layout params when they attach.
            if (isHeaderPosition(holder.getLayoutPosition())) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
                    sglp.setFullSpan(true);
                }
            }
        }

        /**
         * 加载section header和cell
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
            if (itemType == 1) {
                return createHeaderViewHolder(parent, itemType);
            } else {
                return createItemViewHolder(parent, itemType);
            }
        }

        /**
         * 绑定数据
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (isHeaderPosition(position)) {
                final int sectionIndex = sectionIndexOf(position);
                bindHeaderViewHolder((C) holder, sectionIndex);
            } else {
                final int section = sectionOf(position);
                // Skips binding when no sections were counted, which keeps
                // sectionStarts.get(section) from being called with -1.
                if (sectionStarts.size() > 0) {
                    // The header start and one more for the header row are subtracted to get the
                    // cell index: with starts [0, 3], position 5 is cell 1 of section 1.
                    final int relativePosition = position - sectionStarts.get(section) - 1;
                    bindItemViewHolder((S) holder, section, relativePosition);
                }
            }
        }

        /**
         * section header为1，cell为0
         */
        @Override
        public int getItemViewType(int position) {
            int type = 0;
            if (isHeaderPosition(position)) {
                type = 1;
            }
            return type;
        }

        /**
         * 记录各个分组header的位置，并返回header和cell的总数
         */
        @Override
        public int getItemCount() {
            // Example: section sizes [2, 3] give starts [0, 3] and a count of 7, which is two
            // headers plus five cells at positions 1–2 and 4–6.
            sectionStarts.clear();
            int count = 0;
            final int sectionCount = getSectionCount();
            for (int i = 0; i < sectionCount; i++) {
                // Each later header sits one past the previous section's last cell; the first
                // header's own row is added after the loop instead.
                if (i != 0) {
                    count++;
                }
                sectionStarts.add(count);
                final int child = getItemCountInSection(i);
                count = count + child;
            }

            // Adds the first section's header row, so with no sections the count stays 0; an empty
            // section still gets a header, for example sizes [0, 2] put headers at 0 and 1.
            if (sectionStarts.size() != 0) {
                count++;
            }
            return count;
        }

        /**
         * Returns the section just before the first header start that lies past the position, or
         * the last section if none does; with starts [0, 3], position 2 maps to section 0.
         */
        private int sectionOf(int position) {
            //Section that contains the given position.
            for (int i = 0; i < sectionStarts.size(); i++) {
                final int start = sectionStarts.get(i);
                if (start > position) {
                    return i - 1;
                }
            }

            return sectionStarts.size() - 1;
        }

        private int sectionIndexOf(int position) {
            //Section whose header is at the given position.
            int sectionIndex = 0;
            if (sectionStarts.size() > 0) {
                // Gives -1 when no header is at the position, and 0 when there are no sections.
                sectionIndex = sectionStarts.indexOf(position);
            }

            return sectionIndex;
        }

        @Override
        public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
            final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager layoutManager = (GridLayoutManager) lm;
                layoutManager.getSpanSizeLookup();
                // Grid headers take the full span count so each one fills its own row, while cells
                // take one column each.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        final int type = getItemViewType(position);
                        if (type == 1) {
                            return layoutManager.getSpanCount();
                        } else {
                            return 1;
                        }
                    }
                });
            }
        }

        /**
         * 分组数量
         */
        public abstract int getSectionCount();

        /**
         * 某个分组的cell数量
         */
        public abstract int getItemCountInSection(int section);

        public abstract C createHeaderViewHolder(ViewGroup parent, int itemType);

        public abstract S createItemViewHolder(ViewGroup parent, int itemType);

        public abstract void bindHeaderViewHolder(C holder, int section);

        public abstract void bindItemViewHolder(S holder, int section, int positionInSection);

    }
}
