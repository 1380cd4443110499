/*
 * Pages banner images in a ViewPager. Tapping an image opens the banner's link in CommonWebView
 * when the link is not empty. With more than one banner, the count has two extra pages: a copy of
 * the last banner before the first, and a copy of the first after the last. instantiateItem maps
 * each pager position back to a banner index. ImageViews are cached by pager position, created on
 * first use and dropped in destroyItem.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import service.wlkj.cn.hoswholeservice.CommonWebView;
import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.BannerEntity;
import service.wlkj.cn.hoswholeservice.utils.CommonUtils;

public class LoopAdvertAdapter extends PagerAdapter {
    private Context context;
    private List<BannerEntity.Item> banners;
    /**
     * The cache is keyed by pager position, not banner index, so each edge copy has its own
     * ImageView apart from the banner it repeats.
     */
    private SparseArray<ImageView> imageViews;

    public LoopAdvertAdapter(Context context, List<BannerEntity.Item> banners) {
        this.context = context;
        this.banners = banners;
        this.imageViews = new SparseArray<>();
    }

    private void createImageView(int position, BannerEntity.Item page) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageViews.put(position, imageView);
    }

    public View.OnClickListener createLinkClickListener(final Context context, final BannerEntity.Item banner,
                                                        View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null link makes the tap do nothing, judged by
                // CommonUtils.isNullOrEmpty.
                if (!CommonUtils.isNullOrEmpty(banner.getLink())) {
                    //点击轮播广告
                    Intent intent = new Intent(LoopAdvertAdapter.this.context, CommonWebView.class);
                    intent.putExtra("url", banner.getLink());
                    LoopAdvertAdapter.this.context.startActivity(intent);
                }
            }
        };
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only positions with a cached view are removed, so destroying a position twice does
        // nothing the second time.
        if (imageViews.get(position) != null) {
            container.removeView(imageViews.get(position));
            imageViews.remove(position);
        }
    }

    @Override
    public int getCount() {
        // Example: 3 banners give 5 pages, 1 banner gives 1, and 0 banners give 0, with no extra
        // pages in the last two cases.
        int c = this.banners.size();
        if (c > 1) {
            c += 2;
        }
        return c;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that no page keeps its place, so notifyDataSetChanged
        // destroys and re-creates every page.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int bannerpos = position;
        // Example with 3 banners: position 0 shows banner 2, positions 1 to 3 show banners 0 to 2,
        // and position 4 shows banner 0. With one banner, position maps to itself.
        if (banners.size() > 1) {
            if (position == 0) {
                bannerpos = banners.size() - 1;
            } else if (position == getCount() - 1) {
                bannerpos = 0;
            } else {
                bannerpos -= 1;
            }
        }
        BannerEntity.Item banner = banners.get(bannerpos);

        // Views are built only once per position. The click listener and image below are reset on
        // every call, so a changed banner list shows new content in a cached view.
        if (imageViews.get(position) == null) {
            createImageView(position, banner);
        }
        ImageView imageView = imageViews.get(position);
        imageView.setOnClickListener(createLinkClickListener(context, banner, null));
        Glide.with(context)
                .load(banner.getImage())
                .into(imageView);

        // A view can have only one parent, and addView throws if it has one already. Removing the
        // cached view first lets it be added again.
        container.removeView(imageView);
        // 将imageView添加到ViewPager中
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
