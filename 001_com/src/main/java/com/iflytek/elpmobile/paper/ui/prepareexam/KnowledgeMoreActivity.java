/*
 * Shows the full knowledge-point list of the exam-prep guide and lets the user reorder it by
 * mastery rate or by total score, in either direction, or go back to the received order. The list
 * arrives through the intent as knowledges and is shallow-cloned into sortedKnowledges, which is
 * the only list the adapter reads. Taps on the sort controls update sortMode and sortOrder and
 * restyle the header icons, then call sortKnowledges, which reorders sortedKnowledges and
 * refreshes the ListView. Each row's explain and practice buttons open plugin screens through
 * PaperLauncher, and parent accounts get a toast instead.
 */
package com.iflytek.elpmobile.paper.ui.prepareexam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.launcher.plugin.PaperLauncher;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.analytics.FrameworkAnalytics;
import com.iflytek.elpmobile.paper.grade.http.bean.SSubjectInfor;
import com.iflytek.elpmobile.paper.model.KnowledgeItem;
import com.iflytek.elpmobile.paper.ui.prepareexam.model.PrepareExamKnowledges;
import com.iflytek.elpmobile.paper.utils.ExamPeriodHelper;
import com.iflytek.elpmobile.utils.analytics.EventTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class KnowledgeMoreActivity extends BaseActivitywithTitle implements View.OnClickListener, HeadView.HeadViewListener {
    /**
     * Values of sortMode; they only need to be distinct, because onClick tests them for equality
     * and sortKnowledges switches on them.
     */
    private static final int SORT_DEFAULT = 0X01;
    private static final int SORT_MASTER = 0X02;
    private static final int SORT_SCORE = 0X03;

    /**
     * Direction used in master and score mode; sortKnowledges ignores it when sortMode is
     * SORT_DEFAULT.
     */
    private static final int ORDER_DESC = 0X00;
    private static final int ORDER_ASC = 0X01;

    /**
     * Colors passed to Color.parseColor for the selected and unselected sort controls.
     */
    private static final String COLOR_ACTIVE = "#06c1ae";
    private static final String COLOR_INACTIVE = "#363535";

    private Button defaultSortButton;
    private LinearLayout masterSortLayout;
    private LinearLayout scoreSortLayout;
    private ImageView masterSortIcon;
    private TextView masterSortText;
    private ImageView scoreSortIcon;
    private TextView scoreSortText;

    private ListView listView;
    private KnowledgeAdapter adapter;

    /**
     * knowledges keeps the order received in the intent and is never sorted, so default mode can
     * rebuild from it; sortedKnowledges is the copy that gets sorted and shown.
     */
    private ArrayList<PrepareExamKnowledges.PrepareExamKnowledge> knowledges;
    private ArrayList<PrepareExamKnowledges.PrepareExamKnowledge> sortedKnowledges;
    private String studentName;

    /**
     * The screen starts in default mode; the first tap on master or score sets descending
     * explicitly, so the initial sortOrder is not used to sort.
     */
    private int sortMode = SORT_DEFAULT;
    private int sortOrder = ORDER_DESC;

    private SSubjectInfor subjectInfor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews uses headView and findViewById on the content the base class sets up, so it
        // has to run after super.onCreate.
        initViews();
    }

    private void initViews() {
        // The student name goes into the title, the mastery sort label and every row's mastery
        // title.
        studentName = UserManager.getInstance().getStudentInfo().getName();

        headView.setLeftViewVisibility(View.VISIBLE);
        headView.setRightViewVisibility(View.GONE);
        // An examPeriod of 0 gives the midterm (期中) title and any other value gives the final (期末)
        // title.
        if (ExamPeriodHelper.examPeriod == 0) {
            headView.setCenterText(studentName + "期中备考指南");
        } else {
            headView.setCenterText(studentName + "期末备考指南");
        }
        headView.setListener(this);

        defaultSortButton = (Button) findViewById(AppResources.id.btn_default_sort);
        defaultSortButton.setOnClickListener(this);
        masterSortLayout = (LinearLayout) findViewById(AppResources.id.ll_master_sort);
        masterSortLayout.setOnClickListener(this);
        masterSortText = (TextView) findViewById(AppResources.id.tv_master_sort);
        masterSortText.setText(studentName + "的掌握率");
        masterSortIcon = (ImageView) findViewById(AppResources.id.iv_master_sort);
        scoreSortLayout = (LinearLayout) findViewById(AppResources.id.ll_score_sort);
        scoreSortLayout.setOnClickListener(this);
        scoreSortText = (TextView) findViewById(AppResources.id.tv_score_sort);
        scoreSortIcon = (ImageView) findViewById(AppResources.id.iv_score_sort);

        listView = (ListView) findViewById(AppResources.id.lv_knowledges);
        // The intent must carry "knowledges" as a serialized ArrayList, or clone on the next line
        // throws NullPointerException. ArrayList.clone is shallow: it is a new list holding the
        // same elements, so sorting it leaves knowledges in its original order.
        knowledges = (ArrayList<PrepareExamKnowledges.PrepareExamKnowledge>) getIntent().getSerializableExtra("knowledges");
        sortedKnowledges = (ArrayList<PrepareExamKnowledges.PrepareExamKnowledge>) knowledges.clone();
        // Rows and click handlers dereference subjectInfor, so the intent must also carry
        // "subjectInfor".
        subjectInfor = (SSubjectInfor) getIntent().getSerializableExtra("subjectInfor");

        // The adapter is created only after sortedKnowledges is set, because getCount reads that
        // field as soon as the ListView asks.
        adapter = new KnowledgeAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected View loadContentView() {
        return LayoutInflater.from(this).inflate(AppResources.layout.paper_knowledge_more, null);
    }

    @Override
    protected void loadDataBeforeView() {
        // Window.requestFeature works only before content is added to the window, so this hook has
        // to run before the view from loadContentView is attached.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View rightView, View leftView) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Each branch ends in sortKnowledges even when the state did not change. Repeated taps on
        // default therefore rebuild the list from knowledges and send the sort analytics event
        // again.
        int id = view.getId();
        if (id == AppResources.id.btn_default_sort) {
            // If default is already active, the icons and colors are already right, so only the
            // rebuild below runs.
            if (sortMode != SORT_DEFAULT) {
                sortMode = SORT_DEFAULT;
                //set status
                resetSortIcon(masterSortIcon, masterSortText);
                resetSortIcon(scoreSortIcon, scoreSortText);
                defaultSortButton.setTextColor(Color.parseColor(COLOR_ACTIVE));
            }
            sortKnowledges();
        } else if (id == AppResources.id.ll_master_sort) {
            // Tapping the active column flips its direction. Three taps on mastery from another
            // mode give descending, then ascending, then descending.
            if (sortMode == SORT_MASTER) {
                //set icon
                if (sortOrder == ORDER_DESC) {
                    //set to asc
                    setAscending(masterSortIcon, masterSortText);
                } else {
                    //set to desc
                    setDescending(masterSortIcon, masterSortText);
                }
            } else {
                // Switching to mastery from any other mode always starts descending, resets the
                // score column and dims the default button.
                sortMode = SORT_MASTER;
                //set status
                resetSortIcon(scoreSortIcon, scoreSortText);
                setDescending(masterSortIcon, masterSortText);
                defaultSortButton.setTextColor(Color.parseColor(COLOR_INACTIVE));
            }
            sortKnowledges();
        } else if (id == AppResources.id.ll_score_sort) {
            // Same toggle and switch logic as the mastery branch, applied to the total-score
            // column.
            if (sortMode == SORT_SCORE) {
                //set icon
                if (sortOrder == ORDER_DESC) {
                    //set to asc
                    setAscending(scoreSortIcon, scoreSortText);
                } else {
                    //set to desc
                    setDescending(scoreSortIcon, scoreSortText);
                }
            } else {
                sortMode = SORT_SCORE;
                //set status
                resetSortIcon(masterSortIcon, masterSortText);
                setDescending(scoreSortIcon, scoreSortText);
                defaultSortButton.setTextColor(Color.parseColor(COLOR_INACTIVE));
            }
            sortKnowledges();
        }
    }

    /**
     * Only the icon and sortOrder change here; txt is not touched. The text keeps the active color
     * that setDescending gave it when this column became active.
     */
    private void setAscending(ImageView img, TextView txt) {
        img.setImageDrawable(getResources().getDrawable(AppResources.drawable.asc));
        sortOrder = ORDER_ASC;
    }

    /**
     * Every path that makes a column active goes through here, which is why the text color is set
     * in this method.
     */
    private void setDescending(ImageView img, TextView txt) {
        img.setImageDrawable(getResources().getDrawable(AppResources.drawable.desc));
        txt.setTextColor(Color.parseColor(COLOR_ACTIVE));
        sortOrder = ORDER_DESC;
    }

    /**
     * sortOrder is left as it is, because sortMode alone decides whether the direction is used.
     */
    private void resetSortIcon(ImageView img, TextView txt) {
        img.setImageDrawable(getResources().getDrawable(AppResources.drawable.not_sort));
        txt.setTextColor(Color.parseColor(COLOR_INACTIVE));
    }

    /**
     * Reorders sortedKnowledges for the current sortMode and sortOrder and then notifies the
     * adapter; the analytics event fires first on every call, whatever the mode.
     */
    private void sortKnowledges() {
        FrameworkAnalytics.PrepareExamEvents.onSortClick(this);
        switch (sortMode) {
            case SORT_DEFAULT:
                //restore to default order
                sortedKnowledges = (ArrayList<PrepareExamKnowledges.PrepareExamKnowledge>) knowledges.clone();
                adapter.notifyDataSetChanged();
                break;
            case SORT_MASTER:
                //sort by master
                if (sortOrder == ORDER_ASC) {
                    // Collections.sort is stable, so items with equal rates keep their current
                    // order in sortedKnowledges, which may be left over from an earlier sort
                    // rather than the received order. Example: rates 80, 60, 90 sort ascending to
                    // 60, 80, 90.
                    Collections.sort(sortedKnowledges,
                            new Comparator<PrepareExamKnowledges.PrepareExamKnowledge>() {
                                @Override
                                public int compare(PrepareExamKnowledges.PrepareExamKnowledge k1, PrepareExamKnowledges.PrepareExamKnowledge k2) {
                                    return Integer.valueOf(k1.getScoreRate()).compareTo(Integer.valueOf(k2.getScoreRate()));
                                }
                            });
                } else {
                    // Descending comes from swapping the compared arguments, so rates 80, 60, 90
                    // become 90, 80, 60.
                    Collections.sort(sortedKnowledges,
                            new Comparator<PrepareExamKnowledges.PrepareExamKnowledge>() {
                                @Override
                                public int compare(PrepareExamKnowledges.PrepareExamKnowledge k1, PrepareExamKnowledges.PrepareExamKnowledge k2) {
                                    return Integer.valueOf(k2.getScoreRate()).compareTo(Integer.valueOf(k1.getScoreRate()));
                                }
                            });
                }
                adapter.notifyDataSetChanged();
                break;
            case SORT_SCORE:
                //sort by score
                if (sortOrder == ORDER_ASC) {
                    // Total-score sort mirrors the mastery sort. Ties keep the order left by any
                    // earlier sort, for example the mastery order after switching from mastery to
                    // score.
                    Collections.sort(sortedKnowledges,
                            new Comparator<PrepareExamKnowledges.PrepareExamKnowledge>() {
                                @Override
                                public int compare(PrepareExamKnowledges.PrepareExamKnowledge k1, PrepareExamKnowledges.PrepareExamKnowledge k2) {
                                    return Integer.valueOf(k1.getTotalScore()).compareTo(Integer.valueOf(k2.getTotalScore()));
                                }
                            });
                } else {
                    Collections.sort(sortedKnowledges,
                            new Comparator<PrepareExamKnowledges.PrepareExamKnowledge>() {
                                @Override
                                public int compare(PrepareExamKnowledges.PrepareExamKnowledge k1, PrepareExamKnowledges.PrepareExamKnowledge k2) {
                                    return Integer.valueOf(k2.getTotalScore()).compareTo(Integer.valueOf(k1.getTotalScore()));
                                }
                            });
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * An inner class, so it reads sortedKnowledges, studentName and subjectInfor straight from the
     * activity's current fields.
     */
    class KnowledgeAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public KnowledgeAdapter() {
            inflater = LayoutInflater.from(KnowledgeMoreActivity.this);
        }

        @Override
        public int getCount() {
            return sortedKnowledges.size();
        }

        @Override
        public Object getItem(int i) {
            return sortedKnowledges.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position is used as the id, so an item's id changes whenever the list is
            // re-sorted.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A row view and holder are built only when there is no view to recycle; otherwise the
            // holder comes back from the tag. Everything below is rewritten on each call because a
            // recycled row still shows its previous item.
            if (view == null) {
                view = inflater.inflate(AppResources.layout.paper_prepare_exam_knowledge_card, null);
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                holder = new ViewHolder();
                holder.subtitleText = (TextView) view.findViewById(AppResources.id.tv_subtitle);
                holder.masterTitleText = (TextView) view.findViewById(AppResources.id.tv_child_master_title);
                holder.masterContentText = (TextView) view.findViewById(AppResources.id.tv_child_master_content);
                holder.scoreContentText = (TextView) view.findViewById(AppResources.id.tv_score_content);
                holder.averageContentText = (TextView) view.findViewById(AppResources.id.tv_average_master_content);
                holder.explainButton = (Button) view.findViewById(AppResources.id.btn_card_explain);
                holder.practiceButton = (Button) view.findViewById(AppResources.id.btn_card_practice);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            //设置可见性
            if ((("07".equals(UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode())
                    || "08".equals(UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode())
                    || "09".equals(UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode())))
                    && !"物理".equals(subjectInfor.getSubjectName())
                    && !"数学".equals(subjectInfor.getSubjectName())
                    && !"化学".equals(subjectInfor.getSubjectName())) {
                // The explain button is hidden only when the grade code is "07", "08" or "09" and
                // the subject name is not 物理, 数学 or 化学. For example, grade "08" with 数学 shows it,
                // grade "08" with any other subject hides it, and any other grade code shows it.
                // Both branches set visibility because a recycled row may carry the other state.
                holder.explainButton.setVisibility(View.GONE);
            } else {
                holder.explainButton.setVisibility(View.VISIBLE);
            }
            //赋值
            holder.subtitleText.setText(sortedKnowledges.get(i).getKnowledgeName());
            // Values are shown as plain concatenations: a score rate of 75 becomes "75%" and a
            // total score of 12 becomes "12分".
            holder.masterTitleText.setText(studentName + "的掌握率：");
            holder.masterContentText.setText(sortedKnowledges.get(i).getScoreRate() + "%");
            holder.scoreContentText.setText(sortedKnowledges.get(i).getTotalScore() + "分");
            holder.averageContentText.setText(sortedKnowledges.get(i).getClassScoreRate() + "%");
            // The item is stored on the button's tag and the listener reads it back from the
            // clicked view, so a recycled row always acts on the item it currently shows.
            holder.explainButton.setTag(sortedKnowledges.get(i));
            holder.explainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For parent accounts only a toast appears and nothing is launched.
                    if (UserManager.getInstance().isParent()) {
                        CustomToast.show(KnowledgeMoreActivity.this,"请用学生账号登录查看", 2000);
                    } else {
                        EventTracker.PaperEvents.onExplainClick(KnowledgeMoreActivity.this);
                        PrepareExamKnowledges.PrepareExamKnowledge knowledge =
                                (PrepareExamKnowledges.PrepareExamKnowledge) view.getTag();
                        // Only the knowledge code and name are copied into the KnowledgeItem,
                        // which is sent as a JSON string under "knowledge".
                        KnowledgeItem item = new KnowledgeItem();
                        item.setKnowledgeCode(knowledge.getKnowledgeCode());
                        item.setKnowledgeName(knowledge.getKnowledgeName());
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // With serializeSpecialFloatingPointValues, Gson writes NaN and infinite
                        // floating values instead of throwing on them.
                        gsonBuilder.serializeSpecialFloatingPointValues();
                        Gson gson = gsonBuilder.create();

                        bundle.putString("knowledge", gson.toJson(item));
                        bundle.putString("subjectId", subjectInfor.getSubjectCode());
                        bundle.putString("subjectName", subjectInfor.getSubjectName());
                        bundle.putInt("mode", 0X10);
                        intent.putExtras(bundle);
                        // The launcher is looked up with id 3 at click time; if it returns null,
                        // the click does nothing and shows no message.
                        PaperLauncher paperExtenalLauncher = PlugInLauncher.getInstance().getLauncher(3, PaperLauncher.class);
                        if (paperExtenalLauncher != null) {
                            paperExtenalLauncher.startKnowledgeExplain(KnowledgeMoreActivity.this, intent);
                        }
                    }
                }
            });
            // Practice uses the same tag pattern, so recycled rows launch practice for the item
            // they show.
            holder.practiceButton.setTag(sortedKnowledges.get(i));
            holder.practiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserManager.getInstance().isParent()) {
                        CustomToast.show(KnowledgeMoreActivity.this,"请用学生账号登录查看", 2000);
                    } else {
                        // Unlike explain, practice sends flat intent extras, and the knowledge
                        // code goes under the key "bookOrKonwLedgeId".
                        PrepareExamKnowledges.PrepareExamKnowledge knowledge = (PrepareExamKnowledges.PrepareExamKnowledge) view.getTag();
                        EventTracker.PaperEvents.onPracticeClick(KnowledgeMoreActivity.this);
                        Intent intent = new Intent();
                        intent.putExtra("topicSetName", knowledge.getKnowledgeName());
                        intent.putExtra("subjectId", subjectInfor.getSubjectCode());
                        intent.putExtra("bookOrKonwLedgeId", knowledge.getKnowledgeCode());
                        intent.putExtra("categoryType", 0X01);
                        PaperLauncher paperExtenalLauncher = PlugInLauncher.getInstance().getLauncher(3, PaperLauncher.class);
                        if (paperExtenalLauncher != null) {
                            paperExtenalLauncher.startKnowledgePractice(KnowledgeMoreActivity.this, intent);
                        }
                    }
                }
            });
            return view;
        }

        /**
         * Holds the row's looked-up children and is stored as the row's tag, so findViewById runs
         * only once per inflated row.
         */
        class ViewHolder {
            public TextView subtitleText;
            public TextView masterTitleText;
            public TextView masterContentText;
            public TextView scoreContentText;
            public TextView averageContentText;
            public Button explainButton;
            public Button practiceButton;
        }
    }
}
