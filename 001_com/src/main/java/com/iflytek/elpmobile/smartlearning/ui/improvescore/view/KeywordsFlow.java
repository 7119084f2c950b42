package com.iflytek.elpmobile.smartlearning.ui.improvescore.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Scatters up to MAX keyword TextViews across the frame with random positions, sizes and colours,
 * and animates them in. Layout waits until the view has a non-zero size and reruns only when that
 * size changes.
 */
public class KeywordsFlow extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * The max text size of {@link TextView} in this {@link KeywordsFlow}.
	 */
	public int maxTextSize;
	/**
	 * The min text size of {@link TextView} in this {@link KeywordsFlow}.
	 */
	public int minTextSize;
	/**
	 * The padding (in pixels) around the {@link TextView}s in this {@link KeywordsFlow}.
	 */
	private int padding;

	/**
	 * Animation type for entering word.
	 */
	private static final int TYPE_IN = 1;
	/**
	 * Animation type for leaving word.
	 */
	private static final int TYPE_OUT = 2;
	/**
	 * Animation type for swaping word.
	 */
	private static final int TYPE_SWAP = 3;
	/**
	 * Animation type for quitting word.
	 */
	private static final int TYPE_QUIT = 4;
	/**
	 * Cap on stored keywords; addKeyword refuses more once it is reached.
	 */
	private static final int MAX = 15;

	/**
	 * Static, so all instances share these animation objects and every init call replaces them.
	 */
	private static Interpolator interpolator;
	private static AlphaAnimation fadeIn;
	private static AlphaAnimation fadeOut;
	private static ScaleAnimation shrinkIn;
	private static ScaleAnimation growOut;
	private static ScaleAnimation zoomIn;
	private static ScaleAnimation zoomOut;

	// Whether a new layout is pending
	private boolean needsLayout;
	// The height of every text row
	private int rowHeight;
	// The type of entering animation
	private int enterAnimationType;
	// The type of exiting animation
	private int exitAnimationType;
	// the time for the last re-layout happened
	private long lastLayoutTime;
	// the duration of animation (in milliseconds)
	private long animationDuration;
    // Width and height of this flow
	private int flowWidth, flowHeight;
	private Vector<String> keywords;
	private Random random;
    private View.OnClickListener clickListener;
	private Context context;

	public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// Initialization
	private void init(Context context) {
		this.context = context;
		maxTextSize = (int) this.context.getResources().getDimension(R.dimen.word_max_textsize);
		minTextSize = (int) this.context.getResources().getDimension(R.dimen.word_min_textsize);
		padding = (int) this.context.getResources().getDimension(R.dimen.word_horizontal_gap);
		lastLayoutTime = 0;
		// Also the minimum gap between relayouts accepted by animateAndRelayout.
		animationDuration = 800;
		random = new Random();
		keywords = new Vector<String>(MAX);
		getViewTreeObserver().addOnGlobalLayoutListener(this);

		interpolator = AnimationUtils.loadInterpolator(getContext(),
				android.R.anim.decelerate_interpolator);
		fadeIn = new AlphaAnimation(0, 1);
		fadeOut = new AlphaAnimation(1, 0);
		shrinkIn = new ScaleAnimation(2, 1, 2, 1);
		growOut = new ScaleAnimation(1, 2, 1, 2);
		zoomIn = new ScaleAnimation(0, 1, 0, 1);
		zoomOut = new ScaleAnimation(1, 0, 1, 0);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
		super.onDetachedFromWindow();
	}

	/**
	 * The longer duration also widens the window in which animateAndRelayout returns false.
	 */
	public final void useSlowAnimation() {
		animationDuration = 1200;
	}

	/**
	 * Duplicates are accepted. Returns false without storing once MAX words are held.
	 */
	public final boolean addKeyword(String word) {
		if (keywords.size() < MAX)
			return keywords.add(word);
		else
			return false;
	}

	/**
	 * Layout(position) and animate(show) the child items in a nice way.
	 * 
	 * @return true for successfully animate-and-relayout, false for doing nothing
	 */
	public final boolean animateAndRelayout() {
		// Calls made within animationDuration of the last layout are ignored and return false.
		if (System.currentTimeMillis() - lastLayoutTime > animationDuration) {
			needsLayout = true;
			// Exiting by zooming
			enterAnimationType = TYPE_IN;
			exitAnimationType = TYPE_QUIT;
			// Remove hidden children and animate the others out
			for (int i = getChildCount() - 1; i >= 0; i--) {
				TextView item = (TextView) getChildAt(i);
				if (item.getVisibility() == View.GONE)
					removeView(item);
				else {
					LayoutParams lp = (LayoutParams) item.getLayoutParams();
					int[] params = { lp.leftMargin, lp.topMargin, item.getWidth() };
					AnimationSet animationSet = createAnimation(params,
							flowWidth >> 1, flowHeight >> 1, exitAnimationType);
					item.startAnimation(animationSet);
					animationSet.setAnimationListener(new FlowAnimationListener(this, item));
				}
			}
			// If the size is still unknown this returns false and needsLayout stays true, so the
			// next size change in onGlobalLayout performs the layout.
			return layoutKeywords();
		} else
			return false;
	}

	/**
	 * Position the child items and make them visible.
	 * 
	 * @return true for success layout, otherwise false 
	 */
	private boolean layoutKeywords() {
		// Requiring size > 0 also keeps the xStep division below from dividing by zero.
		if (flowWidth > 0 && flowHeight > 0 && keywords != null && keywords.size() > 0
				&& needsLayout) {
			// Cleared first so further global layout passes do not add a second set of views.
			needsLayout = false;
			lastLayoutTime = System.currentTimeMillis();
			final int halfFlowWidth = flowWidth >> 1;
			final int halfFlowHeight = flowHeight >> 1;
			final int size = keywords.size();
			// Integer division happens before the 0.65 factor. Example: width 600 and height 500
			// with 5 words give xStep 120 and rowHeight 65.
			final int xStep = flowWidth / size;
			rowHeight = (int) (flowHeight / size * 0.65);

			// Each slot is removed once picked, so no two words share an x slot or a y slot.
			final LinkedList<Integer> xs = new LinkedList<Integer>();
			final List<Integer> ys = new LinkedList<Integer>();
			for (int i = 0; i < size; i++) {
				xs.add(xStep * i);
				ys.add(rowHeight * i + padding);
			}

			// Words above and below the vertical center
			final LinkedList<TextView> positive = new LinkedList<TextView>();
			final LinkedList<TextView> negative = new LinkedList<TextView>();

			// Generate word TextViews
			for (int i = 0; i < size; i++) {
				String keyword = keywords.get(i);
				int[] params = new int[4];
				params[0] = xs.remove(random.nextInt(xs.size()));
				params[1] = ys.remove(random.nextInt(ys.size()));
				TextView item = new TextView(getContext());
				item.setOnClickListener(clickListener);
				item.setText(keyword);
				// Splits words into large, medium and small tiers by index. Example: 10 words give
				// startLevel 2 and midLevel 5, so indexes 0-1 are large, 2-6 medium and 7-9 small.
				// The random part spans a third of the range, so sizes stay within maxTextSize.
				final int startLevel = ((keywords.size() - 1) / 5) + 1, midLevel = keywords.size()
						- startLevel - ((keywords.size() - 1) / 4) - 1;
				final int textSize = maxTextSize - minTextSize;
				if (i < startLevel) {
					item.setTextSize(TypedValue.COMPLEX_UNIT_PX, (maxTextSize - (textSize / 3))
							+ random.nextInt(textSize / 3 + 1));
				} else if (i < startLevel + midLevel) {
					item.setTextSize(TypedValue.COMPLEX_UNIT_PX, (minTextSize + (textSize / 3))
							+ random.nextInt(textSize / 3 + 1));
				} else {
					item.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize
							+ random.nextInt(textSize / 3 + 1));
				}
				// Same formula as the size tiers, so each colour tier matches a size tier. The
				// alpha byte drops from FF to 99 to 66.
				final int endLevel = ((keywords.size() - 1) / 5) + 1, sndLevel = keywords.size()
						- endLevel - ((keywords.size() - 1) / 4) - 1;
				if (i < endLevel)
					item.setTextColor(0xFF5ACAB6);
				else if (i < endLevel + sndLevel)
					item.setTextColor(0x995ACAB6); 
				else
					item.setTextColor(0x665ACAB6); 
				item.setSingleLine(true);
				item.setMaxEms(12);
				item.setEllipsize(TextUtils.TruncateAt.END);

				// Keep the text block inside the horizontal bounds
				final int w = (int) Math.ceil(item.getPaint().measureText(keyword));
				params[2] = w;
				if (params[0] + w > flowWidth - (xStep >> 1))
					// x: It overflows to the right edge
					params[0] = flowWidth - w - xStep + random.nextInt(xStep >> 1);
				else if (params[0] <= 0)
					// x: It overflows to the left edge
					params[0] = Math.max(random.nextInt(xStep), xStep / 3);
				final int sidePadding = padding;
				// This word is too long for the flow width
				final int pw = (int) Math.ceil(item.getPaint().measureText(keyword));
				params[2] = pw;
				// A word wider than the padded flow is pinned to the left padding and given a
				// fixed width, so it ellipsizes at the end.
				if (pw > flowWidth - (sidePadding << 1)) {
					params[0] = sidePadding;
					item.setWidth(flowWidth - (sidePadding << 1));
					params[2] = flowWidth - (sidePadding << 1);
				} else if (params[0] < sidePadding)
					// x: It overflows to the left edge
					params[0] = sidePadding;
				else if (params[0] + pw > flowWidth - sidePadding) {
					// x: It overflows to the right edge
					params[0] = flowWidth - sidePadding - pw;
					params[2] = pw;
				}
				// Tag layout is [left, top, width, vertical distance from center]. Index 3 is the
				// sort key.
				params[3] = Math.abs(params[1] - halfFlowHeight);
				item.setTag(params);

				// Put it into one of the sides
				if (params[1] > halfFlowHeight)
					negative.add(item);
				else
					positive.add(item);
			}

			// handle both sides
			layoutRow(positive, halfFlowWidth, halfFlowHeight, rowHeight);
			layoutRow(negative, halfFlowWidth, halfFlowHeight, rowHeight);
			return true;
		} else
			return false;
	}

	/**
	 * Position the keywords of one side of the flow.<br>
	 * A keyword may be moved vertically towards the center.
	 * 
	 * @param items
	 *            The keyword TextView list
	 * @param baseLineX
	 *            The center x of this flow
	 * @param baseLineY
	 *            The center y of this flow
	 * @param dh
	 *            The height of a row
	 */
	private void layoutRow(LinkedList<TextView> items, int baseLineX, int baseLineY, int dh) {
		// Count of this row
		final int size = items.size();
		// sort by distance from center
		sortByDistance(items, size);
		// line up
		for (int i = 0; i < size; i++) {
			// Items are sorted nearest-center first, so each word is checked only against words
			// placed closer to the center.
			TextView item = items.get(i);
			item.setVisibility(View.VISIBLE);
			int[] params = (int[]) item.getTag();
			final int delta = params[1] - baseLineY;
			final int sign = Math.abs(delta);
			int incre = sign;

			/*
			 * to check if it is overlap another keywords already added to parent
			 */
			for (int j = i - 1; j >= 0; j--) {
				int[] otherParams = (int[]) items.get(j).getTag();
				final int ow = otherParams[0], ew = ow + otherParams[2];
				// Only compare with words on the same side of the center
				if ((otherParams[1] - baseLineY) * delta > 0) {
					// Horizontal ranges overlap
					final int x1 = params[0], x2 = params[0] + params[2];
					if ((x1 >= ow && x1 <= ew) || (x2 >= ow && x2 <= ew) || (ow >= x1 && ow <= x2)
							|| (ew >= x1 && ew <= x2)) {
						// Y-axis
						incre = Math.abs(params[1] - otherParams[1]);
						// If the overlapping word is more than a row away, the gap can be
						// narrowed. Otherwise an off-center word stays where it is.
						if (incre > dh) {
							// Move vertically.
							break;
						} else {
							if (sign > 0)
								// Keep the position
								incre = 0;
							break;
						}
					}
				}
			}

			// With no overlap, incre is still the word's own distance from center, so a far word
			// is pulled inward too. Example: a distance of 200 with dh 65 moves it 67 to 134
			// pixels toward the center.
			if (incre > dh) {
				// Calculate destination y
				incre = incre - dh;
				// Wave shape
				incre = Math.max(random.nextInt(incre), incre >> 1) * delta / Math.abs(delta);
				params[1] -= incre;
				params[3] = Math.abs(params[1] - baseLineY);
				// This word's distance changed, so the already placed prefix is re-sorted.
				sortByDistance(items, i + 1);
			}

			// Add and animate
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			lp.leftMargin = params[0];
			lp.topMargin = params[1];
			addView(item, lp);
			final AnimationSet animationSet = createAnimation(params, baseLineX, baseLineY,
					enterAnimationType);
			item.startAnimation(animationSet);
		}
	}

	/**
	 * Create animation for item TextView
	 * 
	 * @param params
	 *            the item's left, top, width and distance from the center
	 * @param baseLineX
	 *            The center x of flow
	 * @param baseLineY
	 *            The center y of flow
	 * @param animationType
	 *            The enter or exit animation type
	 * @return the animation set for the item
	 */
	private AnimationSet createAnimation(int[] params, int baseLineX, int baseLineY,
			int animationType) {
		// true makes the child animations share the interpolator set below.
		final AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(interpolator);
		if (animationType == TYPE_IN) {
			animationSet.addAnimation(fadeIn);
			animationSet.addAnimation(shrinkIn);
			// Starts at twice the offset of the word's center from the flow center and slides back
			// to its own spot.
			TranslateAnimation ta = new TranslateAnimation((params[0] + (params[2] >> 1) - baseLineX) << 1,
					0, (params[1] - baseLineY) << 1, 0);
			animationSet.addAnimation(ta);
		} else if (animationType == TYPE_OUT) {
			animationSet.addAnimation(fadeOut);
			animationSet.addAnimation(growOut);
			TranslateAnimation ta = new TranslateAnimation(0, (params[0] + (params[2] >> 1) - baseLineX) << 1,
					0, (params[1] - baseLineY) << 1);
			animationSet.addAnimation(ta);
		} else if (animationType == TYPE_QUIT) {
			animationSet.addAnimation(fadeOut);
			animationSet.addAnimation(zoomOut);
			// Moves the word's top-left corner onto the flow center.
			TranslateAnimation ta = new TranslateAnimation(0, -params[0] + baseLineX,
					0, -params[1] + baseLineY);
			animationSet.addAnimation(ta);
		} else if (animationType == TYPE_SWAP) {
			animationSet.addAnimation(fadeIn);
			animationSet.addAnimation(zoomIn);
			TranslateAnimation ta = new TranslateAnimation(-params[0] + baseLineX, 0,
					-params[1] + baseLineY, 0);
			animationSet.addAnimation(ta);
		}
		animationSet.setDuration(animationDuration);
		return animationSet;
	}

	/**
	 * Re-position the valid TextViews in the item list by their distance from the center.
	 * 
	 * @param items
	 * @param length
	 *            The length for sorting
	 */
	private static void sortByDistance(LinkedList<TextView> items, int length) {
		// Exchange sort of the first length items by ascending params[3]. Items beyond length are
		// left untouched.
		int[] as, bs;
		for (int i = 0; i < length; i++) {
			for (int j = i + 1; j < length; j++) {
				as = ((int[]) (items.get(j)).getTag());
				bs = ((int[]) (items.get(i)).getTag());
				if (as[3] < bs[3]) {
					TextView iv = items.get(i);
					items.set(i, items.get(j));
					items.set(j, iv);
				}
			}
		}
	}

	@Override
	public void onGlobalLayout() {
		int w = getWidth();
		int h = getHeight();

		// Adding views fires further global layouts, so unchanged sizes return here to avoid
		// relaying out again.
		if (flowWidth == w && flowHeight == h) {// size not changed
			return;
		}

		flowWidth = w;
		flowHeight = h;

		layoutKeywords();
	}
}
