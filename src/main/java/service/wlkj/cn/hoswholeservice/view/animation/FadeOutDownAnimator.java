/*
 * Slides the view down 250 dp (250 × density pixels, e.g. 750 px at density 3) while fading it
 * from opaque to transparent, both over the set's duration.
 */
package service.wlkj.cn.hoswholeservice.view.animation;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

public class FadeOutDownAnimator extends BaseViewAnimator {
    @Override
    public void animateView(View view) {
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 0, 250 * dm.density),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0)
        );
    }
}
