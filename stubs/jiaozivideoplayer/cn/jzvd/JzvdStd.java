// Stand-in for the JiaoZi video player's standard view (cn.jzvd, shortened member names; see Jzvd): ay is the
// cover picture view.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class JzvdStd extends Jzvd {

    public ImageView ay;

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        ay = new ImageView(context);
        ay.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(ay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
