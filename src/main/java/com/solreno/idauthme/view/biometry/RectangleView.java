/*
 * Custom overlay view that dims its whole area, draws corner brackets in the chosen colour around
 * a capture window in the upper half, clears that window so the camera shows through, and prints a
 * caption above it. setup must run before the first draw, because it creates every paint onDraw
 * uses, and onSizeChanged supplies the full-view bounds. Each constructor selects a software
 * layer, which the CLEAR transfer mode needs to punch a see-through hole.
 */
package com.solreno.idauthme.view.biometry;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RectangleView extends View {
    private Rect innerRect = new Rect();
    private Rect bounds;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint clearPaint;
    private Paint textPaint;
    private int marginX;
    private int marginY;
    /**
     * This value is used as the bracket stroke width, not as a length; the bracket arms are a
     * fixed 200 pixels.
     */
    private final float cornerLength = 35;
    private String text = "";
    public RectangleView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public RectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public RectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    public void setup(int color, String txt) {
        fillPaint = new Paint();
        fillPaint.setColor(Color.BLACK);
        // Alpha 210 of 255 keeps the background mostly dark while a little of the preview still
        // shows.
        fillPaint.setAlpha(210);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(cornerLength);
        strokePaint.setStyle(Paint.Style.STROKE);
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(70);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setShadowLayer(1, 0, 1, Color.WHITE);
        text = txt;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(bounds, fillPaint);
        // Margins are a twentieth of each side; for example, a 1080x1920 view gives marginX 54 and
        // marginY 96, so the window spans x 54 to 1026 and y 96 to 960.
        marginX = getMeasuredWidth() / 20;
        marginY = getMeasuredHeight() / 20;
        innerRect.left = marginX;
        innerRect.top = marginY;
        innerRect.right = getMeasuredWidth() - marginX;
        innerRect.bottom = getMeasuredHeight() / 2;

        canvas.drawLine(innerRect.left, innerRect.top, innerRect.left + 200, innerRect.top, strokePaint);
        canvas.drawLine(innerRect.left, innerRect.top, innerRect.left, innerRect.top + 200, strokePaint);
        canvas.drawLine(innerRect.right, innerRect.top, innerRect.right - 200, innerRect.top, strokePaint);
        canvas.drawLine(innerRect.right, innerRect.top, innerRect.right, innerRect.top + 200, strokePaint);
        canvas.drawLine(innerRect.left, innerRect.bottom, innerRect.left + 200, innerRect.bottom, strokePaint);
        canvas.drawLine(innerRect.left, innerRect.bottom, innerRect.left, innerRect.bottom - 200, strokePaint);
        canvas.drawLine(innerRect.right, innerRect.bottom, innerRect.right - 200, innerRect.bottom, strokePaint);
        canvas.drawLine(innerRect.right, innerRect.bottom, innerRect.right, innerRect.bottom - 200, strokePaint);
        // A point drawn with the wide stroke paint at each corner fills the square where the two
        // bracket lines meet.
        canvas.drawPoint(innerRect.left, innerRect.top, strokePaint);
        canvas.drawPoint(innerRect.right, innerRect.top, strokePaint);
        canvas.drawPoint(innerRect.left, innerRect.bottom, strokePaint);
        canvas.drawPoint(innerRect.right, innerRect.bottom, strokePaint);

        // Punch a transparent hole through the dimmed background
        canvas.drawRect(innerRect, clearPaint);
        // The caption is centred on the window, with its baseline 40 pixels above the window's top
        // edge.
        canvas.drawText(text, (innerRect.left + innerRect.right) / 2, innerRect.top - 40, textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Zero sizes are skipped, so bounds keeps its last real size.
        if (w != 0 && h != 0) {
            bounds = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
