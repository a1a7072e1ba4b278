package de.telnedor.coachyyplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * ViewPager whose pages are its children from the layout file, in their order there. A page
 * removed with removeView/removeViewAt leaves the pager; the later pages move up by one. Swiping
 * between pages can be switched off; setCurrentItem still changes the page.
 */
public class SwitchableViewPager extends ViewPager {

    private final ArrayList<View> pages = new ArrayList<View>();
    private boolean pagingEnabled = true;

    public SwitchableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!((LayoutParams) child.getLayoutParams()).isDecor) {
                pages.add(child);
            }
        }
        // Every page stays a child, so every page is kept laid out.
        setOffscreenPageLimit(Math.max(1, pages.size()));
        setAdapter(new ChildPagesAdapter());
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (pages.remove(child) && getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    /**
     * Hands out the child views as pages. They are children already and stay so, hence
     * instantiateItem only adds a page that is not attached and destroyItem removes nothing.
     */
    private class ChildPagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = pages.get(position);
            if (page.getParent() == null) {
                container.addView(page);
            }
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int index = pages.indexOf(object);
            return index < 0 ? POSITION_NONE : index;
        }
    }
}
