/*
 * Holds guide-screen flags and URL query fragments as public static fields, plus the ordered guide
 * image resources.
 */
package service.wlkj.cn.hoswholeservice.utils;

import com.zunyi.school.R;

public class GuideConfig {

    public static boolean isFirstLaunch = false;
    public static String defaultFlag = "0";
    public static boolean isGuideShown = false;
    public static String cidParam = "cid=20";

    /**
     * The same pair as cidParam with a leading "&", for appending after an existing query
     * parameter.
     */
    public static String cidParamSuffix = "&cid=20";

    public static String nyeatParam = "is_nyeat=1";

    public static String fromH5ToLogin = "from_H5_to_Login";

    public static final int[] guideImages = new int[] {
            R.drawable.guide_one, R.drawable.guide_two, R.drawable.guide_three, R.drawable.guide_four, R.drawable.guide_five
    };

}
