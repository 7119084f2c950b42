/*
 * Renders one full diploma. The constructor inflates diploma_view, finds the name, school and
 * description views, and gives the divider its background through GuessViewHelper. bindDiploma
 * then fills the name, school and description text from a DiplomaInfo. A null diploma leaves
 * everything as it was.
 */
package com.iflytek.elpmobile.smartlearning.ui.diploma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.guess.util.GuessViewHelper;
import com.iflytek.elpmobile.smartlearning.ui.diploma.model.DiplomaInfo;

public class DiplomaView extends LinearLayout {
	private Context context;
	private TextView nameView, schoolView, descriptionView;
    private View dividerView = null;

	public DiplomaView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		addView(LayoutInflater.from(this.context).inflate(R.layout.diploma_view, null),
				new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        dividerView = findViewById(R.id.id_split);
        nameView = (TextView) findViewById(2131099894);
		descriptionView = (TextView) findViewById(R.id.id_tv_diploma_description);
		schoolView = (TextView) findViewById(R.id.id_tv_diploma_desc);

        GuessViewHelper.setViewBackground(getContext(), dividerView, R.drawable.frame_black_end);
	}

	public final void bindDiploma(DiplomaInfo diploma) {
		if (diploma != null) {
			if(diploma.mUserName!=null){
                // A present name gets the "同学：" suffix. Otherwise the current user's student name
                // from UserInfo is shown, with no suffix.
                nameView.setText(diploma.mUserName + "同学：");
			}else{
				nameView.setText(UserInfo.getInstance().mStudentInfo.name);
			}
            String competionname;
            // Only "s01school" picks the school label. Every other value, including null, picks
            // the class label.
            competionname = "s01school".equals(diploma.mCompetitionName) ? "学校" : "班级";
            String description = "";
            // The "exam" type uses the exam template with mExamName and the school/class label.
            // Any other type uses the weekly-competition template. Example: a class competition
            // with mAnswerQuestionNum 12 and mFlowerNum 3 reads "…以答题 12 道，获 3 朵小红花…".
            if (diploma.mCertificateType != null && diploma.mCertificateType.equals("exam"))
                description = String.format("      在%s中，表现优秀，荣获%s“超级学霸” 称号，特发此状，以资鼓励！", diploma.mExamName, competionname, diploma.mFlowerNum, competionname);
            else
                description = String.format("      在我%s周评比中，以答题 %s 道，获 %s 朵小红花，荣获 “%s答题小能手” 称号，特发此状，以资鼓励！", competionname, diploma.mAnswerQuestionNum, diploma.mFlowerNum, competionname);
            descriptionView.setText(description);
			schoolView.setText(diploma.mSchoolName);
		}
	}
}
