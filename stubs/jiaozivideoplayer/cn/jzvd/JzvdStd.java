// Stand-in for the JiaoZi video player's standard view (cn.jzvd; see Jzvd): thumbImageView is the cover
// picture view.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class JzvdStd extends Jzvd {

    public ImageView thumbImageView;

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
