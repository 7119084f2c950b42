/*
 * Draws a navigation bar with left text, a centred subject list (StudyNavigateListView) and a
 * right image button that fires NavigateListener. The child views come from the inflated layout
 * and are looked up in onFinishInflate. Most public calls pass on to the list and do nothing until
 * showSubjects has built it. The list calls back onStateChanged, which decides whether the right
 * image shows and how wide the subject area is. The index listener is stored, so it reaches the
 * list whether it is set before or after showSubjects.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.listener.IndexSelectListener;

import java.util.List;

public class NavigateView extends RelativeLayout implements StudyNavigateListView.StateListener{


    public interface NavigateListener {
        void onNavigate();
    }

    private RelativeLayout subjectLayout;
    private TextView leftTextView;
    private ImageView rightImageView;

    private StudyNavigateListView listView;

    private Context context;

    private IndexSelectListener indexSelectListener;
    private NavigateListener navigateListener;

    public NavigateView(Context context){
        // A null attribute set is passed on to the two-argument constructor.
        this(context,null);
    }

    public NavigateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These views stay null until inflation finishes, so the show and hide methods below need
        // the layout inflated first.
        subjectLayout = (RelativeLayout) findViewById(R.id.study_navigate_subject_layout);
        leftTextView = (TextView) findViewById(R.id.study_navigate_left_textview);
        rightImageView = (ImageView) findViewById(R.id.study_navigate_right_imageview);
        // Taps are dropped when no NavigateListener is set.
        rightImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if( navigateListener != null){
                    navigateListener.onNavigate();
                }
            }
        });
    }

    /**
     * Each call builds a new list and replaces the previous one in the subject layout.
     */
    public void showSubjects(List<String> titleList){
        listView = new StudyNavigateListView(context,titleList);
        listView.setStateListener(this);
        // A listener set before the list existed is applied here.
        if(indexSelectListener != null) {
            listView.setIndexSelectListener(indexSelectListener);
        }
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        // Old children are cleared so only one list is ever in the subject area.
        subjectLayout.removeAllViews();
        subjectLayout.addView(listView, layoutParams);
    }

    public void setIndexSelectListener(IndexSelectListener indexSelectListener) {
        this.indexSelectListener = indexSelectListener;
        // A list that already exists gets the new listener at once.
        if(listView != null){
            listView.setIndexSelectListener(this.indexSelectListener);
        }
    }

    public void setNavigateListener(NavigateListener navigateListener){
        this.navigateListener = navigateListener;
    }

    /**
     * Does nothing until showSubjects has created the list, as do the other calls passed on to it.
     */
    public void selectIndex(int index){
        if(listView != null) {
            listView.selectIndex(index);
        }
    }

    public void updateIndex(int index) {
        if (listView != null) {
            listView.updateIndex(index);
        }
    }

    public void showLeftText(){
        leftTextView.setVisibility(VISIBLE);
    }

    public void hideLeftText(){
        leftTextView.setVisibility(GONE);
    }

    public void showSubjectLayout(){
        subjectLayout.setVisibility(VISIBLE);
    }

    public void hideSubjectLayout(){
        subjectLayout.setVisibility(GONE);
    }

    /**
     * The px88 right margin keeps the subject area clear of the now visible image; the new params
     * replace any earlier ones.
     */
    public void showRightImage(){
        rightImageView.setVisibility(VISIBLE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.px88);
        subjectLayout.setLayoutParams(layoutParams);
    }

    public void hideRightImage(){
        // Full-width params with no margin give the subject area the space the image used.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        subjectLayout.setLayoutParams(layoutParams);
        rightImageView.setVisibility(GONE);
    }

    public void setRightImageResource(int id){
        // The resource is decoded into a bitmap and set on the image.
        rightImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),id));
    }

    public void setItemAlpha(int index,float alpha){
        if(listView != null) {
            listView.setItemAlpha(index, alpha);
        }
    }

    /**
     * Active shows the image at full alpha and inactive at half; the lint suppression covers the
     * API-level check on setAlpha(float).
     */
    @SuppressLint("NewApi")
    public void setActive(boolean active){
        if(active){
            rightImageView.setAlpha(1.0f);
        }
        else {
            rightImageView.setAlpha(0.5f);
        }
        if(listView != null) {
            listView.setActive(active);
        }
    }

    @Override
    public void onStateChanged() {
        // The list decides; when there is no list yet, the image is hidden.
        if(listView != null && listView.shouldShowRightImage()) {
            showRightImage();
        }
        else{
            hideRightImage();
        }
    }

    /** Moves the list's indicator as the pager scrolls (page position plus offset 0..1). */
    public void setScrollOffset(int position, float offset) {
        if (listView != null) {
            listView.setScrollOffset(position, offset);
        }
    }

    /** Back to the plain bar after the subject popup closed: the subject row shows again. */
    public void collapse() {
        showSubjectLayout();
    }

    /** Day mode shows the bar's text and image at full strength, night mode dims them. */
    public void setDayMode(boolean dayMode) {
        leftTextView.setAlpha(dayMode ? 1.0f : 0.7f);
        rightImageView.setAlpha(dayMode ? 1.0f : 0.7f);
    }

    /**
     * Uses listView without a null check, so showSubjects must have run first.
     */
    public void setItemPadding(int p1,int p2){
        listView.setItemPadding(p1,p2);
    }
}
