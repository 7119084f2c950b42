/*
 * ViewPager whose touch interception catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException thrown by the base class.
 */
package com.iflytek.elpmobile.smartlearning.ui.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @class 照片浏览的ViewPager类（拦截异常，捕获，不崩溃）
 */
public class PhotoViewPager extends ViewPager
{
	public PhotoViewPager(Context context)
	{
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		try
		{
			return super.onInterceptTouchEvent(ev);
		}

		catch (IllegalArgumentException e)
		{
			// Returning false leaves the event with the child views instead of starting a page
			// drag.
			return false;
		}

		catch (ArrayIndexOutOfBoundsException e)
		{
			return false;
		}
	}

}
