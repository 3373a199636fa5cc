/*
 * Shows a paged strip of banners with a row of dots marking the current page. setBannerData hands
 * the list to BannerPagerAdapter and rebuilds the dots, and page changes after that only recolour
 * the existing dots. The widget passes itself to the adapter as the click listener, and a banner
 * tagged with an http URL opens WebViewActivity and logs an analytics event. As a Runnable, each
 * run advances one page with animation.
 */
package almero.bigsun.dbj.com.childrenmusic.widgets;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.activities.WebViewActivity;
import almero.bigsun.dbj.com.childrenmusic.context.EventNames;
import almero.bigsun.dbj.com.childrenmusic.models.BannerModel;
import almero.bigsun.dbj.com.childrenmusic.utils.Tools;
import almero.bigsun.dbj.com.childrenmusic.widgets.adapter.BannerPagerAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BannerWidget extends FrameLayout implements View.OnClickListener, Runnable {

    private BannerPagerAdapter adapter;
    /**
     * Number of banners last set. A value of 0 or 1 hides the dots and stops automatic paging.
     */
    private int dataCount;
    View coreView;

    @Bind(R.id.vp_ads)
    ViewPager viewPager;
    @Bind(R.id.ll_open_close)
    View openCloseContainer;
    @Bind(R.id.ll_core_pager)
    View pagerContentView;
    @Bind(R.id.ll_points)
    LinearLayout pointsLayout;
    @Bind(R.id.iv_open_close)
    ImageView ivOpenClose;

    /**
     * Never assigned in this class, so it is still false when init reads it.
     */
    private boolean showOpenClose;

    public BannerWidget(Context context) {
        super(context);
        init(context);
    }

    public BannerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setBannerData(ArrayList<BannerModel> adModels) {
        adapter.setData(adModels);
        // dataCount must be updated before initPoints, which reads it to decide whether the dots
        // are shown. A null list counts as empty.
        dataCount = adModels == null ? 0 : adModels.size();
        initPoints(dataCount);
        adapter.notifyDataSetChanged();
    }

    private void initPoints(int size) {
        pointsLayout.removeAllViews();
        // Dots appear only for two or more banners. The focused dot is the current page modulo the
        // count: with 3 banners and current item 7, 7 % 3 = 1, so the second dot is focused.
        if (dataCount > 1) {
            int select;
            if (size == 0) {
                select = 0;
            } else {
                select = viewPager.getCurrentItem() % size;
            }
            // Dots are 10dp with 5dp margins on every side, converted to pixels for this screen.
            int pointSize = Tools.getPixelByDip(getContext(), 10);
            int margin = Tools.getPixelByDip(getContext(), 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointSize, pointSize);
            params.setMargins(margin, margin, margin, margin);
            for (int i = 0; i < size; i++) {
                View v = new View(getContext());
                v.setBackgroundResource(select == i ? R.drawable.banner_point_focus : R.drawable.banner_point_normal);
                pointsLayout.addView(v, params);
            }
            pointsLayout.setVisibility(VISIBLE);
        } else {
            pointsLayout.setVisibility(GONE);
        }
    }

    /**
     * Reuses the dots built by initPoints and only swaps their drawables, so pointsLayout must
     * hold dataCount children.
     */
    private void updatePoints() {
        if (dataCount > 1) {
            int select;
            if (pointsLayout.getChildCount() == 0) {
                select = 0;
            } else {
                select = viewPager.getCurrentItem() % dataCount;
            }
            for (int i = 0; i < dataCount; i++) {
                View v = pointsLayout.getChildAt(i);
                v.setBackgroundResource(select == i ? R.drawable.banner_point_focus : R.drawable.banner_point_normal);
            }
        }
    }

    /**
     * 可选开关显示暂无效果
     */
    private void init(Context context) {
        // Inflating with attachToRoot set to true places the layout under this FrameLayout.
        // ButterKnife then binds the annotated fields from it, so those fields are null before
        // this line.
        coreView = LayoutInflater.from(context).inflate(R.layout.widget_adbanner, this, true);
        ButterKnife.bind(this, coreView);
        adapter = new BannerPagerAdapter(getContext(), this);
        viewPager.setAdapter(adapter);
        pointsLayout.setGravity(Gravity.CENTER);
        // Runs while dataCount is still 0, so it only clears and hides the dots until data
        // arrives.
        initPoints(4);
        // Only onPageSelected reacts, which keeps the dots in step with both swipes and run().
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePoints();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        openCloseContainer.setVisibility(showOpenClose ? VISIBLE : GONE);
    }

    /**
     * Switches the pager content between visible and gone and swaps the arrow icon to match.
     */
    private void openCloseAd() {
        if (pagerContentView.getVisibility() == GONE) {
            pagerContentView.setVisibility(VISIBLE);
            ivOpenClose.setImageResource(R.drawable.icon_up_grey);
        } else {
            pagerContentView.setVisibility(GONE);
            ivOpenClose.setImageResource(R.drawable.icon_down_grey);
        }
    }

    @OnClick(R.id.iv_close)
    void onIvCloseClick() {
        openCloseAd();
    }

    @Override
    public void onClick(View v) {
        // A banner view carries its link as a String tag. Tags that are not strings, or that do
        // not start with http, are ignored, and https links also pass the check.
        if (v.getTag() instanceof String) {
            String url = (String) v.getTag();
            if (url.startsWith("http")) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", url);
                getContext().startActivity(intent);

                MobclickAgent.onEvent(getContext(), EventNames.EVENT_HOME_BANNER_CLICK);
            }
        }

    }

    @Override
    public void run() {
        // Skips when there is nothing to rotate or the pager is not on screen, and otherwise moves
        // to the next item with a smooth scroll.
        if (dataCount > 1 && viewPager != null && viewPager.isShown()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }
}
