/*
 * Lets the user rate a teacher's lesson with stars, tags tied to the chosen star level, and free
 * text, then submits the rating. start() launches the screen for a result with the teacher and
 * lesson id. onCreate finds the views, fills in the teacher data and loads the level definitions,
 * from a per-user prefs cache or from NetworkManager. A star click looks up the matching Level,
 * shows its title and tags, and enables submit. submit() posts the rating and, once the post
 * succeeds, returns RESULT_EVALUATED with the stars, the title and an optional Banner. The levels
 * and selectedLevel fields carry state from loading to the star clicks and the tag views.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.HotTeacher;
import com.iflytek.elpmobile.pocket.ui.model.Level;
import com.iflytek.elpmobile.pocket.ui.utils.CoinUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.TimedPrefsCache;
import com.iflytek.elpmobile.pocket.ui.widget.CustomRatingBar;
import com.iflytek.elpmobile.pocket.ui.widget.flowlayout.FlowLayout;
import com.iflytek.elpmobile.pocket.ui.widget.flowlayout.TagAdapter;
import com.iflytek.elpmobile.pocket.ui.widget.flowlayout.TagFlowLayout;

import java.util.List;

public class EvaluationTeacherActivity extends BaseLoadingActivity implements View.OnClickListener {

    private static final String TAG = "EvaluationTeacherActivity";

    public static final int REQUEST_CODE_EVALUATE = 101;

    public static final int RESULT_EVALUATED = 102;

    /**
     * Returns without launching when lessonId is empty. The extra is stored as "lessionId", and
     * bindData reads it back under that exact key.
     */
    public static void start(Activity context, HotTeacher teacher, String lessonId) {
        if (TextUtils.isEmpty(lessonId))
            return;
        Intent intent = new Intent(context, EvaluationTeacherActivity.class);
        intent.putExtra("teacher", teacher);
        intent.putExtra("lessionId", lessonId);
        context.startActivityForResult(intent, REQUEST_CODE_EVALUATE);
    }

    private View backButton;

    private ImageView teacherIcon;

    private TextView className, teacherName, chapter;

    private CustomRatingBar ratingBar;

    private TagFlowLayout tagLayout;

    private EditText descInput;

    private Button submitButton;

    private NetworkManager networkManager;

    /**
     * Stays -1 until a clicked star matches a loaded level. The tag views read it to decide
     * whether to show the hand icon.
     */
    private int selectedLevel = -1;

    private List<Level> levels;

    private HotTeacher teacher;

    private String userId;

    private String lessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_teacher);
        initViews();
        bindData();
        bindListeners();
        EmbedLogReporter.logEvaluateShow();
    }

    private void initViews() {
        backButton = findViewById(R.id.img_head_back);
        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_p_evaluation_teacher);
        teacherIcon = (ImageView) findViewById(R.id.iv_teacher_icon);
        className = (TextView) findViewById(R.id.tv_class_name);
        teacherName = (TextView) findViewById(R.id.tv_teacher_name);
        chapter = (TextView) findViewById(R.id.tv_chapter);
        ratingBar = (CustomRatingBar) findViewById(R.id.rat_bar_course);
        tagLayout = (TagFlowLayout) findViewById(R.id.tfl_tags);
        descInput = (EditText) findViewById(R.id.et_rate_desc);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    private void bindData() {
        teacher = (HotTeacher) getIntent().getSerializableExtra("teacher");
        lessionId = getIntent().getStringExtra("lessionId");
        userId = UserManager.getInstance().getUserId();
        ImageLoader2.displayImage(teacher.getAvatar(), teacherIcon, ImageLoader2.buildOptions(R.drawable.pic_pocket_default));
        className.setText(teacher.getTitle());
        teacherName.setText(teacher.getName());
        Logger.e(TAG, teacher.getName() + ";" + teacher.getTitle());
        tagLayout.setMaxSelectCount(-1);
        ratingBar.setStarsMargin(getResources().getDimensionPixelSize(R.dimen.px46));
        ratingBar.setStarWidth(getResources().getDimensionPixelSize(R.dimen.px54));
        ratingBar.setStarHeight(getResources().getDimensionPixelSize(R.dimen.px51));
        networkManager = AppEngine.getInstance().getNetworkManager();
        // The tags and chapter title are hidden until showLevel makes them visible.
        setTagsVisible(false);
        loadTags();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Submit starts disabled, with the inactive background, until the first star click.
        submitButton.setEnabled(false);
        submitButton.setBackgroundResource(R.drawable.bg_not_having_class_square_border);
        ratingBar.setOnStarClickListener(new CustomRatingBar.OnStarClickListener() {
            @Override
            public void starClick(int pos) {
                Logger.e(TAG, pos + "=pos");
                // Star clicks before the levels have loaded return early, so submit stays
                // disabled.
                if (levels == null || levels.size() == 0) {
                    return;
                }
                // Takes the first level whose getLevel() equals the clicked position. If none
                // matches, selectedLevel and the tags stay as they were, but submit is still
                // enabled below.
                for (Level level : levels) {
                    if (level.getLevel() == pos) {
                        Logger.e(TAG, pos +";level=pos");
                        selectedLevel = pos;
                        showLevel(level);
                        break;
                    }
                }
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.evaluation_teacher_submit_btn_selector);
            }
        });
    }

    private void loadTags() {
        // The cache key is userId turned into a string plus "tags". An empty value sends the load
        // to the network.
        String tags = TimedPrefsCache.getCachedValue(this, "" + userId, "tags");
        if (TextUtils.isEmpty(tags)) {
            networkManager.loadLevel(new NetworkCallbacks.NetworkListener() {
                @Override
                public void onSuccess(Object o) {
                    // The raw response is cached only when it parses to a non-empty list.
                    // Otherwise it goes to onFailed, which only logs.
                    if (parseLevels(o.toString())) {
                        TimedPrefsCache.putCachedValue(EvaluationTeacherActivity.this, "" + userId, "tags", o.toString());
                    } else {
                        onFailed(-1, "no tags data");
                    }
                }

                @Override
                public void onFailed(int i, String s) {
                    Logger.debug(TAG, "" + s);
                }

                @Override
                public void onTokenAccess(boolean b, String s) {
                    // When token access succeeds, the whole load is run again, which checks the
                    // cache first.
                    if (b) {
                        loadTags();
                    }
                }
            });
        } else {
            // A cached value that no longer parses is overwritten with "", so the next load
            // fetches from the network.
            if (!parseLevels(tags)) {
                TimedPrefsCache.putCachedValue(EvaluationTeacherActivity.this, "" + userId, "tags", "");
            }
        }
    }

    /**
     * Returns true only for a non-empty list. Malformed JSON leaves levels null, and "[]" gives an
     * empty list; both return false.
     */
    private boolean parseLevels(String data) {
        Gson gson = new Gson();
        try {
            levels = gson.fromJson(data, new TypeToken<List<Level>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            levels = null;
        }
        if (levels == null || levels.size() <= 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_head_back) {
            onBackPressed();
        } else if (v.getId() == submitButton.getId()) {
            // Submits when the rating is zero or more; otherwise it shows the empty-star toast.
            if (ratingBar.getRating() >= 0) {
                EmbedLogReporter.logWdkcShow();
                submit();
            } else {
                CustomToast.showToast(this, getString(R.string.str_pocket_empty_star), 3000);
            }
        }
    }

    private void setTagsVisible(boolean visible) {
        // GONE removes the tag layout and chapter from the layout, not just from sight.
        int visibility = visible ? View.VISIBLE : View.GONE;
        tagLayout.setVisibility(visibility);
        chapter.setVisibility(visibility);
    }

    private void showLevel(Level level) {
        if (level == null) {
            return;
        }
        // The title is replaced only when it is non-empty, so a level without a title keeps the
        // previous chapter text.
        if (!TextUtils.isEmpty(level.getTitle())) {
            chapter.setText("" + level.getTitle());
        }
        // The tag adapter is replaced only when the level has tags. Otherwise the previous tags
        // stay, yet both views are still made visible below.
        if (level.getTags() != null && level.getTags().size() > 0) {
            tagLayout.setAdapter(new TagAdapter<String>(level.getTags()) {
                @Override
                public View getView(FlowLayout parent, int position, String tag) {
                    return createTagView(parent, position, tag);
                }

                public View createTagView(FlowLayout parent, int position, String tag) {
                    View root = LayoutInflater.from(EvaluationTeacherActivity.this).inflate(R.layout.tag_evaluation_teacher_item, tagLayout, false);
                    TextView tagTv = (TextView) root.findViewById(R.id.tv_tag);
                    float paddingVer = OSUtils.dpToPx(20);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tagTv.getLayoutParams();
                    tagTv.setText(tag);
                    ImageView imgHand = (ImageView) root.findViewById(R.id.img_hand);
                    // Levels of 3 or less, including the initial -1, hide the hand icon and clear
                    // the margins. Above 3, the icon shows and the tag gets a 10dp right margin.
                    // Both branches set the margins explicitly on every view.
                    if (selectedLevel <= 3) {
                        imgHand.setVisibility(View.GONE);
                        lp.setMargins(0, 0, 0, 0);
                        tagTv.setLayoutParams(lp);
                    } else {
                        imgHand.setVisibility(View.VISIBLE);
                        lp.setMargins(0, 0, OSUtils.dpToPx(10), 0);
                        tagTv.setLayoutParams(lp);
                    }
                    return root;
                }
            });
        }
        setTagsVisible(true);
    }

    private void submit() {
        showLocalLoading(getString(R.string.str_p_commit_prise_teacher));
        // Sends the rating, the shown chapter title, the comma-joined selected tags, the
        // description text and the lesson id.
        networkManager.saveAppraise(EvaluationTeacherActivity.this, ratingBar.getRating(), chapter.getText().toString(), getSelectedTags(), descInput.getText().toString(), lessionId, new NetworkCallbacks.SuccessListener() {

            @Override
            public void onSuccess(Object o) {
                stopLocalLoading();
                Intent intent = new Intent();
                intent.putExtra("stars", ratingBar.getRating());
                intent.putExtra("title", chapter.getText().toString());
                try {
                    // A non-empty string response is parsed into a Banner and added to the result.
                    // A JSON error is printed, and the result is still set in finally.
                    if (o != null && !TextUtils.isEmpty((String) o)) {
                        Banner banner = new Gson().fromJson((String) o, Banner.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("banner", banner);
                        intent.putExtras(bundle);
                    }
                } catch (JsonSyntaxException e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    // Runs in finally, so the result is set, the coin check runs and the screen
                    // closes even when the banner parse fails.
                    setResult(RESULT_EVALUATED, intent);
                    CoinUtils.checkCoinReward(o.toString(), 0);
                    finish();
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                // On failure the screen stays open and shows a toast built from a fixed prefix and
                // the server description.
                stopLocalLoading();
                CustomToast.showToast(EvaluationTeacherActivity.this, "评价失败:" + desc, 3000);
            }
        });
    }

    /**
     * Joins the selected tag texts, each followed by a comma. For example, selected "a" and "b"
     * give "a,b,", and no selection gives "".
     */
    private String getSelectedTags() {
        String tagStr = "";
        for (int pos : tagLayout.getSelectedList()) {
            tagStr += tagLayout.getAdapter().getItem(pos).toString() + ",";
        }
        return tagStr;
    }

}
