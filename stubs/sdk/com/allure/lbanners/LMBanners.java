/*
 * Stand-in for the LMBanners library (com.allure.lbanners), which no registry serves: a pager of
 * banner pages that turns to the next page every few seconds while it runs. The callers use the
 * library's obfuscated member names: a (set the pages), c (run), d (pause), e (stop for good).
 */
package com.allure.lbanners;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.banner.BannerViewFactory;

public class LMBanners extends ViewPager {

    private static final long INTERVAL = 3000;

    private final List<View> pages = new ArrayList<View>();
    private boolean running;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % pages.size());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public LMBanners(Context context) {
        this(context, null);
    }

    public LMBanners(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows one page for each item, made by the factory, and runs. */
    public <T> void a(BannerViewFactory<T> factory, List<T> items) {
        pages.clear();
        for (int i = 0; i < items.size(); i++) {
            pages.add(factory.createView(this, getContext(), i, items.get(i)));
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        c();
    }

    /** Turns the pages. */
    public void c() {
        if (!running) {
            running = true;
            postDelayed(turn, INTERVAL);
        }
    }

    /** Stops turning the pages. */
    public void d() {
        running = false;
        removeCallbacks(turn);
    }

    /** Stops turning the pages and drops them. */
    public void e() {
        d();
        pages.clear();
    }
}
