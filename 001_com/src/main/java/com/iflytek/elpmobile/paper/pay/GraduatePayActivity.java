/*
 * Shows a graduation notice instead of a purchase page. It reads the user's name and grade code
 * from CommonUserInfo and builds three text lines from them, and both the header's left button and
 * onClick close the page.
 */
package com.iflytek.elpmobile.paper.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.utils.CommonUserInfo;

/**
 * 描述：购买知学宝毕业页面 
 */
public class GraduatePayActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain the header view and the three text views looked up in initViews.
        setContentView(AppResources.LayoutRes.paper_activity_graduate_pay);
        
        initViews();
    }
  
    private void initViews() {
        HeadView headView = (HeadView) findViewById(AppResources.IdRes.head_view);
        headView.setTitle("购买知学宝");
        // The left header button closes the page; the right one does nothing.
        headView.setListener(new HeadView.HeadViewListener(){

			@Override
			public void onLeftViewClick() {
				finish();
			}

			@Override
			public void onRightViewClick(View v1, View v2) {
			}});
        //业务代码
      TextView pay_student_name_txt = (TextView) findViewById(AppResources.IdRes.pay_student_name_txt);
      TextView pay_detail_txt = (TextView) findViewById(AppResources.IdRes.pay_detail_txt);
      TextView pay_wish_txt = (TextView) findViewById(AppResources.IdRes.pay_wish_txt);
      
      String studentName = getName();
      String gradeCode = getGradeCode();
      String currentGrade = "";
      String lowGrade = "";
      // Codes "09" or "101" give 高中 with 初中 as the lower stage, and "12" or "102" give 大学 with 高中.
      // Any other code, including null, leaves both empty, so the closing sentence has blank stage
      // words.
      if ("09".equals(gradeCode) || "101".equals(gradeCode))
      {
    	  currentGrade="高中";
    	  lowGrade="初中";
      }else if ("12".equals(gradeCode)|| "102".equals(gradeCode))
      {
    	  currentGrade="大学";
    	  lowGrade="高中";
      }
      pay_student_name_txt.setText(studentName+"已顺利毕业啦");
      pay_detail_txt.setText("无需再购买知学宝套餐了哦~");
      pay_wish_txt.setText("感谢"+studentName+"的支持，让知学宝有机会陪伴"+studentName+"走过青葱的"+lowGrade+"岁月，知学宝祝"+studentName+"进入理想的"+currentGrade+"，开启新的青春篇章~");
    }
    
    /**
     * Any click delivered to this listener closes the page.
     */
    @Override
    public void onClick(View v) {
         finish();
    }
    
    private String getGradeCode(){
    	String gradeCode = CommonUserInfo.getGradeCode();
    	return gradeCode;
    }
    /**
     * Returns "" when CommonUserInfo throws UserInfoException, so the texts then read without a
     * name.
     */
    private String getName()
    {
    	String name="";
    	try {
			name=CommonUserInfo.getInstance().getName();
		} catch (CommonUserInfo.UserInfoException e) {
			e.printStackTrace();
		}
    	return name;
    }
}
