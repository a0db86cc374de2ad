package com.music.you.tube.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.music.you.tube.util.Logger;

/**
 * Moves and resizes a view between a captured start geometry and a set final one by linear
 * interpolation. The view's layout params must be FrameLayout.LayoutParams, or the casts throw.
 */
public class ViewResizer {
	private View mTarget;

	private int  initWidth;
	private int  initHeight;
	private int  initLeftMargin;
	private int  initTopMargin;

	private int  finalWidth;
	private int  finalHeight;
	private int  finalLeftMargin;
	private int  finalTopMargin;

	public ViewResizer(View paramView) {
		mTarget = paramView;
	}

	/**
	 * Progress 0 gives the initial value and 1 the final; a margin from 0 to 100 at 0.25 gives 25.
	 * The int cast truncates toward zero.
	 */
	private int interpolateLeft(float paramFloat) {
		return (int) (initLeftMargin + (finalLeftMargin - initLeftMargin) * paramFloat);
	}

	private int interpolateTop(float paramFloat) {
		return (int) (initTopMargin + (finalTopMargin - initTopMargin) * paramFloat);
	}

	private int interpolateWidth(float paramFloat) {
		return (int) (initWidth + (finalWidth - initWidth) * paramFloat);
	}

	private int interpolateHeight(float paramFloat) {
		return (int) (initHeight + (finalHeight - initHeight) * paramFloat);
	}

	/**
	 * Reads measured size, so call this after the view has been measured; before that, width and
	 * height are 0.
	 */
	public void captureInitialState() {
		initWidth = mTarget.getMeasuredWidth();
		initHeight = mTarget.getMeasuredHeight();
		FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) mTarget
				.getLayoutParams();
		initLeftMargin = localLayoutParams.leftMargin;
		initTopMargin = localLayoutParams.topMargin;
		Logger.debug("Target " + mTarget + " initWidth=" + initWidth
				+ " initHeight=" + initHeight + " initLeftMargin="
				+ initLeftMargin + " initTopMargin=" + initTopMargin);
	}

	public void applyProgress(float paramFloat) {
		FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) mTarget
				.getLayoutParams();
		localLayoutParams.leftMargin = interpolateLeft(paramFloat);
		localLayoutParams.topMargin = interpolateTop(paramFloat);
		localLayoutParams.width = interpolateWidth(paramFloat);
		localLayoutParams.height = interpolateHeight(paramFloat);
		mTarget.setLayoutParams(localLayoutParams);
	}

	public void setFinalState(int paramInt1, int paramInt2,
			int paramInt3, int paramInt4) {
		finalWidth = paramInt1;
		finalHeight = paramInt2;
		finalLeftMargin = paramInt3;
		finalTopMargin = paramInt4;
		Logger.debug("Target " + mTarget + " finalWidth=" + finalWidth
				+ " finalHeight=" + finalHeight + " finalLeftMargin="
				+ finalLeftMargin + " finalTopMargin=" + finalTopMargin);
	}
}
