/*
 * Drops the view in from 250 dp above, translationY going -250 dp, 30, -10, 0 pixels for a small
 * bounce, while alpha reaches 1 a third of the way through.
 */
package service.wlkj.cn.hoswholeservice.view.animation;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

public class FadeInUpAnimator extends BaseViewAnimator {
    @Override
    public void animateView(View view) {
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(view, "translationY", -250 * dm.density, 30, -10, 0).setDuration(1000L)
        );
    }
}
