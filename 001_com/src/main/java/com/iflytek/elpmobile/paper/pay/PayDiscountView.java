/*
 * Compound view that inflates a discount banner into itself and fills it in one of two modes when
 * show is called. Upgrade mode states how many days remain from the server's current date to the
 * membership end date and hides the detail link. Otherwise it shows the graduate discount text
 * chosen by grade code, and the detail link opens GraduateDiscountNoteActivity.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.utils.CommonUserInfo;

public class PayDiscountView extends RelativeLayout implements View.OnClickListener {
    private TextView mDiscountTitle;
    private TextView mDiscountContent;
    private TextView mDiscountDetail;

    public PayDiscountView(Context context) {
        super(context);
        initView();
    }

    public PayDiscountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated children become children of this layout and the
        // lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.paper_pay_discount, this, true);
        mDiscountTitle = (TextView) findViewById(R.id.vip_discount_text1);
        mDiscountContent = (TextView) findViewById(R.id.vip_discount_content);
        mDiscountDetail = (TextView) findViewById(R.id.vip_discount_detail);
        mDiscountDetail.setOnClickListener(this);
    }

    public void show(boolean isUpgrade) {
        // show only makes the view visible; nothing in this class hides it again.
        setVisibility(VISIBLE);

        if (isUpgrade){
            setUpgradeDiscountText();
        } else {
            setDiscountText();
        }
    }

    private void setUpgradeDiscountText() {
        mDiscountTitle.setText("套餐升级优惠");

        mDiscountDetail.setVisibility(GONE);

        // The server time is parsed with the "yyyy-MM-dd" pattern and the day count is taken up to
        // the stored membership end time.
        long vipDays = DateTimeUtils.daysBetweenMillis(DateTimeUtils.parseMillis("yyyy-MM-dd", UserConfig.getInstance().getServerCurTime()), getVipEndTime());
        mDiscountContent.setText("距离原基础套餐到期日期" + DateTimeUtils.formatMillis(DateTimeUtils.DateFormater.DD.getValue(), getVipEndTime()) + "还有" + vipDays + "天，相应余额已从总价中减去");
    }

    private void setDiscountText() {
        mDiscountTitle.setText("毕业生优惠");

        mDiscountDetail.setVisibility(VISIBLE);
        // For any grade code other than these two, the content text is left as it was.
        if ("09".equals(getGradeCode())){ // 初三
            mDiscountContent.setText("初三计费截止日期为6月15日，但服务截止日期到6月30日");
        } else if ("12".equals(getGradeCode())){ // 高三
            mDiscountContent.setText("高三计费截止日期为5月31日，但服务截止日期到6月30日");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the detail link reacts; any other view routed here is ignored.
        if (v == mDiscountDetail){
            Intent intent = new Intent(getContext(), GraduateDiscountNoteActivity.class);
            getContext().startActivity(intent);
        }
    }


    private long getVipEndTime(){
        return CommonUserInfo.getVipEndTime();
    }

    private String getGradeCode(){
        // A student account uses its own class; any other account uses the parent profile's
        // current child.
        return UserManager.getInstance().isStudent() ?
                UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode() :
                UserManager.getInstance().getParentInfo().getCurrChild().getClassInfo().getGradeCode();
    }

}
