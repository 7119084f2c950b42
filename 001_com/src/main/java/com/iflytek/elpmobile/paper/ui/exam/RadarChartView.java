/*
 * Draws a four-axis radar chart that compares two sets of composition scores, the user's and a top
 * student's, over a banded diamond background with axis labels and a small legend. Every position
 * is a constant in a 720-unit-wide design space, and scale2 multiplies it by mScale to get pixels.
 * onMeasure sets mScale once from the measured width. The data constructor builds all paints and
 * paths, then calls setData, which turns each of the four scores into a vertex offset from the
 * centre along that score's own axis. onDraw paints the background, the labels and the legend,
 * then the top student's polygon, and finally the user's polygon so that it sits on top.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.exam.model.CompositionReviewInfo;

/**
 * 功能: 写作分析-雷达图控件
 */
public class RadarChartView extends View {

    /** 分数到坐标的换算比例 */
    private static final double SCORE_SCALE = 1.77;
    /** 字体大小 */
    private static final int LABEL_TEXT_SIZE = 30;
    /**
     * Text sizes, like every other length here, are in design units and are scaled at draw time.
     */
    private static final int NOTE_TEXT_SIZE = 24;
    /**
     * Width of the design space that all coordinates assume; a view measured at 1080 px wide gets
     * an mScale of 1.5.
     */
    private static final float STANDARD_VIEW_WIDTH = 720;
    /** 雷达图尺寸 */
    private static final int RADAR_SIZE = 354;
    /**
     * These equal the x of the left radar vertex and the y of the top vertex, so the radar's
     * bounding square of RADAR_SIZE starts at (183, 51).
     */
    private static final int MARGIN_LEFT = 183;
    private static final int MARGIN_TOP = 51;

    /** 每层菱形的间距 */
    private static final float LEVEL_SIZE = 35.0F;
    /** 标签 */
    private static final int[] LABEL_LEFT = new int[]{ 50, 235 };
    /**
     * Each label pair is {x, baseline y} as passed to drawText, so the text extends to the right
     * of x and sits above y; the left and right labels share baseline 235, close to the centre row
     * at 228.
     */
    private static final int[] LABEL_TOP = new int[]{ 303, 28 };
    private static final int[] LABEL_RIGHT = new int[]{ 556, 235 };
    private static final int[] LABEL_BOTTOM = new int[]{ 303, 448 };
    /** 注释 */
    private static final int[] NOTE_TEXT_MINE = new int[]{ 588, LABEL_RIGHT[1] + 135 + NOTE_TEXT_SIZE };
    /**
     * The legend text baselines work out to y = 235 + 135 + 24 = 394 for the user's entry and 394
     * + 20 + 24 = 438 for the top student's, both at x = 588.
     */
    private static final int[] NOTE_TEXT_GENIUS = new int[]{ NOTE_TEXT_MINE[0], NOTE_TEXT_MINE[1] + 20 + NOTE_TEXT_SIZE };
    /** 雷达图 */
    private static final float[] RADAR_LEFT = new float[]{ 183, 228 };
    /**
     * These are the four outer vertices of the radar: left and right share y 228, top and bottom
     * share x 360, and each lies 177 units from the centre, which gives RADAR_SIZE 354 across.
     */
    private static final float[] RADAR_RIGHT = new float[]{ 537, 228 };
    private static final float[] RADAR_TOP = new float[]{ 360, 51 };
    private static final float[] RADAR_BOTTOM = new float[]{ 360, 405 };
    /**
     * The centre works out to (360, 51 + 354 / 2) = (360, 228); every score vertex starts from
     * here.
     */
    private static final float[] RADAR_CENTER = new float[]{ 360, RADAR_TOP[1] + (RADAR_BOTTOM[1] - RADAR_TOP[1]) / 2 };
    /** 注释图标 */
    private static final float[] NOTE_DIAMOND_MINE_LEFT =new float[]{ 650, LABEL_RIGHT[1] + 137 + 14 };
    /**
     * Legend markers are 28-unit diamonds: the user's has left (650, 386), top (664, 372), right
     * (678, 386) and bottom (664, 400), so it is centred at (664, 386), next to its text baseline
     * at 394.
     */
    private static final float[] NOTE_DIAMOND_MINE_TOP = new float[]{ NOTE_DIAMOND_MINE_LEFT[0] + 14, LABEL_RIGHT[1] + 137 };
    private static final float[] NOTE_DIAMOND_MINE_RIGHT = new float[]{ NOTE_DIAMOND_MINE_TOP[0] + 14, NOTE_DIAMOND_MINE_LEFT[1] };
    private static final float[] NOTE_DIAMOND_MINE_BOTTOM = new float[]{ NOTE_DIAMOND_MINE_LEFT[0] + 14, LABEL_RIGHT[1] + 137 + 28 };
    /**
     * The top student's marker is the same diamond moved 44 units down, the same gap as between
     * the two legend baselines.
     */
    private static final float[] NOTE_DIAMOND_GENIUS_LEFT =new float[]{ NOTE_DIAMOND_MINE_LEFT[0], NOTE_DIAMOND_MINE_LEFT[1] + 44 };
    private static final float[] NOTE_DIAMOND_GENIUS_TOP = new float[]{ NOTE_DIAMOND_MINE_TOP[0], NOTE_DIAMOND_MINE_TOP[1] + 44 };
    private static final float[] NOTE_DIAMOND_GENIUS_RIGHT = new float[]{ NOTE_DIAMOND_MINE_RIGHT[0], NOTE_DIAMOND_MINE_RIGHT[1] + 44 };
    private static final float[] NOTE_DIAMOND_GENIUS_BOTTOM = new float[]{ NOTE_DIAMOND_MINE_BOTTOM[0], NOTE_DIAMOND_MINE_BOTTOM[1] + 44 };

