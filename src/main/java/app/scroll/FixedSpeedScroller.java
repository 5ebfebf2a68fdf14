/*
 * Makes ViewPager page changes run for a fixed time by putting this Scroller in place of the
 * pager's own, using reflection. Both startScroll overloads pass the stored duration, 2000 ms by
 * default, to the base Scroller, so any time the pager asks for is dropped. setDuration takes
 * effect from the next startScroll, and replaceScroller must run before the pager scrolls for any
 * of this to apply.
 */
package app.scroll;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Custom define ViewPager Scroller.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * Default slide time
     */
    private int duration = 2000;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore receive slide duration, use the preset value
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form would otherwise use Scroller's default duration, so it is routed
        // to the preset value too.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * Replace the current ViewPager scroller
     *
     * @param viewPager source view pager
     */
    public void replaceScroller(ViewPager viewPager) {
        try {
            // The private field mScroller is looked up by name. If it is missing or cannot be set,
            // the exception is printed and the pager keeps its own scroller.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
