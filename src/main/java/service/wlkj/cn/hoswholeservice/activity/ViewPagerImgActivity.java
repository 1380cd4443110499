/*
 * Guide screen built in code: a ViewPager whose adapter creates one full-size ImageView for each
 * GuideConfig.guideImages entry. A tap on a page moves to the next page. A tap on the last page
 * starts TabMainActivity and finishes this screen, so Back does not lead to the guide again. The
 * pager creates and removes pages as it needs them.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import service.wlkj.cn.hoswholeservice.utils.GuideConfig;

/**
 * 引导页：GuideConfig.guideImages 一张一页，点击翻到下一页，最后一页点击进入首页
 */
public class ViewPagerImgActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // With an empty array there are no pages.
                return GuideConfig.guideImages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the view itself, which is why instantiateItem returns the
                // ImageView and destroyItem casts it back.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView page = new ImageView(container.getContext());
                page.setScaleType(ImageView.ScaleType.FIT_XY);
                page.setImageResource(GuideConfig.guideImages[position]);
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example with three images: taps on positions 0 and 1 move to the next
                        // page; position 2 equals getCount() - 1 and opens the main screen.
                        if (position < getCount() - 1) {
                            pager.setCurrentItem(position + 1);
                        } else {
                            startActivity(new Intent(ViewPagerImgActivity.this, TabMainActivity.class));
                            finish();
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
    }
}
