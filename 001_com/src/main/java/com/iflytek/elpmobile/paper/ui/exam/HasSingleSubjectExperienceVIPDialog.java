/*
 * A no-title dialog that shows a subject name twice, once plain and once underlined. Tapping the
 * underlined name reports the subject to an optional listener and closes the dialog; OK or a touch
 * outside just closes it. It is opened through showDialog, which sets the subject and listener
 * before showing because both setters are private.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

public class HasSingleSubjectExperienceVIPDialog extends Dialog
{
	private TextView mNoClickSubjectTxt, mClickSubjectTxt;
	private TextView mOKTxt;

	private String mSubject;
	private ISingleSubjectExperienceVIPListener mSingleSubjectExperienceVIPListener;
	public HasSingleSubjectExperienceVIPDialog(Context context)
	{
		super(context, AppResources.Style.AlertDlgStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(AppResources.Layout2.paper_has_single_subject_experience_vip_dialog_layout, null);
		setContentView(layout);
		mNoClickSubjectTxt = (TextView) findViewById(AppResources.Id.has_experience_vip_noclick_subject);
		mClickSubjectTxt = (TextView) findViewById(AppResources.Id.has_experience_vip_click_subject);
		mOKTxt = (TextView) findViewById(AppResources.Id.has_experience_vip_ok);
		mOKTxt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		mClickSubjectTxt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener is optional; without one the tap only dismisses.
				if (null != mSingleSubjectExperienceVIPListener)
				{
					mSingleSubjectExperienceVIPListener.onSubjectClick(mSubject);
				}
				dismiss();
			}
		});
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * 设置科目名称
	 * @param subject
	 */
	private void setSubject(final String subject)
	{
		mSubject = subject;
		mNoClickSubjectTxt.setText(subject);
		// The underlined copy is built as HTML so this text alone looks like a link.
		mClickSubjectTxt.setText(Html.fromHtml("<u>" + subject + "</u>"));
	}

	/**
	 * 设置已体验过，再次点击科目名称回调接口
	 * @param singleSubjectExperienceVIPListener
	 */
	private void setSingleSubjectExperienceVIPListener(final ISingleSubjectExperienceVIPListener singleSubjectExperienceVIPListener)
	{
		mSingleSubjectExperienceVIPListener = singleSubjectExperienceVIPListener;
	}
	
	/**
	 * Subject and listener are set before show so the texts and click target are ready when the
	 * dialog appears.
	 */
	public static void showDialog(Context context, final String subject, final ISingleSubjectExperienceVIPListener listener)
	{
		HasSingleSubjectExperienceVIPDialog dlg = new HasSingleSubjectExperienceVIPDialog(context);
		dlg.setSubject(subject);
		dlg.setSingleSubjectExperienceVIPListener(listener);
		dlg.show();
	}
	

	/**
	 * 已体验此科目vip，再次点击科目名称回调接口
	 *
	 */
	public interface ISingleSubjectExperienceVIPListener
	{
		/**
		 * 点击科目名称回调接口
		 * @param subject 科目名称
		 */
		void onSubjectClick(String subject);
	}
}
