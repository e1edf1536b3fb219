package com.synonex.curl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows one page at a time from a PageProvider. A swipe to the left or a tap on the right half
 * turns to the next page, a swipe to the right or a tap on the left half to the previous one.
 */
public class CurlView extends View {

    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);
    }

    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }

    private PageProvider pageProvider;
    private SizeChangedObserver sizeChangedObserver;
    private final CurlPage page = new CurlPage();
    private int currentIndex = 0;
    private boolean allowLastPageCurl = true;
    private float downX;

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
        updatePage();
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        sizeChangedObserver = observer;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Also redraws the page, so setting the same index again shows reloaded content. */
    public void setCurrentIndex(int index) {
        currentIndex = Math.max(0, index);
        updatePage();
    }

    /** When false the last page cannot be turned away. */
    public void setAllowLastPageCurl(boolean allow) {
        allowLastPageCurl = allow;
    }

    /** This view always shows a single page (mode 1), whatever mode is asked for. */
    public void setViewMode(int viewMode) {
    }

    private void updatePage() {
        if (pageProvider == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int count = pageProvider.getPageCount();
        if (count == 0) {
            return;
        }
        currentIndex = Math.min(currentIndex, count - 1);
        pageProvider.updatePage(page, getWidth(), getHeight(), currentIndex);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedObserver != null) {
            sizeChangedObserver.onSizeChanged(w, h);
        }
        updatePage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (page.front != null) {
            canvas.drawBitmap(page.front, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && pageProvider != null) {
            float dx = event.getX() - downX;
            boolean next = Math.abs(dx) > getWidth() / 4 ? dx < 0 : downX > getWidth() / 2;
            int last = pageProvider.getPageCount() - (allowLastPageCurl ? 0 : 1);
            if (next && currentIndex < last) {
                setCurrentIndex(currentIndex + 1);
            } else if (!next && currentIndex > 0) {
                setCurrentIndex(currentIndex - 1);
            }
        }
        return true;
    }
}
