/*
 * Supplies banner pages to a ViewPager, building each page as a LinearLayout holding a full-size
 * image that Glide loads from the banner's image URL. With two or more banners, positions wrap
 * over the list, so paging appears endless; every page shares one click listener.
 */
package almero.bigsun.dbj.com.childrenmusic.widgets.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import almero.bigsun.dbj.com.childrenmusic.models.BannerModel;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Main Banner ViewPager适配器
 */
public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private View.OnClickListener listener;
    /**
     * banner数据
     */
    private ArrayList<BannerModel> banners = new ArrayList<BannerModel>();

    public BannerPagerAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(ArrayList<BannerModel> banners) {
        // A null list is ignored and the previous data kept; a non-null list is held by reference.
        if (banners != null) {
            this.banners = banners;
        }
    }

    @Override
    public int getCount() {
        // With 0 or 1 banners the count is the real size; with 3 banners it is Integer.MAX_VALUE.
        return banners.size() < 2 ? banners.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Position 7 with 3 banners gives index 1.
        BannerModel banner = banners.get(position % banners.size());

        LinearLayout bannerView = new LinearLayout(context);
        ImageView img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.FIT_XY);

        bannerView.addView(img, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        ((ViewGroup) container).addView(bannerView);

        Glide.with(context)
                .load(banner.getImgUrl())
                .into(img);

        // The shared listener can read the clicked banner's link from the view tag.
        bannerView.setTag(banner.getLink());
        bannerView.setOnClickListener(listener);

        return bannerView;
    }
}
