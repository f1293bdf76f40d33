// Stand-in for the XTabLayout tab-strip library, which no registry serves: a plain LinearLayout
// with one TextView tab per pager page, keeping the member names its caller uses.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends LinearLayout {

    private final List<d> tabs = new ArrayList<>();
    private final List<a> listeners = new ArrayList<>();
    private ViewPager viewPager;
    private d selectedTab;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    /**
     * In this stub the attrs reach only LinearLayout, so the library's own xTab styling attributes
     * have no effect.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    // Adds a listener told of selected (a), unselected (b) and reselected (c) tabs.
    public void a(a listener) {
        listeners.add(listener);
    }

    // Builds one tab per page, titled with the adapter's page title, and follows the pager.
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        removeAllViews();
        tabs.clear();
        selectedTab = null;
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView view = new TextView(getContext());
            view.setText(adapter.getPageTitle(i));
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(Color.GRAY);
            final d tab = new d(i, view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tab == selectedTab) {
                        for (a listener : new ArrayList<>(listeners)) {
                            listener.c(tab);
                        }
                    } else {
                        viewPager.setCurrentItem(tab.position);
                    }
                }
            });
            tabs.add(tab);
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(pageListener);
        if (count > 0) {
            selectTab(pager.getCurrentItem());
        }
    }

    private void selectTab(int position) {
        if (position < 0 || position >= tabs.size() || tabs.get(position) == selectedTab) {
            return;
        }
        d oldTab = selectedTab;
        selectedTab = tabs.get(position);
        if (oldTab != null) {
            oldTab.view.setTextColor(Color.GRAY);
            oldTab.view.setPaintFlags(oldTab.view.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
        // In this stub the selected tab is marked with black, underlined text, where the library
        // draws an indicator line under the tabs.
        selectedTab.view.setTextColor(Color.BLACK);
        selectedTab.view.setPaintFlags(selectedTab.view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        for (a listener : new ArrayList<>(listeners)) {
            if (oldTab != null) {
                listener.b(oldTab);
            }
            listener.a(selectedTab);
        }
    }

    public interface a {
        // selected
        void a(d tab);

        // unselected
        void b(d tab);

        // reselected
        void c(d tab);
    }

    public static class d {
        private final int position;
        private final TextView view;

        d(int position, TextView view) {
            this.position = position;
            this.view = view;
        }

        // The tab's position, the same as its page's.
        public int d() {
            return position;
        }
    }
}