    private Context mContext;
    /**
     * Source of both score sets; it is read only once, in setData.
     */
    private CompositionReviewInfo mInfo;
    /** 屏幕适配的缩放比例 */
    private double mScale;
    /** 背景 */
    private Path mPathBackground;
    /**
     * Fill paints (default style) for the alternating background bands; white also fills the small
     * centre marker.
     */
    private Paint mPaintGray;
    private Paint mPaintWhite;
    /** 标签 */
    private Paint mPaintLabel;
    /** 注释 */
    private Paint mPaintNoteText;
    /** 注释标记 - 我的 */
    private Paint mPaintNoteMine;
    /** 注释标记 - 学霸 */
    private Paint mPaintNoteGenius;
    /**
     * Reused paths for the two legend markers, reset before each draw.
     */
    private Path mPathNoteMine;
    private Path mPathNoteGenus;
    /** 情况 - 我的*/
    private Paint mPaintCompositionMine;
    private Path mPathCompositionMine;
    /** 情况 - 学霸 */
    private Paint mPaintCompositionGenius;
    private Path mPathCompositionGenius;
    /** 节点 - 我的 */
    private Paint mPaintCricleMine;
    /** 节点 - 学霸 */
    private Paint mPaintCricleGenius;
    /** 节点 - 背景 */
    private Paint mPaintCricleBackground;

    /** 是否已计算缩放 */
    private boolean mIsCalculatedScale = false;
    /** 各项得分对应的坐标 */
    private float[] mGrammarMine = new float[]{ RADAR_CENTER[0], RADAR_CENTER[1] };
    /**
     * Score vertices in design units; each starts at the centre, and setData moves only the
     * coordinate along its axis: grammar left, vocabulary up, content right, construction down.
     */
    private float[] mVocabularyMine = new float[]{ RADAR_CENTER[0], RADAR_CENTER[1] };
    private float[] mContentMine = new float[]{ RADAR_CENTER[0], RADAR_CENTER[1] };
    private float[] mConstructionMine = new float[]{ RADAR_CENTER[0], RADAR_CENTER[1] };
    /**
     * The top student's vertices follow the same layout and start at the same centre.
     */
    private float[] mGrammarGenius = new float[]{ RADAR_CENTER[0], RADAR_CENTER[1] };
    private float[] mVocabularyGenius = new float[]{ RADAR_CENTER[0], RADAR_CENTER[1] };
    private float[] mContentGenius = new float[]{ RADAR_CENTER[0], RADAR_CENTER[1] };
    private float[] mConstructionGenius = new float[]{ RADAR_CENTER[0], RADAR_CENTER[1] };

