/*
 * Camera overlay that dims the screen, outlines an oval in a color the caller sets, and clears the
 * oval to transparent, while exposing the oval's box and canvas size so BitmapUtils can map the
 * oval into photo pixels. onSizeChanged computes the ovals, onDraw draws them and publishes
 * ovalRect and the block sizes, and setupPaints resets the paints and insets.
 */
package com.solreno.idauthme.view.biometry;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class OvalView extends View {
    private Paint overlayPaint = new Paint(), clearPaint = new Paint(), borderPaint = new Paint();
    private Rect backgroundRect;
    private RectF ovalRect, outerOval, innerOval;
    private float insetX, insetY, canvasWidth, canvasHeight, blockWidth, blockHeight;
    private float horizontalDivisor = 12, verticalDivisor = 12; // The factor by which to shrink the width & height
    // of the canvas in order to draw an oval overlay

    public OvalView(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public OvalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public OvalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The CLEAR paint in onDraw relies on this software layer to erase the overlay to
        // transparent; every constructor sets it.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Zeroing the insets makes the next onSizeChanged recompute them and recapture canvasWidth and
     * canvasHeight; setupPaints does not trigger that call itself.
     */
    public void setupPaints(int color) {
        insetX = 0;
        insetY = 0;
        overlayPaint = new Paint();
        overlayPaint.setColor(Color.BLACK);
        overlayPaint.setAlpha(210);
        overlayPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(15);
        borderPaint.setStyle(Paint.Style.STROKE);

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * These getters return 0 or null until the first onDraw (block sizes, ovalRect) or
     * onSizeChanged (canvas sizes).
     */
    public float getBlockHeight() {
        return blockHeight;
    }

    public float getBlockWidth() {
        return blockWidth;
    }

    public float getCanvasHeight() {
        return canvasHeight;
    }

    public float getCanvasWidth() {
        return canvasWidth;
    }

    public RectF getOvalRect() {
        return ovalRect;
    }

    /**
     * Changes only the rim color; it shows when the view next draws.
     */
    public void setFrameColor(int color) {
        borderPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(backgroundRect, overlayPaint);
        canvas.drawArc(outerOval, 0F, 360F, true, borderPaint);
        // ovalRect is published only here, so getOvalRect reflects the last draw.
        ovalRect = innerOval;
        canvas.drawArc(ovalRect, 0F, 360F, true, clearPaint);
        blockWidth = ovalRect.right - ovalRect.left;
        blockHeight = ovalRect.bottom - ovalRect.top;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != 0 && h != 0) {
            // canvasWidth and canvasHeight are captured only with their insets, so they keep the
            // first nonzero size until setupPaints runs; e.g. 1080 wide gives insetX 90 and a
            // 900-wide oval.
            if (insetX == 0) {
                insetX = getMeasuredWidth() / horizontalDivisor;
                canvasWidth = getMeasuredWidth();
            }
            if (insetY == 0) {
                insetY = getMeasuredHeight() / verticalDivisor;
                canvasHeight = getMeasuredHeight();
            }
            backgroundRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
            outerOval = new RectF(insetX, insetY, getMeasuredWidth() - insetX, getMeasuredHeight() - insetY);
            // Both ovals share one box, so the clear fill erases the inner half of the rim's
            // stroke.
            innerOval = new RectF(insetX, insetY, getMeasuredWidth() - insetX, getMeasuredHeight() - insetY);
        }
    }
}
