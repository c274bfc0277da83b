// Stand-in for CrystalRangeSeekbar, which no registry here serves: a two-thumb range bar over whole
// values from min_value to max_value. A drag moves the nearer thumb; the listener hears the range when
// it is registered, on apply() and on every move.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

import lt.aldeto.apps.bbch_tracking.R;

public class CrystalRangeSeekbar extends View {
    private final float minValue;
    private final float maxValue;
    private float selectedMin;
    private float selectedMax;
    private float minStart;
    private float maxStart;
    private OnRangeSeekbarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CrystalRangeSeekbar);
        minValue = a.getFloat(R.styleable.CrystalRangeSeekbar_min_value, 0f);
        maxValue = a.getFloat(R.styleable.CrystalRangeSeekbar_max_value, 100f);
        a.recycle();
        selectedMin = minStart = minValue;
        selectedMax = maxStart = maxValue;
        setMinimumHeight(48);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        notifyRange();
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        minStart = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        maxStart = value;
        return this;
    }

    public void apply() {
        selectedMin = Math.max(minValue, Math.min(minStart, maxValue));
        selectedMax = Math.max(selectedMin, Math.min(maxStart, maxValue));
        invalidate();
        notifyRange();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) return false;
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - getPaddingLeft()) / width));
        float value = Math.round(minValue + fraction * (maxValue - minValue));
        if (Math.abs(value - selectedMin) <= Math.abs(value - selectedMax) && value <= selectedMax) selectedMin = value;
        else selectedMax = Math.max(value, selectedMin);
        invalidate();
        notifyRange();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() / 2f;
        float start = getPaddingLeft() + width * (selectedMin - minValue) / (maxValue - minValue);
        float end = getPaddingLeft() + width * (selectedMax - minValue) / (maxValue - minValue);
        // Colours are fixed in this stub, while the library's widget takes its bar and thumb
        // colours from attributes such as bar_color and left_thumb_color.
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(6f);
        canvas.drawLine(getPaddingLeft(), y, getPaddingLeft() + width, y, paint);
        paint.setColor(Color.parseColor("#2E7D32"));
        canvas.drawLine(start, y, end, y, paint);
        canvas.drawCircle(start, y, 16f, paint);
        canvas.drawCircle(end, y, 16f, paint);
    }

    private void notifyRange() {
        if (listener != null) listener.valueChanged((int) selectedMin, (int) selectedMax);
    }
}
