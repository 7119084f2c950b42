package com.iflytek.elpmobile.study.locker.setting.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A 3 x 3 grid of dots to draw an unlock pattern on. Touching a dot starts a pattern, moving over
 * further dots adds them (a dot skipped over in a straight line is added too), lifting the finger
 * completes it. The drawn pattern can be shown as right or wrong for a while, then it clears.
 */
public class PatternUnlockView extends View {

    public static final int SIZE = 3;

    /** How the drawn pattern is shown. */
    public enum DisplayMode {
        /** Being drawn or accepted. */
        Correct,
        /** Rejected: drawn in red. */
        Wrong
    }

    /** Hears the drawing of a pattern. */
    public interface OnPatternListener {
        void onPatternStarted();

        void onPatternCleared();

        void onPatternProgress(List<PatternCell> pattern);

        void onPatternComplete(List<PatternCell> pattern);
    }

    /** One dot of the grid, by row and column (0 to 2); there is one instance per dot. */
    public static final class PatternCell {
        private static final PatternCell[][] CELLS = new PatternCell[SIZE][SIZE];

        static {
            for (int r = 0; r < SIZE; r++) {
                for (int c = 0; c < SIZE; c++) {
                    CELLS[r][c] = new PatternCell(r, c);
                }
            }
        }

        private final int row;
        private final int column;

        private PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static PatternCell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /** 0 to 8, row by row. */
        public int getIndex() {
            return row * SIZE + column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    private static final int COLOR_PATH = Color.argb(200, 92, 174, 30);
    private static final int COLOR_WRONG = Color.argb(200, 240, 72, 40);

    private final Drawable dotDrawable;
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean[][] selected = new boolean[SIZE][SIZE];
    private final List<PatternCell> pattern = new ArrayList<PatternCell>(SIZE * SIZE);

    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inProgress;
    private float touchX = -1;
    private float touchY = -1;
    private float cellWidth;
    private float cellHeight;

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    /** @param dotRes drawable of a dot (0 draws plain circles) */
    public PatternUnlockView(Context context, int dotRes) {
        super(context);
        Drawable drawable = null;
        if (dotRes != 0) {
            try {
                drawable = context.getResources().getDrawable(dotRes);
            } catch (RuntimeException ignored) {
                // Plain circles are drawn instead.
            }
        }
        dotDrawable = drawable;
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** Shows the current pattern in this mode, then clears it after the delay. */
    public void setDisplayMode(DisplayMode mode, long clearAfterMs) {
        displayMode = mode;
        invalidate();
        removeCallbacks(clearRunnable);
        if (clearAfterMs > 0) {
            postDelayed(clearRunnable, clearAfterMs);
        }
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void clearPattern() {
        removeCallbacks(clearRunnable);
        pattern.clear();
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                selected[r][c] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    /** The pattern drawn so far (a copy). */
    public List<PatternCell> getPattern() {
        return new ArrayList<PatternCell>(pattern);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        cellWidth = side / (float) SIZE;
        cellHeight = cellWidth;
        pathPaint.setStrokeWidth(cellWidth / 10f);
    }

    private float gridLeft() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - cellWidth * SIZE) / 2f;
    }

    private float gridTop() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - cellHeight * SIZE) / 2f;
    }

    private float centerX(int column) {
        return gridLeft() + cellWidth * column + cellWidth / 2f;
    }

    private float centerY(int row) {
        return gridTop() + cellHeight * row + cellHeight / 2f;
    }

    /** The dot under this point (within 1/3 of a cell of its center), or null. */
    private PatternCell hitCell(float x, float y) {
        float radius = cellWidth / 3f;
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                float dx = x - centerX(c);
                float dy = y - centerY(r);
                if (dx * dx + dy * dy <= radius * radius) {
                    return PatternCell.of(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(PatternCell cell) {
        if (!pattern.isEmpty()) {
            // A dot passed over in a straight line joins first.
            PatternCell last = pattern.get(pattern.size() - 1);
            int dr = cell.getRow() - last.getRow();
            int dc = cell.getColumn() - last.getColumn();
            if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
                int midRow = last.getRow() + dr / 2;
                int midColumn = last.getColumn() + dc / 2;
                if (!selected[midRow][midColumn]) {
                    selected[midRow][midColumn] = true;
                    pattern.add(PatternCell.of(midRow, midColumn));
                }
            }
        }
        selected[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternProgress(Collections.unmodifiableList(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                clearPattern();
                PatternCell cell = hitCell(x, y);
                if (cell != null) {
                    inProgress = true;
                    if (listener != null) {
                        listener.onPatternStarted();
                    }
                    addCell(cell);
                }
                touchX = x;
                touchY = y;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                PatternCell cell = hitCell(x, y);
                if (cell != null && !selected[cell.getRow()][cell.getColumn()]) {
                    if (!inProgress) {
                        inProgress = true;
                        if (listener != null) {
                            listener.onPatternStarted();
                        }
                    }
                    addCell(cell);
                }
                touchX = x;
                touchY = y;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (inProgress) {
                    inProgress = false;
                    invalidate();
                    if (listener != null) {
                        listener.onPatternComplete(new ArrayList<PatternCell>(pattern));
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (inProgress) {
                    clearPattern();
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                return true;
            }
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cellWidth <= 0) {
            return;
        }
        int pathColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_PATH;
        // The path between the chosen dots, and on to the finger while drawing.
        if (!pattern.isEmpty()) {
            Path path = new Path();
            PatternCell first = pattern.get(0);
            path.moveTo(centerX(first.getColumn()), centerY(first.getRow()));
            for (int i = 1; i < pattern.size(); i++) {
                PatternCell cell = pattern.get(i);
                path.lineTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            }
            if (inProgress && touchX >= 0) {
                path.lineTo(touchX, touchY);
            }
            pathPaint.setColor(pathColor);
            canvas.drawPath(path, pathPaint);
        }
        float dotRadius = cellWidth / 6f;
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                float cx = centerX(c);
                float cy = centerY(r);
                if (dotDrawable != null) {
                    int half = (int) Math.min(cellWidth / 3f, Math.max(dotDrawable.getIntrinsicWidth(), 1) / 2f);
                    dotDrawable.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
                    dotDrawable.draw(canvas);
                } else {
                    dotPaint.setColor(Color.GRAY);
                    canvas.drawCircle(cx, cy, dotRadius, dotPaint);
                }
                if (selected[r][c]) {
                    dotPaint.setColor(pathColor);
                    canvas.drawCircle(cx, cy, dotRadius / 1.5f, dotPaint);
                }
            }
        }
    }
}
