/*
 * Loads an animation resource by id through AnimationUtils and hands the caller a ready Animation
 * to start on a view.
 */
package service.wlkj.cn.hoswholeservice.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationHelper {

    /** Loads an anim resource; a &lt;set&gt; root gives an AnimationSet. */
    public static Animation loadAnimation(Context context, int animRes) {
        return AnimationUtils.loadAnimation(context, animRes);
    }
}