    private int mViewHeight = 0;

    /**
     * The XML constructors only pass through to View; paints, paths and score vertices are set up
     * solely by the data constructor.
     */
    public RadarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds every paint and path once so that drawing allocates none, then derives the score
     * vertices; data and both of its compositions must be non-null, since setData dereferences
     * them directly.
     */
    public RadarChartView(Context context, CompositionReviewInfo data){
        super(context);
        mContext = context;
        mInfo = data;

        // Starting scale until onMeasure replaces it with width / 720: the pixel size of the px1
        // dimension, as an integer.
        mScale = mContext.getResources().getDimensionPixelOffset(AppResources.Dimen.px1);
        mPathBackground = new Path();
        mPaintGray = new Paint();
        mPaintGray.setColor(Color.parseColor("#F5F5F5"));
        mPaintWhite = new Paint();
        mPaintWhite.setColor(Color.parseColor("#FFFFFF"));
        mPaintLabel = new Paint();
        mPaintLabel.setColor(Color.parseColor("#57595D"));
        mPaintLabel.setAntiAlias(true);
        mPaintNoteText = new Paint();
        mPaintNoteText.setColor(Color.parseColor("#A5A9AF"));
        mPaintNoteText.setAntiAlias(true);
        // Legend markers, polygons and vertex rings use STROKE so that only outlines are drawn;
        // the user's items share one colour and the top student's share another.
        mPaintNoteMine = new Paint();
        mPaintNoteMine.setColor(Color.parseColor("#F39A20"));
        mPaintNoteMine.setAntiAlias(true);
        mPaintNoteMine.setStyle(Paint.Style.STROKE);
        mPaintNoteGenius = new Paint();
        mPaintNoteGenius.setColor(Color.parseColor("#D0EAFE"));
        mPaintNoteGenius.setAntiAlias(true);
        mPaintNoteGenius.setStyle(Paint.Style.STROKE);
        mPathNoteMine = new Path();
        mPathNoteGenus = new Path();
        mPaintCompositionMine = new Paint();
        mPaintCompositionMine.setColor(Color.parseColor("#F39A20"));
        mPaintCompositionMine.setAntiAlias(true);
        mPaintCompositionMine.setStyle(Paint.Style.STROKE);
        mPathCompositionMine = new Path();
        mPaintCompositionGenius = new Paint();
        mPaintCompositionGenius.setColor(Color.parseColor("#D0EAFE"));
        mPaintCompositionGenius.setAntiAlias(true);
        mPaintCompositionGenius.setStyle(Paint.Style.STROKE);
        mPathCompositionGenius = new Path();
        mPaintCricleMine = new Paint();
        mPaintCricleMine.setColor(Color.parseColor("#F39A20"));
        mPaintCricleMine.setAntiAlias(true);
        mPaintCricleMine.setStyle(Paint.Style.STROKE);
        mPaintCricleGenius = new Paint();
        mPaintCricleGenius.setColor(Color.parseColor("#D0EAFE"));
        mPaintCricleGenius.setAntiAlias(true);
        mPaintCricleGenius.setStyle(Paint.Style.STROKE);
        mPaintCricleBackground = new Paint();
        // Left in the default fill style: painted under each ring, it masks the polygon lines
        // inside the vertex circle.
        mPaintCricleBackground.setColor(Color.parseColor("#FFFFFF"));

        // Must run exactly once: it adds offsets to the vertex arrays in place, so a second call
        // would double every distance.
        setData();
    }

    /**
     * Converts a design-unit length to pixels and truncates toward zero, so all drawn coordinates
     * land on whole pixels; for example, 183 at mScale 1.5 gives 274.
     */
    private int scale2(float value){
        return (int) (value * mScale);
    }

