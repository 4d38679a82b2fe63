/*
 * Banner carousel built on a ViewPager whose pages are prebuilt views kept in pages; playLogos
 * holds each page's play icon at the same index. initBannerImageView rebuilds both lists and sets
 * a fresh adapter, and setBannerImageType then shows the icon on video pages. Auto-play is a
 * single self-rescheduling Runnable. play() cancels any pending tick and posts a new one only
 * while auto-playing with at least two pages; it runs on every rebuild, switch and attach, and
 * detaching cancels the tick.
 */
package com.zalritix.education.businesslib.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalritix.education.baselib.utils.ZalritixImageLoader;
import com.zalritix.education.businesslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: one page per image, swiped by hand or turned every PLAY_INTERVAL ms while auto-playing
 * (the default), from the last page back to the first.
 */
public class ZalritixBannerLayout extends FrameLayout {

    private static final long PLAY_INTERVAL = 3000;
    /** The action type of a video, whose page shows the play logo. */
    private static final int TYPE_VIDEO = 4;

    private ViewPager viewPager;
    private final List<View> pages = new ArrayList<>();
    private final List<ImageView> playLogos = new ArrayList<>();
    private OnBannerItemClickListener onBannerItemClickListener;
    private boolean autoPlaying = true;

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    public ZalritixBannerLayout(Context context) {
        super(context);
        init(context);
    }

    public ZalritixBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the pages with one per URL and starts again from the first.
     */
    public void initBannerImageView(List<String> urls) {
        pages.clear();
        playLogos.clear();
        for (int i = 0; i < urls.size(); i++) {
            // A final copy lets the click listener report this page's index.
            final int position = i;
            FrameLayout page = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageView playLogo = new ImageView(getContext());
            playLogo.setImageResource(R.drawable.ic_play_logo);
            playLogo.setVisibility(View.GONE);
            page.addView(playLogo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ZalritixImageLoader.getInstance().showImage(getContext(), urls.get(i), R.color.color_default_error, image);
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after the
                    // pages are built.
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(position);
                    }
                }
            });
            pages.add(page);
            playLogos.add(playLogo);
        }
        viewPager.setAdapter(new BannerAdapter());
        play();
    }

    /**
     * The action type of each page, in page order: video pages show the play logo.
     */
    public void setBannerImageType(List<Integer> types) {
        // The loop stops at the shorter list, so missing or extra types are ignored; types [1, 4,
        // 2] show the icon only on the second page. Call this after initBannerImageView, because a
        // rebuild hides every icon again.
        for (int i = 0; i < playLogos.size() && i < types.size(); i++) {
            playLogos.get(i).setVisibility(TYPE_VIDEO == types.get(i) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Space between pages, in pixels.
     */
    public void setItemSpace(int space) {
        viewPager.setPageMargin(space);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.onBannerItemClickListener = listener;
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        play();
    }

    /**
     * Schedules the next page when auto-playing with more than one page; otherwise stops.
     */
    private void play() {
        // Cancelling first keeps at most one tick pending; without it, repeated calls would stack
        // ticks and turn pages faster than PLAY_INTERVAL.
        removeCallbacks(playNext);
        if (autoPlaying && pages.size() > 1) {
            postDelayed(playNext, PLAY_INTERVAL);
        }
    }

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            // pages has at least two entries here, because only play() posts this Runnable and
            // every change to pages goes through play(). With 3 pages, page 2 wraps to (2+1) % 3 =
            // 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
            play();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the ticks that onDetachedFromWindow cancelled.
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The tick is cancelled before detaching, so no page turns while the banner is off screen
        // and the pending Runnable no longer holds this view in the message queue.
        removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same prebuilt view is added each time ViewPager needs the page and removed again
            // in destroyItem.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
