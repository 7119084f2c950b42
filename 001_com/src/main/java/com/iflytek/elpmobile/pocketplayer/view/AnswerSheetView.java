/*
 * A horizontal answer sheet for one quiz question. setup(long, int) passes the question id to
 * KDKTSheetPresenter, and setupAnswerSheet, a KDKTSheetView callback, renders a sheet. Tapping an
 * option marks the shared Option objects and saves the choice to SharedPreferences, so reopening
 * the same question restores it. The commit button sends the selected option names through the
 * presenter. submitSuccess, onError and over then hide the sheet and show the result or over
 * dialog.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ax;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.AnswerSheet;
import com.iflytek.elpmobile.pocketplayer.presenter.sheet.KDKTSheetPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.sheet.KDKTSheetView;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetView extends LinearLayout implements View.OnClickListener, KDKTSheetView {

    private RecyclerView mRecyclerView;
    private View mLeftContainer;
    private View mRightContainer;
    private TextView mCommitText;
    private ImageView mArrowImage;

    private SharedPreferences mSharedPreferences;

    private SheetAdapter mAdapter;
    /**
     * The adapter is built around this same list, so setup refills it in place and a single
     * notifyDataSetChanged redraws the options.
     */
    private List<AnswerSheet.Option> mOptionAll = new ArrayList<>();

    private AnswerSheet mAnswerSheet;

    /**
     * Each key has the user id appended when the view is built, so saved choices are kept per
     * user. The keys hold the comma-joined selection, the question type and the id of the question
     * last tapped.
     */
    private final String KEY_ANSWER = "KEY_ANSWER" + KDKTManager.getInstance().userId;
    private final String KEY_ANSWER_TYPE = "KEY_ANSWER_TYPE" + KDKTManager.getInstance().userId;
    private final String KEY_ANSWER_ID = "KEY_ANSWER_ID" + KDKTManager.getInstance().userId;


    private KDKTSheetPresenter mPresenter;
    private KDKTAnswerResultDialog mAnswerDialog;
    private KDKTAnswerOverDialog mOverDialog;

    public AnswerSheetView(Context context) {
        super(context);
        initViews();
    }


    public AnswerSheetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnswerSheetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * All three constructors call this method, so every view, the presenter, both dialogs and the
     * preferences are set before setup runs.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kdkt_answer_sheet_view, this, true);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLeftContainer = findViewById(R.id.left_container);
        mRightContainer = findViewById(R.id.right_container);
        mCommitText = (TextView) findViewById(R.id.commmit_text);
        mLeftContainer.setOnClickListener(this);
        mCommitText.setOnClickListener(this);
        mArrowImage = (ImageView) findViewById(R.id.image_arrow);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new SheetAdapter(getContext(), mOptionAll);
        mRecyclerView.setAdapter(mAdapter);

        mPresenter = new KDKTSheetPresenter(getContext(), this);
        mAnswerDialog = new KDKTAnswerResultDialog(getContext());
        mOverDialog = new KDKTAnswerOverDialog(getContext());

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());


    }

    /**
     * Shows the sheet with the right container open, restores any saved choice for the same
     * question, sizes the list for the question type and copies the options into the adapter's
     * list. The restored flags are set on the Option objects before they are copied, so they
     * appear on the first bind.
     */
    public void setup(AnswerSheet answerSheet) {
        setVisibility(VISIBLE);
        mRightContainer.setVisibility(VISIBLE);
        // The container was just made visible, so this normally picks the left arrow. isShown also
        // requires every ancestor to be visible, so a hidden sheet gets the right arrow.
        mArrowImage.setImageResource(mRightContainer.isShown() ? R.drawable.double_arrow_left : R.drawable.double_arrow_right);
        mAnswerSheet = answerSheet;
        // 恢复本题之前保存的选择
        if (mSharedPreferences.getLong(KEY_ANSWER_ID, -1) == answerSheet.questionId) {
            int answerType = mSharedPreferences.getInt(KEY_ANSWER_TYPE, -1);
            // The saved string ends with a comma, for example "A,C,". split drops the trailing
            // empty piece and gives [A, C]. When nothing is saved it yields one empty string, so
            // answers[0] always exists.
            String[] answers = mSharedPreferences.getString(KEY_ANSWER, "").split(",");
            // Type 1 allows several selections and restores every saved name. Any other type
            // restores only the first saved name.
            if (answerType != 1) {
                for (AnswerSheet.Option option : answerSheet.optionAll) {
                    if (TextUtils.equals(option.optionName, answers[0])) {
                        option.isSelected = true;
                        break;
                    }
                }
            } else {
                for (String item : answers) {
                    for (AnswerSheet.Option option : answerSheet.optionAll) {
                        if (TextUtils.equals(option.optionName, item)) {
                            option.isSelected = true;
                        }
                    }
                }
            }
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // Type 5 shows two image tiles, so the list wraps its content and keeps a wider right
        // margin. Other types fill the width.
        if (mAnswerSheet.type == 5) {
            params.width = LayoutParams.WRAP_CONTENT;
            params.rightMargin = OSUtils.pixelAdaptive(130);
        } else {
            params.width = LayoutParams.MATCH_PARENT;
            params.rightMargin = OSUtils.pixelAdaptive(36);
        }
        mRecyclerView.setLayoutParams(params);
        mOptionAll.clear();
        mOptionAll.addAll(answerSheet.optionAll);
        mAdapter.notifyDataSetChanged();
    }

    public void setup(long questionId, int questionType) {
        if (mPresenter != null) {
            mPresenter.getAnswerSheetDetail(questionId);
        }
    }

    @Override
    public void onClick(View view) {
        // The handle toggles the right container. When the container is showing, the fold is
        // recorded and kdkt_answer_sheet_in plays; otherwise the unfold is recorded and
        // kdkt_answer_sheet_out plays.
        if (mLeftContainer == view) {
            Animation animation;
            if (mRightContainer.isShown()) {
                OperateRecordUtils.answerSheetChange(OperateRecordUtils.AnswerSheetStatus.FOLD);
                animation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.kdkt_answer_sheet_in);
            } else {
                OperateRecordUtils.answerSheetChange(OperateRecordUtils.AnswerSheetStatus.UNFOLD);
                animation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.kdkt_answer_sheet_out);
            }
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility flips only after the animation ends, so the animation plays on
                    // the container in its current state. The arrow is then chosen from the new
                    // state.
                    mRightContainer.setVisibility(mRightContainer.isShown() ? GONE : VISIBLE);
                    mArrowImage.setImageResource(mRightContainer.isShown() ? R.drawable.double_arrow_left : R.drawable.double_arrow_right);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mRightContainer.startAnimation(animation);
        } else if (mCommitText == view) {
            OperateRecordUtils.answerSheetCommit();
            String answer = getAnswers();
            // An empty selection stops here and passes the prompt string to ax.a, so the presenter
            // never receives an empty answer.
            if (mPresenter == null || TextUtils.isEmpty(answer)) {
                ax.a("请先选择一个选项吧~");
                return;
            }
            // The names are joined without separators, so selecting A and C sends "AC". This
            // differs from the comma-joined form kept in preferences.
            mPresenter.commitAnswerSheet(mAnswerSheet.questionId, answer);
        }
    }

    private String getAnswers() {
        String answer = "";
        for (AnswerSheet.Option option : mOptionAll) {
            if (option.isSelected) {
                answer = answer + option.optionName;
            }
        }
        return answer;
    }

    /**
     * Builds the comma-terminated form used for saving: selecting A and C gives "A,C,", which
     * setup later splits back into names.
     */
    private String getSpecialAnswers() {
        String answer = "";
        for (AnswerSheet.Option option : mOptionAll) {
            if (option.isSelected) {
                answer = answer + option.optionName + ",";
            }
        }
        return answer;
    }

    /**
     * Stores the sheet for later callbacks even without a context, but renders it only when a
     * context exists.
     */
    @Override
    public void setupAnswerSheet(AnswerSheet answerSheet) {
        mAnswerSheet = answerSheet;
        if (getContext() != null) {
            setup(answerSheet);
        }
    }

    /**
     * Hides the sheet first. A result of 1 shows the correct dialog and fills in a locally built
     * answer when the server sends none. Any other result shows the error dialog with the server's
     * answer unchanged.
     */
    @Override
    public void submitSuccess(int result, String rightAnswer, String msg) {
        if (mAnswerDialog == null || getContext() == null) {
            return;
        }
        setVisibility(GONE);
        if (result == 1) {
            mAnswerDialog.showCorrect(msg, TextUtils.isEmpty(rightAnswer) ? getRightAnswer() : rightAnswer);
        } else {
            mAnswerDialog.showError(msg, rightAnswer);
        }
    }

    /**
     * Builds the text from the stored sheet. For type 5, an answer of "T" gives 正确答案是√ and any
     * other answer gives 正确答案是×. Other types append the answer as it is. Without a sheet the
     * result is empty, which makes the dialogs hide their answer line.
     */
    private String getRightAnswer() {
        String rightAnswer = "";
        if (mAnswerSheet != null) {
            rightAnswer = rightAnswer + "正确答案是";
            if (mAnswerSheet.type == 5) {
                if ("T".equals(mAnswerSheet.answer)) {
                    rightAnswer += "√";
                } else {
                    rightAnswer += "×";
                }
            } else {
                rightAnswer += mAnswerSheet.answer;
            }
        }
        return rightAnswer;
    }

    /**
     * An empty message falls back to a network error text. A message containing 结束 also hides the
     * sheet; any other error leaves the sheet open for another try.
     */
    @Override
    public void onError(String errorMsg) {
        ax.a(TextUtils.isEmpty(errorMsg) ? "网络错误,请重试" : errorMsg);
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("结束")) {
            setVisibility(GONE);
        }
    }

    /**
     * Hides the sheet even when the dialogs are missing. It then shows the over dialog with the
     * locally built answer and closes any result dialog still on screen.
     */
    public void over() {
        setVisibility(GONE);
        if (mOverDialog == null || getContext() == null) {
            return;
        }
        mOverDialog.showCorrect(getRightAnswer());
        if (mAnswerDialog != null && mAnswerDialog.isShowing()) {
            mAnswerDialog.dismiss();
        }
    }

    /**
     * Draws each Option as a tile whose width depends on how many options there are. The
     * constructor replaces the initializer's list with the outer view's list, so both classes
     * share one list.
     */
    private class SheetAdapter extends RecyclerView.Adapter<SheetAdapter.ViewHolder> implements View.OnClickListener {

        public List<AnswerSheet.Option> mOptionAll = new ArrayList<>();

        LayoutInflater mInflater;

        SheetAdapter(Context context, List<AnswerSheet.Option> options) {
            mInflater = LayoutInflater.from(context);
            this.mOptionAll = options;

        }

        @Override
        public void onClick(View v) {
            // The tag set in onBindViewHolder is the bound Option itself, so its flag changes on
            // the shared object.
            AnswerSheet.Option option = (AnswerSheet.Option) v.getTag();
            // Type 1 toggles each option freely. Other types keep exactly one selection, and
            // tapping the option that is already selected leaves it selected.
            if (mAnswerSheet.type == 1) {
                option.isSelected = !option.isSelected;
            } else {
                if (!option.isSelected) {
                    changeDatas(option);
                }
            }
            // Each tap saves the whole current selection together with the question id and type,
            // so setup can restore them. apply writes the values in the background.
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(KEY_ANSWER, getSpecialAnswers());
            editor.putLong(KEY_ANSWER_ID, mAnswerSheet.questionId);
            editor.putInt(KEY_ANSWER_TYPE, mAnswerSheet.type);
            editor.apply();
            // The whole list is refreshed because a single-choice tap can clear another tile.
            notifyDataSetChanged();
        }

        private void changeDatas(AnswerSheet.Option option) {
            for (AnswerSheet.Option item : mOptionAll) {
                if (option == item) {
                    item.isSelected = true;
                } else {
                    item.isSelected = false;
                }
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            FrameLayout mItemLayout;
            View itemView;
            TextView mTitle;
            ImageView mImageView;

            public int position;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                mItemLayout = (FrameLayout) itemView.findViewById(R.id.item_layout);
                mTitle = (TextView) itemView.findViewById(R.id.answer_sheet_item_text);
                mImageView = (ImageView) itemView.findViewById(R.id.item_image);

            }
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View contentView = mInflater.inflate(R.layout.kdkt_answer_sheet_itemview, parent, false);
            return new ViewHolder(contentView);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            final AnswerSheet.Option option = mOptionAll.get(position);
            // One adapter instance is the click listener for every tile, and the tag tells which
            // option was tapped.
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(option);
            int width;
            // Fewer options get wider tiles: 2 options get pixelAdaptive(325), 3 get 210, 4 get
            // 152 and 5 get 118. Six or any other count get 95, and type 5 overrides all of these
            // with 225.
            switch (mOptionAll.size()) {
                case 5:
                    width = OSUtils.pixelAdaptive(118);
                    break;
                case 6:
                    width = OSUtils.pixelAdaptive(95);
                    break;
                case 2:
                    width = OSUtils.pixelAdaptive(325);
                    break;
                case 3:
                    width = OSUtils.pixelAdaptive(210);
                    break;
                case 4:
                    width = OSUtils.pixelAdaptive(152);
                    break;
                default:
                    width = OSUtils.pixelAdaptive(95);
                    break;
            }
            if (mAnswerSheet.type == 5) {
                width = OSUtils.pixelAdaptive(225);
            }
            ViewGroup.LayoutParams params = holder.mItemLayout.getLayoutParams();
            params.width = width;
            holder.mItemLayout.setLayoutParams(params);

            if (mAnswerSheet.type == 5) {
                holder.mTitle.setVisibility(GONE);
                holder.mImageView.setVisibility(VISIBLE);
                // For type 5, an option named F shows the wrong icon and any other name shows the
                // correct icon. Each icon has a selected and a normal variant.
                if (TextUtils.equals("F", option.optionName)) {
                    if (option.isSelected) {
                        holder.mImageView.setImageResource(R.drawable.wrong_selected);
                    } else {
                        holder.mImageView.setImageResource(R.drawable.wrong_normal);
                    }
                } else {
                    if (option.isSelected) {
                        holder.mImageView.setImageResource(R.drawable.correct_selected);
                    } else {
                        holder.mImageView.setImageResource(R.drawable.correct_nomal);
                    }
                }

            } else {
                holder.mTitle.setVisibility(VISIBLE);
                holder.mImageView.setVisibility(GONE);
                holder.mTitle.setText(option.optionName);
                if (option.isSelected) {
                    holder.mTitle.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.mTitle.setTextColor(Color.parseColor("#323232"));
                }
            }
            // The background follows the same selection flag as the text color or icon, so each
            // rebind redraws the tile from the Option state.
            if (option.isSelected) {
                holder.mItemLayout.setBackgroundResource(R.drawable.kdkt_button_answer_sheet_selected);
            } else {
                holder.mItemLayout.setBackgroundResource(R.drawable.kdkt_button_answer_sheet_normal);
            }
            holder.position = position;
        }

        @Override
        public int getItemCount() {
            return mOptionAll.size();
        }
    }

}