    private void setData(){
        // A score s moves its vertex s * 1.77 units outward, and a score of 100 travels exactly
        // 177 units to reach the outer radar vertex; for example, grammar 100 puts x at 360 - 177
        // = 183. Larger scores go past the outer diamond, and negative ones cross to the opposite
        // side.
        mGrammarMine[0] -=  mInfo.getMyComposition().getGrammar() * SCORE_SCALE;
        mVocabularyMine[1] -=  mInfo.getMyComposition().getVocabulary() * SCORE_SCALE;
        mContentMine[0] +=  mInfo.getMyComposition().getContent() * SCORE_SCALE;
        mConstructionMine[1] +=  mInfo.getMyComposition().getConstruction() * SCORE_SCALE;

        mGrammarGenius[0] -=  mInfo.getGeniusComposition().getGrammar() * SCORE_SCALE;
        mVocabularyGenius[1] -=  mInfo.getGeniusComposition().getVocabulary() * SCORE_SCALE;
        mContentGenius[0] +=  mInfo.getGeniusComposition().getContent() * SCORE_SCALE;
        mConstructionGenius[1] +=  mInfo.getGeniusComposition().getConstruction() * SCORE_SCALE;
    }

    /**
     * 绘制菱形背景
     * @param canvas Canvas
     */
    private void drawDiamond(Canvas canvas){
        // Copies of the corners, so the loop can shrink them without touching the constants.
        float[] left = new float[]{ RADAR_LEFT[0], RADAR_LEFT[1] };
        float[] top = new float[]{ RADAR_TOP[0], RADAR_TOP[1] };
        float[] right = new float[]{ RADAR_RIGHT[0], RADAR_RIGHT[1] };
        float[] bottom = new float[]{ RADAR_BOTTOM[0], RADAR_BOTTOM[1] };
        boolean previousGray = true;
        // Five nested diamonds, each 35 units smaller per corner, with half-widths 177, 142, 107,
        // 72 and 37. Each is filled over the previous one, so what stays visible is alternating
        // rings, grey outermost.
        for(int i = 0; i < 5; i++){
            mPathBackground.reset();
            mPathBackground.moveTo(scale2(left[0]), scale2(left[1]));
            mPathBackground.lineTo(scale2(top[0]), scale2(top[1]));
            mPathBackground.lineTo(scale2(right[0]), scale2(right[1]));
            mPathBackground.lineTo(scale2(bottom[0]), scale2(bottom[1]));
            mPathBackground.lineTo(scale2(left[0]), scale2(left[1]));

            if (previousGray){
                canvas.drawPath(mPathBackground, mPaintGray);
                previousGray = false;
            }else{
                canvas.drawPath(mPathBackground, mPaintWhite);
                previousGray = true;
            }

            // Moves every corner 35 units toward the centre for the next, smaller diamond.
            left[0] += LEVEL_SIZE; top[1] += LEVEL_SIZE; right[0] -= LEVEL_SIZE; bottom[1] -= LEVEL_SIZE;
        }
        // 绘制中心位置
        mPathBackground.reset();
        // A white diamond of half-width 9 marks the centre; it is drawn last so it sits over the
        // innermost band.
        mPathBackground.moveTo(scale2(RADAR_CENTER[0] - 9), scale2(RADAR_CENTER[1]));
        mPathBackground.lineTo(scale2(RADAR_CENTER[0]), scale2(RADAR_CENTER[1] - 9));
        mPathBackground.lineTo(scale2(RADAR_CENTER[0] + 9), scale2(RADAR_CENTER[1]));
        mPathBackground.lineTo(scale2(RADAR_CENTER[0]), scale2(RADAR_CENTER[1] + 9));
        mPathBackground.lineTo(scale2(RADAR_CENTER[0] - 9), scale2(RADAR_CENTER[1]));
        canvas.drawPath(mPathBackground, mPaintWhite);
    }

