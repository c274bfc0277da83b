// Stand-in for BubbleSeekBar, which no registry here serves: a seek bar from min to max (the app's
// BubbleSeekBar attributes) that reports its value while dragged and when released.
package com.xw.repo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import lt.aldeto.apps.bbch_tracking.R;

public class BubbleSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress, float progressFloat);

        void getProgressOnActionUp(int progress, float progressFloat);

        void getProgressOnFinally(int progress, float progressFloat);
    }

    private final int min;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar);
        // Min, max and progress are cut to whole numbers, and listeners get progressFloat equal to
        // progress; the library's bar can keep and report fractional values.
        min = (int) a.getFloat(R.styleable.BubbleSeekBar_bsb_min, 0f);
        setMax((int) a.getFloat(R.styleable.BubbleSeekBar_bsb_max, 100f) - min);
        setProgress(a.getFloat(R.styleable.BubbleSeekBar_bsb_progress, min));
        a.recycle();
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) listener.onProgressChanged(progress + min, progress + min);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener == null) return;
                int value = getProgress() + min;
                listener.getProgressOnActionUp(value, value);
                listener.getProgressOnFinally(value, value);
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        super.setProgress((int) progress - min);
    }
}
