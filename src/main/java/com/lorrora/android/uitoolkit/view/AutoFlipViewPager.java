/*
 * ViewPager that advances one page every flipInterval milliseconds, 5000 unless the flip_interval
 * attribute overrides it. The timer is a Handler message loop started by setAdapter; each message
 * flips the page and re-posts itself. A finger resting on the pager sets a flag from
 * dispatchTouchEvent, and ticks while the flag is set skip the flip but keep the loop going.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorrora.android.uitoolkit.R;

import java.lang.ref.WeakReference;

public class AutoFlipViewPager extends ViewPager {

    private static final String TAG = AutoFlipViewPager.class.getSimpleName();
    private int flipInterval = 5000;
    private boolean userScrolling = false;//是否有手指按下
    private FlipHandler flipHandler;

    public AutoFlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoFlipViewPager);
        if (ta != null) {
            int indexCount = ta.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = ta.getIndex(i);
                if (index == R.styleable.AutoFlipViewPager_flip_interval) {
                    flipInterval = ta.getInt(index, 5000);
                }
            }
            ta.recycle();
        }
        flipHandler = new FlipHandler(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                userScrolling = false;
                break;

            // Only down, up and cancel change the flag; moves leave it as it is.
            case MotionEvent.ACTION_DOWN:
                userScrolling = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 模拟滚动切换到下一个item
     */
    public void flipToNext() {
        if (getAdapter() != null) {
            int itemCount = getAdapter().getCount();
            if (itemCount > 0) {
                // Wraps to page 0 after the last page: with four pages, page 3 goes to 0. Under
                // LoopPagerAdapter with three items, page 2 moves to the extra page 3, which shows
                // item 0.
                int position = (getCurrentItem() + 1) % itemCount;
                try {
                    setCurrentItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isUserScrolling() {
        return userScrolling;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports that the pager can scroll in either direction at any page.
        return true;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // message 1 flips to the next page
        flipHandler.sendEmptyMessageDelayed(1, flipInterval);
    }

    private static class FlipHandler extends Handler {

        private final WeakReference<AutoFlipViewPager> pagerRef;

        public FlipHandler(AutoFlipViewPager pager) {
            // The weak reference lets the pager be collected while messages are pending; once it
            // is gone the loop stops re-posting.
            this.pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            AutoFlipViewPager pager = pagerRef.get();
            if (pager != null) {
                switch (msg.what) {
                    case 1:
                        // Drops any other pending flip message so only the one posted below stays
                        // queued.
                        removeMessages(1);
                        if (!pager.isUserScrolling()) {
                            pager.flipToNext();
                        }
                        sendEmptyMessageDelayed(1, pager.getFlipInterval());
                        break;
                }
            }
        }
    }

    public int getFlipInterval() {
        return flipInterval;
    }
}