    /**
     * 绘制标签
     * @param canvas Canvas
     */
    private void drawLabels(Canvas canvas){
        // Text size is set here rather than in the constructor because mScale is only final after
        // onMeasure.
        mPaintLabel.setTextSize(scale2(LABEL_TEXT_SIZE));
        canvas.drawText("语句语法", scale2(LABEL_LEFT[0]), scale2(LABEL_LEFT[1]), mPaintLabel);
        canvas.drawText("词汇词组", scale2(LABEL_TOP[0]), scale2(LABEL_TOP[1]), mPaintLabel);
        canvas.drawText("内容相关", scale2(LABEL_RIGHT[0]), scale2(LABEL_RIGHT[1]), mPaintLabel);
        canvas.drawText("篇章结构", scale2(LABEL_BOTTOM[0]), scale2(LABEL_BOTTOM[1]), mPaintLabel);
    }

    /**
     * 绘制注释文字
     * @param canvas Canvas
     */
    private void drawNotesText(Canvas canvas){
        mPaintNoteText.setTextSize(scale2(NOTE_TEXT_SIZE));
        canvas.drawText("我的", scale2(NOTE_TEXT_MINE[0]), scale2(NOTE_TEXT_MINE[1]), mPaintNoteText);
        canvas.drawText("学霸", scale2(NOTE_TEXT_GENIUS[0]), scale2(NOTE_TEXT_GENIUS[1]), mPaintNoteText);
    }

    /**
     * 绘制注释图标（菱形）
     * @param canvas Canvas
     */
    private void drawNoteDiamonds(Canvas canvas){
        // Stroke widths are rescaled at draw time for the same reason as the text sizes.
        mPaintNoteMine.setStrokeWidth(scale2(3));
        mPathNoteMine.reset();
        mPathNoteMine.moveTo(scale2(NOTE_DIAMOND_MINE_LEFT[0]), scale2(NOTE_DIAMOND_MINE_LEFT[1]));
        mPathNoteMine.lineTo(scale2(NOTE_DIAMOND_MINE_TOP[0]), scale2(NOTE_DIAMOND_MINE_TOP[1]));
        mPathNoteMine.lineTo(scale2(NOTE_DIAMOND_MINE_RIGHT[0]), scale2(NOTE_DIAMOND_MINE_RIGHT[1]));
        mPathNoteMine.lineTo(scale2(NOTE_DIAMOND_MINE_BOTTOM[0]), scale2(NOTE_DIAMOND_MINE_BOTTOM[1]));
        mPathNoteMine.lineTo(scale2(NOTE_DIAMOND_MINE_LEFT[0]), scale2(NOTE_DIAMOND_MINE_LEFT[1]));
        canvas.drawPath(mPathNoteMine, mPaintNoteMine);

        mPaintNoteGenius.setStrokeWidth(scale2(3));
        mPathNoteGenus.reset();
        mPathNoteGenus.moveTo(scale2(NOTE_DIAMOND_GENIUS_LEFT[0]), scale2(NOTE_DIAMOND_GENIUS_LEFT[1]));
        mPathNoteGenus.lineTo(scale2(NOTE_DIAMOND_GENIUS_TOP[0]), scale2(NOTE_DIAMOND_GENIUS_TOP[1]));
        mPathNoteGenus.lineTo(scale2(NOTE_DIAMOND_GENIUS_RIGHT[0]), scale2(NOTE_DIAMOND_GENIUS_RIGHT[1]));
        mPathNoteGenus.lineTo(scale2(NOTE_DIAMOND_GENIUS_BOTTOM[0]), scale2(NOTE_DIAMOND_GENIUS_BOTTOM[1]));
        mPathNoteGenus.lineTo(scale2(NOTE_DIAMOND_GENIUS_LEFT[0]), scale2(NOTE_DIAMOND_GENIUS_LEFT[1]));
        canvas.drawPath(mPathNoteGenus, mPaintNoteGenius);
    }

