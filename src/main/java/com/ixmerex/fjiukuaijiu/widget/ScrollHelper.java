package com.ixmerex.fjiukuaijiu.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.WeakHashMap;

/**
 * Returns a scroll handler per concrete View class, so all views of one class share a handler.
 * Negative direction asks whether content remains past the far edge; positive asks whether the
 * view has moved away from its start.
 */
public class ScrollHelper {
    /**
     * Weak keys let an entry drop once its View class can be unloaded. The handlers must hold no
     * per-view state, because one instance serves every view of a class.
     */
    private static final WeakHashMap<Class<? extends View>, ScrollHandler> handlerCache = new WeakHashMap<Class<? extends View>, ScrollHandler>();
    /**
     * Consulted only for classes that none of the built-in handlers match.
     */
    private static ScrollHandlerFactory fallbackFactory;

    /**
     * Checks whether the given View is able to be scrolled in the given
     * direction. This is an abstraction of the views {
     * {@link com.ixmerex.fjiukuaijiu.widget.ScrollHelper.ScrollHandler#canScrollHorizontal(android.view.View , int)} }
     * method so you can easily check whether any arbitrary View can be
     * scrolled.
     *
     * @param view      - View to check for ability to scroll.
     * @param direction - Direction to check.
     * @return true if the View is scrollable in that direction, false
     * otherwise.
     */
    public static boolean canScrollHorizontal(View view, int direction) {
        // A class with no handler reports false rather than throwing.
        final ScrollHandler handler = getScrollHandler(view);
        return handler != null && handler.canScrollHorizontal(view, direction);
    }

    /**
     * Checks whether the given View is able to be scrolled in the given
     * direction. This is an abstraction of the views {
     * {@link com.ixmerex.fjiukuaijiu.widget.ScrollHelper.ScrollHandler#canScrollVertical(android.view.View , int)} }
     * method so you can easily check whether any arbitrary View can be
     * scrolled.
     *
     * @param view      - View to check for ability to scroll.
     * @param direction - Direction to check.
     * @return true if the View is scrollable in that direction, false
     * otherwise.
     */
    public static boolean canScrollVertical(View view, int direction) {
        final ScrollHandler handler = getScrollHandler(view);
        return handler != null && handler.canScrollVertical(view, direction);
    }

    private static ScrollHandler getScrollHandler(View view) {
        // The lookup key is the runtime class, so a ViewPager subclass gets its own cache entry.
        Class<? extends View> viewClass = view.getClass();
        ScrollHandler handler = handlerCache.get(viewClass);
        if (handler == null) {
            if (view instanceof ViewPager)
                handler = new ViewPagerScrollHandler();
            else if (view instanceof HorizontalScrollView)
                handler = new HorizontalScrollHandler();
            else if (view instanceof WebView)
                handler = new WebViewScrollHandler();
            else if (fallbackFactory != null)
                handler = fallbackFactory.createScrollHandler(view);
            else
                return null;
            // A null handler from the factory is cached as null, which reads as a miss, so the
            // factory is asked again next time.
            handlerCache.put(viewClass, handler);
        }
        return handler;
    }

    /**
     * Affects only classes not yet cached.
     */
    public static void setFallbackFactory(ScrollHandlerFactory factory) {
        fallbackFactory = factory;
    }

    public static interface ScrollHandler {
        public boolean canScrollHorizontal(View view, int direction);

        public boolean canScrollVertical(View view, int direction);
    }

    private static class WebViewScrollHandler implements ScrollHandler {
        @Override
        public boolean canScrollHorizontal(View view, int direction) {
            try {
                // getDeclaredMethod sees only methods declared on WebView itself, not ones
                // inherited from View. When absent, the NoSuchMethodException path returns false.
                Method computeHorizontalScrollOffsetMethod = WebView.class.getDeclaredMethod("computeHorizontalScrollOffset");
                Method computeHorizontalScrollRangeMethod = WebView.class.getDeclaredMethod("computeHorizontalScrollRange");
                // These compute methods are protected, so reflective calls need access enabled.
                computeHorizontalScrollOffsetMethod.setAccessible(true);
                computeHorizontalScrollRangeMethod.setAccessible(true);
                int offset = (Integer) computeHorizontalScrollOffsetMethod.invoke(view);
                int range = (Integer) computeHorizontalScrollRangeMethod.invoke(view);

                // The positive direction uses the view's own scroll position rather than the
                // reflected offset.
                if (direction > 0 && view.getScrollX() > 0)
                    return true;
                // Example: range 2000, width 1080, offset 900 gives true for direction -1; offset
                // 920 or more gives false.
                return direction < 0 && offset < range - view.getWidth();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        public boolean canScrollVertical(View view, int direction) {
            // Vertical scrolling is never reported for WebViews.
            return false;
        }
    }

    private static class HorizontalScrollHandler implements ScrollHandler {
        @Override
        public boolean canScrollHorizontal(View view, int direction) {
            HorizontalScrollView hsView = (HorizontalScrollView) view;
            int offset = hsView.getScrollX();
            int viewWidth = hsView.getWidth();
            // With no child there is no content width to compare, so the answer is false.
            if (hsView.getChildCount() == 0)
                return false;
            int imageWidth = hsView.getChildAt(0).getWidth();
            // Example: child 1500 wide, view 1080, scrollX 0 gives true for -1 and false for +1.
            // Once scrollX reaches 420, -1 gives false.
            return direction < 0 && offset < imageWidth - viewWidth || direction > 0 && offset > 0;
        }

        @Override
        public boolean canScrollVertical(View view, int direction) {
            return false;
        }
    }

    private static class ViewPagerScrollHandler implements ScrollHandler {
        @Override
        public boolean canScrollHorizontal(View view, int direction) {
            ViewPager vp = (ViewPager) view;
            PagerAdapter adapter = vp.getAdapter();
            // A pager without an adapter or pages never claims it can scroll.
            if (adapter == null || adapter.getCount() == 0)
                return false;

            int currentItem = vp.getCurrentItem();
            // Example: 5 pages at item 4 gives false for -1 and true for +1. At item 0 it is the
            // reverse.
            return direction < 0 && currentItem < adapter.getCount() - 1 || direction > 0 && currentItem > 0;
        }

        @Override
        public boolean canScrollVertical(View view, int direction) {
            return false;
        }
    }
}
