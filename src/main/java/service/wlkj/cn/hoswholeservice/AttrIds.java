package service.wlkj.cn.hoswholeservice;

import com.zunyi.school.R;

/**
 * Attribute id arrays of the custom views (res/values/attrs.xml), each in the index order the
 * view reads its TypedArray.
 */
public final class AttrIds {

    public static final class Styleable {

        /** view.MyButton */
        public static final int[] MyButton = {
                R.attr.disabledTextColor, R.attr.disabledBackgroundColor, R.attr.cornerRadius,
                R.attr.text, R.attr.pressedOverlayColor, R.attr.disabledOverlayColor,
                R.attr.textSize, R.attr.enabledTextColor, R.attr.enabledBackgroundColor,
                R.attr.enabled, R.attr.textPadding, R.attr.strokeColor, R.attr.strokeWidth,
                R.attr.subText, R.attr.subTextColor, R.attr.subTextSize
        };

        /** view.DrawerLayout */
        public static final int[] DrawerLayout = {
                R.attr.layoutMode, R.attr.direction, R.attr.maxOffset, R.attr.minOffset
        };

        /** view.CustomRedBubble */
        public static final int[] CustomRedBubble = {
                R.attr.bubbleColor, R.attr.radius, R.attr.emptyRadius, R.attr.num,
                R.attr.numSize, R.attr.numColor, R.attr.maxCircleNum
        };
    }
}
