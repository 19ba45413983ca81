/*
 * An ImageView that draws a radar-style sweep over its image. The part of the view not yet swept
 * is shaded with translucent black, and a percentage label is drawn near the centre.
 * setRadarProgress clamps the value and rebuilds the shadow path, onSizeChanged rebuilds it for
 * the new size, and onDraw paints the path and the label only while show-progress is on. The path
 * starts at the centre and goes to a border point computed from the progress angle. It then passes
 * each corner clockwise up to the top centre and ends back at the centre.
 */
package tw.com.obdalio.showgirl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelviria.utillibs.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class RadarShadowImageView extends ImageView {

    /**
     * Fraction of the sweep that is done, kept in 0..1 by setRadarProgress; a value of 1 leaves no
     * shadow.
     */
    private float radarProgress = 0;
    private List<Point> progressPointList;
    private Path shadowPath;
    private int imageW;
    private int imageH;
    private Paint mProgressTextPaint;
    /**
     * Width of one '%' glyph, subtracted from the label's x so the label sits further left.
     */
    private float textOffset;
    private Paint mProgressShadowPaint;
    private boolean isShowProgress;

    public RadarShadowImageView(Context context) {
        super(context);
        init();
    }

    public RadarShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadarShadowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        mProgressShadowPaint = new Paint();
        mProgressShadowPaint.setAntiAlias(true);
        // Black at alpha 0x7D, about half opaque, so the image shows through the unswept part.
        mProgressShadowPaint.setColor(Color.argb(0x7D, 0, 0, 0));
        mProgressShadowPaint.setStyle(Paint.Style.FILL);
        mProgressShadowPaint.setStrokeWidth(3.0f);
        progressPointList = new ArrayList<>();
        shadowPath = new Path();
        mProgressTextPaint = new TextPaint();
        mProgressTextPaint.setAntiAlias(true);
        mProgressTextPaint.setColor(Color.WHITE);
        // 20 dp is converted to pixels so the label keeps the same size across screen densities.
        mProgressTextPaint.setTextSize((int) ScreenUtil.getDpToPixel(20, getContext()));
        mProgressTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textOffset = mProgressTextPaint.measureText("%", 0, 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        imageW = w;
        imageH = h;
        // The border points depend on the view size, so the path is rebuilt with the current
        // progress whenever the size changes.
        initPoints(radarProgress);
    }

    private void initPoints(float progress) {
        progressPointList.clear();
        // At full progress there is nothing left to shade, and before layout the size is zero; in
        // both cases the path is left empty.
        if (progress == 1f || imageH == 0 || imageW == 0) {
            shadowPath.reset();
            return;
        }
        final int centerW = imageW / 2;
        final int centerH = imageH / 2;
        Point center = new Point(centerW, centerH);
        Point topCenter = new Point(centerW, 0);
        Point topRight = new Point(centerW + centerW, 0);
        Point bottomRight = new Point(imageW, imageH);
        Point bottomLeft = new Point(0, imageH);
        Point topLeft = new Point(0, 0);
        // The sweep's border point. Only the first branch whose bound the progress meets creates
        // it, and each later branch just appends its corner, which gives a clockwise walk ending
        // at the top centre.
        Point px = null;
        // The angle is measured clockwise from twelve o'clock; for example, progress 0.25 gives
        // pi/2, which points right.
        double rad = 2f * progress * Math.PI;

        if (progress <= 1f / 8f) {
            px = new Point();
            px.x = (int) (centerW + centerW * Math.tan(rad));
            px.y = topRight.y;
            progressPointList.add(px);
            progressPointList.add(topRight);
        }

        if (progress <= 3f / 8f) {
            if (px == null) {
                px = new Point();
                px.x = bottomRight.x;
                // Right edge. At progress 0.25, tan(pi/2 - pi/2) is 0, so y is centerH, the middle
                // of the edge, and the corners that follow are bottomRight, bottomLeft, topLeft
                // and then topCenter.
                px.y = (int) (centerH - centerH * Math.tan(Math.PI / 2f - rad));
                progressPointList.add(px);
            }
            progressPointList.add(bottomRight);
        }

        if (progress <= 5f / 8f) {
            if (px == null) {
                px = new Point();
                // Bottom edge. At progress 0.5 the tangent of pi is 0, which gives the bottom
                // centre.
                px.x = (int) (centerW - centerW * Math.tan(rad));
                px.y = bottomLeft.y;
                progressPointList.add(px);
            }
            progressPointList.add(bottomLeft);
        }

        if (progress <= 7f / 8f) {
            if (px == null) {
                px = new Point();
                px.x = topLeft.x;
                // Left edge. At progress 0.75 the tangent is 0, so y is the middle of that edge.
                px.y = (int) (centerH + centerH * Math.tan(3f * Math.PI / 2f - rad));
                progressPointList.add(px);
            }
            progressPointList.add(topLeft);
        }

        if (progress < 1f) {
            if (px == null) {
                px = new Point();
                // Past seven eighths the tangent is negative, so x lies left of the top centre.
                px.x = (int) (centerW + centerW * Math.tan(rad));
                px.y = topCenter.y;
                progressPointList.add(px);
            }
            progressPointList.add(topCenter);
        }

        // Ending at the centre closes the fan that started there.
        progressPointList.add(center);

        //draw shadow path
        shadowPath.reset();
        shadowPath.moveTo(center.x, center.y);
        for (Point p : progressPointList) {
            shadowPath.lineTo(p.x, p.y);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowProgress) {
            canvas.drawPath(shadowPath, mProgressShadowPaint);
            // Ascent is negative, so this half-sum is negative as well; subtracting it from y
            // moves the baseline down so the glyphs sit centred vertically.
            int offset = (int) ((mProgressTextPaint.descent() + mProgressTextPaint.ascent()) / 2f);
            // The '%2.0f%%' format rounds to a whole percent, so 0.05 draws ' 5%' and 0.25 draws
            // '25%'.
            canvas.drawText(String.format("%2.0f%%", radarProgress * 100), getWidth() / 2 + offset - textOffset
                    , getHeight() / 2 - offset
                    , mProgressTextPaint);
        }
    }

    public float getRadarProgress() {
        return radarProgress;
    }

    public void setRadarProgress(float radarProgress) {
        // Values outside 0..1 are clamped; for example, 1.4 becomes 1, which clears the shadow.
        if (radarProgress > 1) {
            radarProgress = 1f;
        } else if (radarProgress < 0) {
            radarProgress = 0f;
        }
        this.radarProgress = radarProgress;
        initPoints(radarProgress);
        invalidate();
    }

    public boolean isShowProgress() {
        return isShowProgress;
    }

    /**
     * Only switches drawing on or off; the path is kept up to date either way.
     */
    public void setShowProgress(boolean showProgress) {
        this.isShowProgress = showProgress;
        invalidate();
    }
}
