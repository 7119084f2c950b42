/*
 * Shows a two-row vertical ticker that cycles through people who are passing missions. setPersons
 * binds the current person to the top row and the next one to the lower row, then schedules
 * cycleRunnable for 20 seconds later. The runnable starts offsetAnimator, which slides the drawing
 * up one row height through setOffsetY and dispatchDraw. When the slide ends, onAnimationEnd
 * advances the index, rebinds both rows, resets the offset and schedules the next cycle. Tapping
 * the top row opens or closes a dialog for the current person, and while it is open the runnable
 * only reschedules itself.
 */
package com.iflytek.elpmobile.study.mission.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.mission.model.MissionPassingPerson;

import java.util.List;

public class MissionPassingView extends LinearLayout implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, View.OnClickListener
{
    /**
     * firstItem is the visible row; secondItem sits below it and comes into view as the offset
     * slides upward.
     */
    private MissionPassingItemView firstItem, secondItem;

    private List<MissionPassingPerson> persons;

    /**
     * Index into persons of the person shown in firstItem.
     */
    private int currentIndex;

    private ObjectAnimator offsetAnimator;

    private MissionPassingDialog passingDialog;

    /**
     * Vertical drawing offset in pixels, running from 0 to minus one row height.
     */
    private int offsetY;

    private Runnable cycleRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Cycling needs at least two people and no slide in progress; otherwise the runnable
            // ends without rescheduling, and the ticker stays still until setPersons is called
            // again.
            if (persons != null && persons.size() > 1 && !offsetAnimator.isRunning())
            {
                if (passingDialog.isShowing())
                {
                    // While the dialog is open, the rows are not moved; the check runs again 20
                    // seconds later.
                    postDelayed(cycleRunnable, 20 * 1000);
                }
                else
                {
                    offsetAnimator.start();
                }
            }
        }
    };

    public MissionPassingView(Context context)
    {
        super(context);
        initViews();
    }

    public MissionPassingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    private void initViews()
    {
        this.setOrientation(VERTICAL);

        firstItem = new MissionPassingItemView(getContext());
        secondItem = new MissionPassingItemView(getContext());

        // Both rows have the px70 height that the animator also travels, so one run moves exactly
        // one row.
        this.addView(firstItem, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px70)));
        this.addView(secondItem, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px70)));

        firstItem.setOnClickListener(this);

        // Hidden until setPersons gets a non-empty list.
        this.setVisibility(GONE);

        // ObjectAnimator finds the property through the public setOffsetY(int) setter by name, so
        // renaming that method stops the slide.
        offsetAnimator = ObjectAnimator.ofInt(this, "OffsetY", 0, -getResources().getDimensionPixelSize(R.dimen.px70));
        offsetAnimator.setDuration(800);
        offsetAnimator.addListener(this);
        offsetAnimator.addUpdateListener(this);

        passingDialog = new MissionPassingDialog(getContext(), firstItem);
    }

    public void setPersons(List<MissionPassingPerson> personList)
    {
        persons = personList;
        if (persons != null && persons.size() > 0)
        {
            this.setVisibility(VISIBLE);
            // Cancelling a running animator also calls onAnimationEnd, which then sees the new
            // list and posts a cycle; the reset, rebinding and removeCallbacks that follow undo
            // both.
            offsetAnimator.cancel();
            setOffsetY(0);
            currentIndex = 0;
            firstItem.bind(persons.get(currentIndex));
            // With a single person the lower row keeps old content, but it is never slid into view
            // because cycling needs two.
            if (persons.size() > 1)
            {
                secondItem.bind(persons.get((currentIndex + 1) % persons.size()));
            }
            // Removing before posting leaves exactly one pending cycle.
            removeCallbacks(cycleRunnable);
            postDelayed(cycleRunnable, 20 * 1000);
        }
        else
        {
            this.setVisibility(GONE);
            setOffsetY(0);
            removeCallbacks(cycleRunnable);
            // This cancel also runs onAnimationEnd, which returns early because the list here is
            // null or empty.
            offsetAnimator.cancel();
        }
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        Logger.debug("MissionPassingView", "onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        Logger.debug("MissionPassingView", "onAnimationEnd getTranslationY = " + getTranslationY());
        if (persons == null || persons.isEmpty())
        {
            return;
        }
        // Example: with three people, index 2 wraps to 0 and the lower row shows index 1; with two
        // people the rows simply swap each cycle.
        currentIndex = (currentIndex + 1) % persons.size();
        firstItem.bind(persons.get(currentIndex));
        secondItem.bind(persons.get((currentIndex + 1) % persons.size()));
        // After rebinding, the top row holds what the lower row showed at the end of the slide, so
        // snapping the offset back to 0 is not visible.
        setOffsetY(0);
        postDelayed(cycleRunnable, 20 * 1000);
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        Logger.debug("MissionPassingView", "onAnimationCancel");
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        Logger.debug("MissionPassingView", "getAnimatedValue = " + animation.getAnimatedValue() +" getTranslationY = " + getTranslationY());
    }

    public void setOffsetY(int offsetY)
    {
        // Skips the redraw when the value is unchanged.
        if (this.offsetY != offsetY)
        {
            this.offsetY = offsetY;
            invalidate();
        }
    }

    // shifts the children vertically by the animated offset
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        canvas.save();
        // Only drawing is shifted; layout bounds and touch areas stay put, which is why taps are
        // ignored while the slide runs.
        canvas.translate(0, offsetY);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onClick(View v)
    {
        // Taps during a slide are ignored, so the dialog always gets the person in the visible top
        // row.
        if (v == firstItem && !offsetAnimator.isRunning())
        {
            if (!passingDialog.isShowing())
            {
                passingDialog.setPerson(persons.get(currentIndex));
                passingDialog.show();
            }
            else
            {
                passingDialog.close();
            }
        }
    }
}
