/*
 * TextView whose background is a ShapeDrawable backed by RoundedRectShape, which paints a rounded
 * rectangle from this view's backgroundColor, bounds and cornerRadius. onDraw keeps bounds equal
 * to the view's size. On the first draw after setLabel or setFillColor it re-applies the base text
 * size and the stored label. The layoutPass counter limits that re-application to once per change
 * instead of every frame.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.widget.TextView;

class RoundedTextView
        extends TextView {

    int backgroundColor = Color.YELLOW;

    RectF bounds;
    float cornerRadius = 0;
    private ShapeDrawable shapeDrawable;
    private String text;
    private String fittedText;
    private int layoutPass;
    /**
     * Defaults to 15 scaled by AppState's textScale, 22.5 at a scale of 1.5, and is applied in
     * onDraw rather than in the constructor.
     */
    private float baseTextSize = 15 * AppState.getInstance().textScale;

    public RoundedTextView(Context paramContext) {
        super(paramContext);
        setWillNotDraw(false);
        initBackground();
        setSingleLine(false);
    }

    private String fitText(String paramString, float paramFloat) {
        return paramString;
    }

    private float computeFitSize() {
        // View width relative to the current text size, times 12: a 240-pixel view with 20-pixel
        // text gives 144; onDraw sets bounds before calling this.
        return 12 * bounds.width() / getTextSize();
    }

    // 设置背景属性
    public void initBackground() {
        if (shapeDrawable == null) {
            shapeDrawable = new ShapeDrawable();
        }
        // 定义底图圆角矩形形状
        shapeDrawable.setShape(new RoundedRectShape(this));
        setBackgroundDrawable(shapeDrawable);
    }

    // 设置字体大小
    public void setBaseTextSize(float paramFloat) {
        baseTextSize = paramFloat;
        setTextSize(baseTextSize);
    }

    // 设置背景颜色
    public void setFillColor(int paramInt) {
        // Resetting layoutPass makes the next onDraw re-apply the size and text.
        layoutPass = 0;
        backgroundColor = paramInt;
    }

    // 显示文字
    public void setLabel(String paramString) {
        layoutPass = 0;
        text = paramString;
        setText(text);
    }

    // 设置圆角半径
    public void setCornerRadius(float paramFloat) {
        cornerRadius = paramFloat;
    }

    // 设置显示
    protected void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);

        if (bounds == null)
            bounds = new RectF();

        // Only right and bottom are set, so bounds runs from 0,0 to the view's width and height in
        // its own coordinates.
        bounds.right = (getRight() - getLeft());
        bounds.bottom = (getBottom() - getTop());

        if (layoutPass < 1) {
            layoutPass += 1;

            // An unmeasured view has zero width or height; the pass is counted even then.
            if ((bounds.width() != 0.0F) && (bounds.height() != 0.0F)) {
                fittedText = fitText(text, computeFitSize());
                setTextSize(baseTextSize);
                setText(fittedText);
            }
        }
    }
}
