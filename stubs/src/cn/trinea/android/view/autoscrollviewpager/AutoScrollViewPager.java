/*
 * STAND-IN for cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager, which no registry serves
 * here: a ViewPager that moves on one page every interval between startAutoScroll() and
 * stopAutoScroll(), wrapping from the last page to the first. Only the members the app calls.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

    /** A swipe past the first or last page is handed to the parent. */
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private long interval = 1500;
    /** What a swipe past the first or last page does. */
    private int slideBorderMode;
    private boolean autoScroll;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (!autoScroll || adapter == null || adapter.getCount() < 2) {
                return;
            }
            int page = getCurrentItem() + 1;
            setCurrentItem(page < adapter.getCount() ? page : 0, true);
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * The mode is only stored and never read, so a swipe past the first or last page behaves as in
     * a plain ViewPager, unlike the library, which passes that swipe to the parent in
     * SLIDE_BORDER_MODE_TO_PARENT.
     */
    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void startAutoScroll() {
        autoScroll = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }
}
