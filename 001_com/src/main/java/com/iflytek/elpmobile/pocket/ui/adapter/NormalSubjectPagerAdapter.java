/*
 * Supplies one PocketNormalSubjectFragment page per sub-tag of the current SubjectInfo and builds
 * custom tab views for the tab strip. The setters store the subject info, subject code, default
 * position and a load flag, and getItem passes these to each new fragment. The setters do not
 * refresh the pager themselves. Every sub-tag lookup is bounds-checked and falls back to null or
 * an empty string, so missing info or an empty tag list gives zero pages and blank titles.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketNormalSubjectFragment;
import com.iflytek.elpmobile.pocket.ui.model.SubTag;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.adtab.indicator.CustomPagerSlidingTabStrip;
import com.iflytek.elpmobile.pocket.ui.widget.adtab.indicator.ViewHolder;

import java.util.List;

public class NormalSubjectPagerAdapter extends FragmentStatePagerAdapter implements CustomPagerSlidingTabStrip.CustomTabProvider {

    protected SubjectInfo subjectInfo;
    /**
     * Passed unchanged to every fragment along with that fragment's own index.
     */
    protected int defaultPosition = 0;
    protected String subjectCode;
    /**
     * Defaults to true. getItem reads it when it creates a fragment, so only fragments created
     * after setLoadFlag see a new value.
     */
    private boolean loadFlag = true;
    private LayoutInflater inflater;

    public NormalSubjectPagerAdapter(Context c, FragmentManager fm) {
        super(fm);
        inflater = LayoutInflater.from(c);
    }

    public void setDefaultPosition(int position) {
        defaultPosition = position;
    }

    public void setSubjectInfo(SubjectInfo subjectInfo) {
        this.subjectInfo = subjectInfo;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setLoadFlag(boolean loadFlag){
        this.loadFlag=loadFlag;
    }

    @Override
    public Fragment getItem(int i) {
        // A new fragment is built on each call, and FragmentStatePagerAdapter decides when that
        // happens. Values set later through the setters reach only pages created afterwards.
        return new PocketNormalSubjectFragment(subjectInfo, getSubTagCode(i), subjectCode, i, defaultPosition,loadFlag);
    }

    @Override
    public int getCount() {
        // The page count equals the number of sub-tags; null info or an empty list gives 0.
        return subjectInfo == null || ListUtils.isEmpty(subjectInfo.getSubTags()) ? 0 : subjectInfo.getSubTags().size();
    }

    protected SubTag getSubTag(int position) {
        SubTag tag = null;
        if (subjectInfo != null && !ListUtils.isEmpty(subjectInfo.getSubTags())) {
            List<SubTag> tags = subjectInfo.getSubTags();
            // An out-of-range position returns null instead of throwing.
            if (position >= 0 && position < tags.size()) {
                tag = tags.get(position);
            }
        }
        return tag;
    }

    protected String getSubTagName(int position) {
        String s = "";
        if (subjectInfo != null && !ListUtils.isEmpty(subjectInfo.getSubTags())) {
            List<SubTag> tags = subjectInfo.getSubTags();
            if (position >= 0 && position < tags.size()) {
                s = tags.get(position).getName();
            }
        }
        return s;
    }

    /**
     * A missing tag returns "", which getItem then passes to the fragment as its tag code.
     */
    protected String getSubTagCode(int position) {
        String s = "";
        if (subjectInfo != null && !ListUtils.isEmpty(subjectInfo.getSubTags())) {
            List<SubTag> tags = subjectInfo.getSubTags();
            if (position >= 0 && position < tags.size()) {
                s = tags.get(position).getCode();
            }
        }
        return s;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getSubTagName(position);
    }

    /**
     * Selected and unselected tabs inflate different layouts but share bindTab. A convertView is
     * reused as given, so the strip must hand back a view of the matching kind.
     */
    @Override
    public View getSelectTabView(int position, View convertView) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.p_s_custom_select_tab, null);
        }
        bindTab(position, v);
        return v;
    }

    @Override
    public View getDisSelectTabView(int position, View convertView) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.p_s_custom_disselect_tab, null);
        }
        bindTab(position, v);
        return v;
    }

    /**
     * Views are found through the tab strip's ViewHolder helper, and a null tag leaves the view
     * untouched. The tip label is shown only for a non-empty tip and is set GONE otherwise, which
     * also clears a tip left on a reused tab.
     */
    private void bindTab(int position, View convertView) {
        SubTag tag = getSubTag(position);
        if (tag != null) {
            TextView tab = ViewHolder.get(convertView, R.id.tvTab);
            TextView tip = ViewHolder.get(convertView, R.id.txt_lab);
            tab.setText(tag.getName());
            if (TextUtils.isEmpty(tag.getTip())) {
                tip.setVisibility(View.GONE);
            } else {
                tip.setText(tag.getTip());
                tip.setVisibility(View.VISIBLE);
            }
        }
    }
}