    private void drawMyComposition(Canvas canvas){
        mPaintCompositionMine.setStrokeWidth(scale2(6));
        mPathCompositionMine.reset();
        // Closed path in axis order: grammar, vocabulary, content, construction, then back to
        // grammar.
        mPathCompositionMine.moveTo(scale2(mGrammarMine[0]), scale2(mGrammarMine[1]));
        mPathCompositionMine.lineTo(scale2(mVocabularyMine[0]), scale2(mVocabularyMine[1]));
        mPathCompositionMine.lineTo(scale2(mContentMine[0]), scale2(mContentMine[1]));
        mPathCompositionMine.lineTo(scale2(mConstructionMine[0]), scale2(mConstructionMine[1]));
        mPathCompositionMine.lineTo(scale2(mGrammarMine[0]), scale2(mGrammarMine[1]));
        canvas.drawPath(mPathCompositionMine, mPaintCompositionMine);

        // Rings are drawn after the outline so that they cover its corners.
        drawMyCricle(canvas, mVocabularyMine[0], mVocabularyMine[1]);
        drawMyCricle(canvas, mContentMine[0], mContentMine[1]);
        drawMyCricle(canvas, mConstructionMine[0], mConstructionMine[1]);
        drawMyCricle(canvas, mGrammarMine[0], mGrammarMine[1]);
    }

    private void drawGeniusComposition(Canvas canvas){
        // The top student's outline is wider (8 against 6) and is drawn first, so where both lines
        // coincide the wider one's edges stay visible around the user's.
        mPaintCompositionGenius.setStrokeWidth(scale2(8));
        mPathCompositionGenius.reset();
        mPathCompositionGenius.moveTo(scale2(mGrammarGenius[0]), scale2(mGrammarGenius[1]));
        mPathCompositionGenius.lineTo(scale2(mVocabularyGenius[0]), scale2(mVocabularyGenius[1]));
        mPathCompositionGenius.lineTo(scale2(mContentGenius[0]), scale2(mContentGenius[1]));
        mPathCompositionGenius.lineTo(scale2(mConstructionGenius[0]), scale2(mConstructionGenius[1]));
        mPathCompositionGenius.lineTo(scale2(mGrammarGenius[0]), scale2(mGrammarGenius[1]));
        canvas.drawPath(mPathCompositionGenius, mPaintCompositionGenius);

        drawGeniusCricle(canvas, mVocabularyGenius[0], mVocabularyGenius[1]);
        drawGeniusCricle(canvas, mContentGenius[0], mContentGenius[1]);
        drawGeniusCricle(canvas, mConstructionGenius[0], mConstructionGenius[1]);
        drawGeniusCricle(canvas, mGrammarGenius[0], mGrammarGenius[1]);
    }

    private void drawMyCricle(Canvas canvas, float x, float y){
        mPaintCricleMine.setStrokeWidth(scale2(3));
        // The white fill comes first to hide the polygon lines inside the node, then the outline
        // ring is drawn at the same 6-unit radius.
        canvas.drawCircle(scale2(x), scale2(y), scale2(6), mPaintCricleBackground);
        canvas.drawCircle(scale2(x), scale2(y), scale2(6), mPaintCricleMine);
    }

    private void drawGeniusCricle(Canvas canvas, float x, float y){
        mPaintCricleGenius.setStrokeWidth(scale2(4));
        canvas.drawCircle(scale2(x), scale2(y), scale2(6), mPaintCricleBackground);
        canvas.drawCircle(scale2(x), scale2(y), scale2(6), mPaintCricleGenius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The scale is computed only on the first measure pass; later passes keep it even when the
        // width changes, so the chart does not follow size changes.
        if (!mIsCalculatedScale){
            int initialWidth;
            initialWidth = MeasureSpec.getSize(widthMeasureSpec);
            mViewHeight = MeasureSpec.getSize(heightMeasureSpec);
            // Float division; for example, a 360 px width gives 0.5.
            mScale = initialWidth / STANDARD_VIEW_WIDTH;
            mIsCalculatedScale = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This order sets the layering: background first, then the text and legend, then the two
        // polygons.
        drawDiamond(canvas);
        drawLabels(canvas);
        drawNotesText(canvas);
        drawNoteDiamonds(canvas);

        // 先画学霸情况，我的情况显示在其上层
        drawGeniusComposition(canvas);
        drawMyComposition(canvas);
    }

}
