/*
 * A single text button that toggles a recording flag on each click and swaps its label between the
 * record and stop strings. It reports each start or stop to the listener with the video record
 * type. The flag flips even when no listener is set, so the label and the next callback stay in
 * step with the number of clicks.
 */
package com.meicam.effectsdkdemo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallalor.trimo.R;

/**
 * 录像按钮: 点一下开始录像, 再点一下停止
 */
public class RecordView extends FrameLayout {
    /** 点按开始/停止的录像 */
    public static final int RECORD_TYPE_VIDEO = 1;

    /**
     * Both callbacks receive RECORD_TYPE_VIDEO, which is the only type this view sends.
     */
    public interface OnRecordListener {
        void onStartRecord(int recordType);

        void onStopRecord(int recordType);
    }

    private final TextView mButton;
    private OnRecordListener mListener;
    /**
     * Starts as false, so the first click starts recording and the second click stops it.
     */
    private boolean mRecording;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mButton = new TextView(context);
        mButton.setText(R.string.beauty_cam_record);
        mButton.setTextColor(Color.WHITE);
        mButton.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        mButton.setPadding(padding, padding, padding, padding);
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggled before the listener check, so the label changes even when no listener is
                // attached.
                mRecording = !mRecording;
                mButton.setText(mRecording ? R.string.beauty_cam_stop : R.string.beauty_cam_record);
                if (mListener == null) {
                    return;
                }
                if (mRecording) {
                    mListener.onStartRecord(RECORD_TYPE_VIDEO);
                } else {
                    mListener.onStopRecord(RECORD_TYPE_VIDEO);
                }
            }
        });
        addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnRecordListener(OnRecordListener listener) {
        mListener = listener;
    }
}
