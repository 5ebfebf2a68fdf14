/*
 * Draws a rounded rectangle joined with a triangular arrow on its top edge as one path, filled and
 * then outlined with that same path. The setters store sizes and colours that draw reads on the
 * next pass. The arrow's tip is placed at arrowX from the left bound, clamped so the arrow never
 * reaches the rounded corners.
 */
package com.teltebex.lili.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded bubble with an arrow on its top edge pointing up at arrowX, filled and outlined.
 */
public class ArrowBubbleDrawable extends Drawable {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int arrowX;
    private int arrowWidth;
    private int arrowHeight;
    private int cornerRadius;

    public ArrowBubbleDrawable() {
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setArrowX(int arrowX) {
        this.arrowX = arrowX;
        invalidateSelf();
    }

    public void setArrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;
    }

    public void setArrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
    }

    public void setStrokeWidth(int width) {
        strokePaint.setStrokeWidth(width);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Insetting by half the stroke width keeps the outline, which is centred on the path,
        // inside the bounds; the top instead leaves arrowHeight of room for the arrow.
        float half = strokePaint.getStrokeWidth() / 2;
        RectF body = new RectF(bounds.left + half, bounds.top + arrowHeight, bounds.right - half, bounds.bottom - half);
        Path path = new Path();
        path.addRoundRect(body, cornerRadius, cornerRadius, Path.Direction.CW);
        // Clamps the arrow centre between the corners: with bounds 0..200, stroke 2, corner 8 and
        // arrow width 20, x stays in 19..181, so arrowX 5 draws at 19.
        float x = Math.max(body.left + cornerRadius + arrowWidth / 2f, Math.min(body.right - cornerRadius - arrowWidth / 2f, bounds.left + arrowX));
        Path arrow = new Path();
        arrow.moveTo(x - arrowWidth / 2f, body.top);
        arrow.lineTo(x, bounds.top + half);
        arrow.lineTo(x + arrowWidth / 2f, body.top);
        arrow.close();
        // The union removes the body's top edge under the arrow, so the stroke outlines bubble and
        // arrow as one shape.
        path.op(arrow, Path.Op.UNION);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
