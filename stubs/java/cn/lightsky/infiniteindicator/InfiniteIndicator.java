// Stand-in for the slide view of the "cn.lightsky.infiniteindicator" library (not served):
// written from this app's callers only (setImageLoader, setPages, setPosition,
// IndicatorPosition.Center_Bottom).
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.lightsky.infiniteindicator.page.Page;

/**
 * A pager of image slides that wraps around (after the last slide comes the first), with one dot
 * per slide showing the current one. A tapped slide is reported to its page's listener.
 */
public class InfiniteIndicator extends FrameLayout {

    /** Where the dots sit. */
    public enum IndicatorPosition {
        Left_Bottom(Gravity.LEFT | Gravity.BOTTOM),
        Center_Bottom(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM),
        Right_Bottom(Gravity.RIGHT | Gravity.BOTTOM);

        final int gravity;

        IndicatorPosition(int gravity) {
            this.gravity = gravity;
        }
    }

    /** Laps of the slides either side of the start, so a user can swipe both ways. */
    private static final int LAPS = 200;

    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<Page> pages = new ArrayList<>();
    private SlideImageLoader imageLoader;

    public InfiniteIndicator(Context context) {
        this(context, null);
    }

    public InfiniteIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                IndicatorPosition.Center_Bottom.gravity));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public void setImageLoader(SlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Shows these pages (replacing any shown before), starting at the first.
     */
    public void setPages(List<Page> newPages) {
        pages.clear();
        pages.addAll(newPages);
        dots.removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            dots.addView(dot, params);
        }
        pager.setAdapter(new SlideAdapter());
        int start = pages.size() > 1 ? LAPS * pages.size() : 0;
        pager.setCurrentItem(start, false);
        showDot(start);
    }

    public void setPosition(IndicatorPosition position) {
        LayoutParams params = (LayoutParams) dots.getLayoutParams();
        params.gravity = position.gravity;
        dots.setLayoutParams(params);
    }

    private void showDot(int item) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == item % pages.size() ? Color.WHITE : Color.GRAY);
            dots.getChildAt(i).setBackground(shape);
        }
    }

    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size() > 1 ? pages.size() * LAPS * 2 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int item) {
            final int position = item % pages.size();
            final Page page = pages.get(position);
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(page.getTitle());
            if (imageLoader != null) {
                imageLoader.load(container.getContext(), image, page.getUrl());
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (page.getListener() != null) {
                        page.getListener().onPageClick(position, page);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int item, Object object) {
            container.removeView((View) object);
        }
    }
}
