/*
 * Moves and resizes a view inside a FrameLayout by linear interpolation between a captured start
 * state and a given end state. Callers capture the start with captureInitialState once the view
 * has been measured, set the end with setFinalState, then call applyProgress with a fraction for
 * each step.
 */
package com.music.you.tube.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.music.you.tube.util.Logger;

public class ViewResizer {
	private View mTarget;

	private int  initWidth;
	private int  initHeight;
	private int  initLeftMargin;
	private int  initTopMargin;

	/**
	 * These stay 0 until setFinalState runs, so applyProgress before that shrinks the view toward
	 * zero size at the top-left.
	 */
	private int  finalWidth;
	private int  finalHeight;
	private int  finalLeftMargin;
	private int  finalTopMargin;

	public ViewResizer(View target) {
		mTarget = target;
	}

	private int interpolateLeft(float progress) {
		// Each interpolate method computes init + (final - init) * progress and truncates toward
		// zero; init 100, final 300, progress 0.25 gives 150. Progress 0 gives init, 1 gives
		// final, and values outside 0..1 extrapolate.
		return (int) (initLeftMargin + (finalLeftMargin - initLeftMargin) * progress);
	}

	private int interpolateTop(float progress) {
		return (int) (initTopMargin + (finalTopMargin - initTopMargin) * progress);
	}

	private int interpolateWidth(float progress) {
		return (int) (initWidth + (finalWidth - initWidth) * progress);
	}

	private int interpolateHeight(float progress) {
		return (int) (initHeight + (finalHeight - initHeight) * progress);
	}

	public void captureInitialState() {
		initWidth = mTarget.getMeasuredWidth();
		initHeight = mTarget.getMeasuredHeight();
		// The cast throws ClassCastException if the view's parent did not supply
		// FrameLayout.LayoutParams.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTarget
				.getLayoutParams();
		initLeftMargin = params.leftMargin;
		initTopMargin = params.topMargin;
		Logger.debug("Target " + mTarget + " initWidth=" + initWidth
				+ " initHeight=" + initHeight + " initLeftMargin="
				+ initLeftMargin + " initTopMargin=" + initTopMargin);
	}

	public void applyProgress(float progress) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTarget
				.getLayoutParams();
		params.leftMargin = interpolateLeft(progress);
		params.topMargin = interpolateTop(progress);
		params.width = interpolateWidth(progress);
		params.height = interpolateHeight(progress);
		// Passing the params back through setLayoutParams is what requests a new layout pass.
		mTarget.setLayoutParams(params);
	}

	public void setFinalState(int width, int height,
			int leftMargin, int topMargin) {
		finalWidth = width;
		finalHeight = height;
		finalLeftMargin = leftMargin;
		finalTopMargin = topMargin;
		Logger.debug("Target " + mTarget + " finalWidth=" + finalWidth
				+ " finalHeight=" + finalHeight + " finalLeftMargin="
				+ finalLeftMargin + " finalTopMargin=" + finalTopMargin);
	}
}
