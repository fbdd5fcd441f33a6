/*
 * Full-screen dim overlay with a clear oval window and a white rim, drawn over the view's
 * children. onSizeChanged fixes the oval's insets, onLayout drops the cached bitmap, and
 * dispatchDraw rebuilds the bitmap on demand and draws it after the children so it sits on top.
 */
package com.solreno.idauthme.view.biometry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class OvalAnimationView extends View {
    private Paint ovalPaint = new Paint();
    private Paint overlayPaint = new Paint();
    private Paint borderPaint = new Paint();
    private Rect outerRect;
    private RectF ovalRect;
    private Bitmap buffer;
    private float horizontalInset, verticalInset;
    private float insetDivisor = 15;

    {
        // Dimmed overlay, a light rim, and an oval that erases the overlay inside it.
        overlayPaint.setColor(Color.BLACK);
        overlayPaint.setAlpha(210);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(15);
        borderPaint.setStyle(Paint.Style.STROKE);
        ovalPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public OvalAnimationView(Context context) {
        super(context);
    }

    public OvalAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OvalAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    protected void renderOverlay() {
        // Renders into an offscreen ARGB bitmap, so the CLEAR paint erases to transparent pixels
        // there; the finished bitmap is then drawn as one image.
        buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(buffer);
        canvas.drawRect(outerRect, overlayPaint);
        canvas.drawArc(ovalRect, 0F, 360F, true, borderPaint);
        // The clear fill comes after the 15-pixel stroke and erases the stroke's inner half,
        // leaving only the outer part of the rim visible.
        canvas.drawArc(ovalRect, 0F, 360F, true, ovalPaint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (buffer == null) renderOverlay();
        canvas.drawBitmap(buffer, 0, 0, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Any layout pass clears the cache, so the next draw renders at the current size.
        buffer = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != 0 && h != 0) {
            // Insets are set only while still 0; e.g. 1080x1920 gives 72 and 211.2, an oval from
            // (72, 211.2) to (1008, 1708.8). Later size changes keep those insets.
            if (horizontalInset == 0) horizontalInset = getMeasuredWidth() / insetDivisor;
            if (verticalInset == 0) verticalInset = getMeasuredHeight() * 0.11f;
            outerRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
            ovalRect = new RectF(horizontalInset, verticalInset, getMeasuredWidth() - horizontalInset, getMeasuredHeight() - verticalInset);
        }
    }
}
