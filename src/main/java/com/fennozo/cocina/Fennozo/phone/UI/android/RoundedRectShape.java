/*
 * Shape that fills the owning RoundedTextView's bounds with its backgroundColor and cornerRadius,
 * read at each draw so view changes show on the next repaint.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

class RoundedRectShape
  extends Shape
{
  final RoundedTextView view;

  RoundedRectShape(RoundedTextView paramRoundedTextView)
  {
    view = paramRoundedTextView; }

  public void draw(Canvas paramCanvas, Paint paramPaint) {
    paramPaint.setColor(view.backgroundColor);
    if (view.bounds == null)
      view.bounds = new RectF();

    paramCanvas.drawRoundRect(view.bounds, view.cornerRadius, view.cornerRadius, paramPaint);
  }
}
