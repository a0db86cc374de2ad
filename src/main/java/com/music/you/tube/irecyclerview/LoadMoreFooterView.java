package com.music.you.tube.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.you.tube.music.radio.R;

/**
 * Footer at the end of an IRecyclerView: nothing (GONE), a spinner (LOADING), or a line of text
 * (ERROR, THE_END). More can be loaded only while it shows nothing or an error.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    private Status mStatus = Status.GONE;
    private final ProgressBar mProgress;
    private final TextView mText;
    private final int mPadding;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPadding = getResources().getDimensionPixelSize(R.dimen.load_more_footer_padding);
        mProgress = new ProgressBar(context);
        mText = new TextView(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setStatus(Status.GONE);
    }

    public void setStatus(Status status) {
        mStatus = status;
        mProgress.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        mText.setVisibility(status == Status.ERROR || status == Status.THE_END ? VISIBLE : GONE);
        if (status == Status.ERROR) {
            mText.setText(R.string.load_more_error);
        } else if (status == Status.THE_END) {
            mText.setText(R.string.load_more_the_end);
        }
        // The footer stays in the list; when GONE it takes no height.
        int padding = status == Status.GONE ? 0 : mPadding;
        setPadding(0, padding, 0, padding);
    }

    public Status getStatus() {
        return mStatus;
    }

    public boolean canLoadMore() {
        return mStatus == Status.GONE || mStatus == Status.ERROR;
    }
}
