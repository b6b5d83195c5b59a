/*
 * Shows an endlessly looping carousel of four images that advances every three seconds, plus a
 * footer that opens a website. initImageScroll attaches NoticePagerViewAdapter over mNotice,
 * starts on the first real page, and builds a one-shot three-second timer whose finish moves one
 * page forward. The scroll-state listener cancels the timer while the user drags and restarts it
 * whenever scrolling settles, which also re-arms it after each automatic step. On settling, the
 * listener silently jumps from a sentinel page to the real page it repeats. onDestroyView cancels
 * the timer.
 */
package com.dranoria.art1museum.controller.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseFragment;
import com.dranoria.art1museum.controller.NoticePagerViewAdapter;
import com.dranoria.art1museum.controller.NoticeViewPager;

public class OverviewFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager mPager;
    private CountDownTimer timer;

    /**
     * Pages 0 and 5 are wrap-around sentinels and the real pages are 1 to 4. Page 0 repeats page
     * 4 and page 5 repeats page 1.
     */
    private final int[] mNotice = new int[] {
        R.drawable.img_about_overview_4,
        R.drawable.img_about_overview_1,
        R.drawable.img_about_overview_2,
        R.drawable.img_about_overview_3,
        R.drawable.img_about_overview_4,
        R.drawable.img_about_overview_1
    };

    private FrameLayout mFooter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us_overview, container, false);

        initImageScroll(view);

        mFooter = (FrameLayout) view.findViewById(R.id.footer_layout);
        mFooter.setOnClickListener(this);

        return view;
    }

    private void initImageScroll(View view) {
        // The view is declared as a NoticeViewPager in the layout, but only the ViewPager API is
        // used here.
        mPager = (NoticeViewPager) view.findViewById(R.id.pager);
        NoticePagerViewAdapter pagerAdapter = new NoticePagerViewAdapter(getActivity(), mNotice);
        mPager.setAdapter(pagerAdapter);
        // Starting on page 1, the first real image, lets a swipe back reach sentinel page 0 and
        // wrap around to the end.
        mPager.setCurrentItem(1);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) { }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (timer != null) {
                        // Cancelling stops a pending auto-advance from moving the page under the
                        // user's finger.
                        timer.cancel();
                    }
                } else if (state == ViewPager.SCROLL_STATE_IDLE){
                    if (timer != null) {
                        // start restarts the full three seconds. Since the timer fires once, this
                        // idle restart is what keeps auto-advance going after each page change.
                        timer.start();
                    }

                    // Wrap around the duplicated first and last pages
                    int curr = mPager.getCurrentItem();
                    // Example: six pages give lastReal 4. Settling on 0 jumps to 4 and settling on
                    // 5 jumps to 1. The jump is not animated because both pages show the same
                    // image.
                    int lastReal = mPager.getAdapter().getCount() - 2;

                    if (curr == 0) {
                        mPager.setCurrentItem(lastReal, false);
                    } else if (curr > lastReal) {
                        mPager.setCurrentItem(1, false);
                    }
                }
            }
        });

        // Both the duration and the interval are 3000 ms, so onTick does nothing useful and
        // onFinish fires once per start.
        timer = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) { }

            @Override
            public void onFinish() {
                int currentPosition = mPager.getCurrentItem();
                // Example: from page 4 this animates to sentinel page 5. When that scroll settles,
                // the listener swaps to page 1 and restarts the timer.
                mPager.setCurrentItem(currentPosition + 1);
            }
        };
        timer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the carousel with its view; a new view starts a new timer.
        timer.cancel();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.footer_layout:
                // ACTION_VIEW with an http URI is handed to whichever installed app handles web
                // links.
                Intent fIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.museum.example/"));
                startActivity(fIntent);
                break;
            default:
                break;
        }
    }
}
