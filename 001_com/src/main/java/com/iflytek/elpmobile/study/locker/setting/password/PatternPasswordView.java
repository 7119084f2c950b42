/*
 * Shows a hint line above a PatternUnlockView and, as that view's OnPatternListener, decides what
 * a finished drawing means according to the mode. In mode 2 it records a new pattern over two
 * draws and passes its string form to onPatternFinish. In modes 3 and 0 it compares the drawing's
 * string form with the stored PATTERN_CODE and calls onPatternVerified on a match. Mode 3 also
 * shows hint text, while mode 0 hides it. The draft from the first draw is kept in recordedPattern
 * between calls.
 */
package com.iflytek.elpmobile.study.locker.setting.password;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.settings.SettingsStore;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.study.locker.support.ViewIds;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class PatternPasswordView extends RelativeLayout implements PatternUnlockView.OnPatternListener {

	// mode 2: record a new pattern, 3: verify the saved pattern, 0: verify without hint text
	private int mode;
	private TextView infoText;
	private PatternUnlockView patternUnlockView;
	private PasswordResultListener callback;

	/**
	 * Holds the first accepted draw in mode 2 until the second draw confirms or discards it; null
	 * means the next draw starts over.
	 */
	private List<PatternUnlockView.PatternCell> recordedPattern;

	public PatternPasswordView(Context context) {
		// Without a mode the view runs in mode 0, silent verification.
		this(context, 0);
	}

	public PatternPasswordView(Context context, int mode) {
		super(context);
		this.mode = mode;
		// initViews must come first, because updateInfoText touches both child views.
		initViews();
		updateInfoText();
	}

	private void initViews() {
		createInfoText();
		createPatternView();
	}

	private void createInfoText() {
		infoText = new TextView(getContext());
		infoText.setTextSize(16);
		infoText.setTextColor(Color.rgb(102, 102, 102));
		// The id lets the pattern view be placed BELOW this text.
		infoText.setId(ViewIds.idFor(getClass().getName() + "pattern_register_txtinfo"));
		infoText.setGravity(Gravity.CENTER);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = DensityUtils.dipToPx(getContext(), 64);
		addView(infoText, params);
	}

	private void createPatternView() {

		// Mode 0 picks the white button drawable; every other mode picks the black one.
		patternUnlockView = new PatternUnlockView(getContext(), mode == 0 ? AppResources.drawable.btn_code_lock_default_white_holo
				: AppResources.drawable.btn_code_lock_default_black_holo);
		patternUnlockView.setOnPatternListener(this);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, infoText.getId());
		params.bottomMargin = DensityUtils.dipToPx(getContext(), 28);

		addView(patternUnlockView, params);
		PatternUtils.initPatternView(getContext(), patternUnlockView);
	}

	private void updateInfoText() {
		if (mode == 2) {
			infoText.setText("绘制解锁图案");
		} else if (mode == 3) {
			infoText.setText("确认已保存的图案");
		} else if (mode == 0) {
			infoText.setVisibility(GONE);
		}

		patternUnlockView.clearPattern();
	}

	public void setCallback(PasswordResultListener listener) {
		callback = listener;
	}

	public void resetPattern() {
		patternUnlockView.clearPattern();
	}

	@Override
	public void onPatternStarted() {
		if (mode == 2) {
			infoText.setText("完成时松开手指");
		}
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternProgress(List<PatternUnlockView.PatternCell> pattern) {
	}

	@Override
	public void onPatternComplete(List<PatternUnlockView.PatternCell> pattern) {
		// A null or empty drawing does nothing and leaves recordedPattern unchanged.
		if (pattern == null || pattern.isEmpty()) {
			return;
		}

		if (mode == 2) {
			recordNewPattern(pattern);
		} else if (mode == 3) {
			verifyPattern(pattern);
		} else if (mode == 0) {
			verifyPatternSilently(pattern);
		}
	}

	private void verifyPattern(List<PatternUnlockView.PatternCell> pattern) {
		String savedPattern = SettingsStore.getInstance().getString("PATTERN_CODE", "");
		// Matching is by string form, so the stored value must come from the same patternToString
		// used when the pattern was recorded.
		String patternString = PatternUtils.patternToString(pattern);
		if (patternString.equals(savedPattern)) {
			if (callback != null) {
				callback.onPatternVerified();
			}
		} else {
			infoText.setText("图案绘制不正确，请重试");
			// The mode stays 3, so the next draw is checked again.
			patternUnlockView.setDisplayMode(PatternUnlockView.DisplayMode.Wrong, 800);
		}
	}

	private void verifyPatternSilently(List<PatternUnlockView.PatternCell> pattern) {
		String savedPattern = SettingsStore.getInstance().getString("PATTERN_CODE", "");
		String patternString = PatternUtils.patternToString(pattern);
		if (patternString.equals(savedPattern)) {
			if (callback != null) {
				callback.onPatternVerified();
			}
		} else {
			// Performs the same check as verifyPattern, but only the wrong display state signals
			// failure, since the hint text is hidden in this mode.
			patternUnlockView.setDisplayMode(PatternUnlockView.DisplayMode.Wrong, 800);
		}
	}

	private void recordNewPattern(final List<PatternUnlockView.PatternCell> pattern) {
		// Second draw: it must equal the first, e.g. the same four cells drawn twice; a different
		// second draw drops the draft so the user starts again from the first step.
		if (recordedPattern != null) {
			if (PatternUtils.patternEquals(pattern, recordedPattern)) {
				infoText.setText("您的新解锁图案");
				// recordedPattern is not cleared after success, so any further draw is compared
				// against it again.
				PatternUtils.handleConfirmedPattern(recordedPattern);
				if (callback != null) {
					callback.onPatternFinish(PatternUtils.patternToString(recordedPattern));
				}
			} else {
				recordedPattern = null;
				infoText.setText("图案不匹配，请重新设置密码");
				patternUnlockView.setDisplayMode(PatternUnlockView.DisplayMode.Wrong, 800);
			}
		} else {
			// First draw: fewer than 4 cells, e.g. a 3-cell stroke, is rejected and nothing is
			// kept.
			if (pattern.size() < 4) {
				patternUnlockView.setDisplayMode(PatternUnlockView.DisplayMode.Wrong, 800);
				infoText.setText("应至少连接4个点，请重试");
			} else {
				// A copy is kept so later changes to the passed-in list do not alter the draft.
				recordedPattern = new ArrayList<PatternUnlockView.PatternCell>(pattern);
				infoText.setText("图案已记录,请再次绘制");
				patternUnlockView.setDisplayMode(PatternUnlockView.DisplayMode.Correct, 800);
			}
		}
	}
}
