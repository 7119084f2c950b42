/*
 * Keeps a static lookup from string keys to ordered lists of PopItem steps, each pairing a caption
 * resource with a picture. It also works out how tall a pop-up showing such a list must be. The
 * map is filled once in the static initializer, so both lists exist before the first
 * getPopItemList call. getPopListTotalHeight adds up the picture heights, decoded from a file or a
 * drawable resource, then adds fixed dp spacing for the title and description area.
 */
package com.iflytek.elpmobile.study.locker.permissionguide.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.study.locker.inittialsetting.data.PopItem;
import com.iflytek.elpmobile.study.locker.permissionguide.GuideUiUtil;
import com.iflytek.elpmobile.study.locker.permissionguide.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuidePopDataManager {

    /**
     * Lookups must use this exact string. It joins package and label with no separator, while
     * KEY_XIAOMI_ANQUAN_DIRECTSTART puts UNDER_LINE between them.
     */
    public static final String KEY_FLYME_SELF_REBOOT = "com.meizu.safe"
            + "设置自启动";

    public static final String KEY_XIAOMI_ANQUAN_DIRECTSTART = "com.miui.securitycenter"
            + GuidePopDataManager.UNDER_LINE + "设为开机自启动";

    private static final String PACKAGE_NAME_MEIZU_SAFE = "com.meizu.safe";

    private static final String PACKAGE_NAME_XIAOMI_ANQUAN = "com.miui.securitycenter";

    public static final String UNDER_LINE = "_";

    /**
     * Filled only by the static block. The lists are handed out as they are, so callers share and
     * can change them.
     */
    private static HashMap<String, List<PopItem>> GUIDE_POP_MAP = new HashMap<String, List<PopItem>>();

    static {

        // Runs after GUIDE_POP_MAP is assigned, because static initializers run in source order.
        // Moving the field below this block would leave the map null here.
        initxiaomi_directstart();
        initFlymeSelfReboot();
    }

    public static List<PopItem> getPopItemList(String key) {

        // Gives null for a null or empty key and for any key that is not in the map.
        return TextUtils.isEmpty(key) ? null : GUIDE_POP_MAP.get(key);
    }

    private static void initFlymeSelfReboot() {

        List<PopItem> list = new ArrayList<PopItem>();

        PopItem step_1 = new PopItem(1,
                AppResources.string.guide_pop_flyme_self_reboot,
                AppResources.drawable.guide_pop_flyme_self_reboot);

        list.add(step_1);

        GUIDE_POP_MAP.put(KEY_FLYME_SELF_REBOOT, list);
    }

    public static void initxiaomi_directstart() {

        List<PopItem> list = new ArrayList<PopItem>();

        PopItem step_1 = new PopItem(1,
                AppResources.string.pop_xiaomi_directstart_step_1,
                AppResources.drawable.guide_pop_xiaomi_directstart_1);

        PopItem step_2 = new PopItem(2,
                AppResources.string.pop_xiaomi_directstart_step_2,
                AppResources.drawable.guide_pop_xiaomi_directstart_2);

        PopItem step_3 = new PopItem(3,
                AppResources.string.pop_xiaomi_directstart_step_3,
                AppResources.drawable.guide_pop_xiaomi_directstart_3);

        // Added in step order, so index 0 holds the step numbered 1.
        list.add(step_1);
        list.add(step_2);
        list.add(step_3);

        GUIDE_POP_MAP.put(KEY_XIAOMI_ANQUAN_DIRECTSTART, list);
    }

    /**
     * 计算pop图总高度
     * 
     * @param list
     * @return
     */
    public static int getPopListTotalHeight(Context context,
            List<PopItem> list) {

        int height = 0;

        // A null or empty list gives 0, with no spacing added.
        if (null == list || list.size() == 0) {
            return height;
        }

        for (int i = 0; i < list.size(); i++) {

            int bitmapHeight = 0;

            int res = list.get(i).getImgRes();

            // A negative image resource means the picture comes from a file path rather than a
            // drawable.
            if (res < 0) {

                BitmapFactory.Options options = new BitmapFactory.Options();

                options.inJustDecodeBounds = false;

                int screenDensity = DisplayUtil.getDensityDpi();

                if (screenDensity > 0) {
                    // Treats the file as drawn for 320 dpi and scales it to the screen. For
                    // example, a 640px-tall image on a 480 dpi screen decodes to 960px. If
                    // getDensityDpi returns 0 or less, the file keeps its native size.
                    options.inDensity = 320;
                    options.inTargetDensity = screenDensity;
                }

                Bitmap bitmap = BitmapFactory.decodeFile(
                        list.get(i).getStepImgFilePath(), options);

                // A file or resource that fails to decode adds 0 height.
                if (null != bitmap) {
                    bitmapHeight = bitmap.getHeight();
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(
                        context.getResources(), res);
                if (null != bitmap) {
                    bitmapHeight = bitmap.getHeight();
                }
            }

            height += bitmapHeight;
        }

        int titleDesHeight = 0;

        // Each step reserves 55dp, or 80dp when it is the only step and isMiui() is true, plus
        // 40dp once. Two steps give 55*2+40 = 150dp; one step on that platform gives 80+40 =
        // 120dp.
        titleDesHeight = (!(list.size() == 1 && GuideUiUtil.isMiui()) ? GuideUiUtil
                .dpToPx(55) : GuideUiUtil.dpToPx(80)) * list.size()
                + GuideUiUtil.dpToPx(40);

        height += titleDesHeight;

        // Together with the next 10dp this adds 30dp of fixed padding. Two steps therefore total
        // 180dp plus the picture heights.
        height += GuideUiUtil.dpToPx(20);


        height += GuideUiUtil.dpToPx(10);

        return height;
    }

}
