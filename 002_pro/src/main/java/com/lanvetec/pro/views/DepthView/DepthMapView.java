/*
 * Turns two lists of order-book levels into cumulative depth curves and draws them. setData
 * parses, sorts and sums the levels into buyDepth and sellDepth. onDraw then scales both sides
 * against one shared price range and one shared amount maximum, and labels the maximum amount and
 * both ends of the price range.
 */
package com.lanvetec.pro.views.DepthView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lanvetec.pro.provider.bean.MarketBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Order-book depth chart. Price runs left to right; bids fill the left side in green and asks
 * the right side in red, each as the cumulative amount from the best price outwards. The price
 * range and the largest cumulative amount are written on the axes.
 */
public class DepthMapView extends View {

    private static final int BUY_COLOR = Color.parseColor("#03C087");
    private static final int SELL_COLOR = Color.parseColor("#E15B5B");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Each point is {price, cumulative amount}; bids from best (highest) price down. */
    private final List<double[]> buyDepth = new ArrayList<>();
    /** Asks from best (lowest) price up. */
    private final List<double[]> sellDepth = new ArrayList<>();
    private String unit = "";
    /**
     * Decimal places for the price and amount labels; a negative scale is treated as 0.
     */
    private int priceScale;
    private int amountScale;

    public DepthMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Takes the book as it is now; draw it with invalidate()/postInvalidate(). */
    public void setData(List<MarketBean> buys, List<MarketBean> sells, String unit, int priceScale, int amountScale) {
        this.unit = unit == null ? "" : unit;
        this.priceScale = priceScale;
        this.amountScale = amountScale;
        // Each call replaces the side's previous points; nothing is drawn until the view is
        // invalidated.
        cumulate(buys, true, buyDepth);
        cumulate(sells, false, sellDepth);
    }

    /**
     * Parses each level to {price, amount}, sorts by price moving away from the best price, and
     * writes running totals; e.g. bids 10 @ 1 and 9 @ 2 become {10, 1} and {9, 3}. A null list
     * leaves the side empty.
     */
    private static void cumulate(List<MarketBean> orders, final boolean descending, List<double[]> out) {
        List<double[]> levels = new ArrayList<>();
        if (orders != null) {
            for (MarketBean bean : orders) {
                try {
                    levels.add(new double[]{Double.parseDouble(bean.getPrice()), Double.parseDouble(bean.getAmount())});
                } catch (RuntimeException e) {
                    // A level without a numeric price or amount is left out.
                }
            }
        }
        Collections.sort(levels, new Comparator<double[]>() {
            @Override
            public int compare(double[] a, double[] b) {
                return descending ? Double.compare(b[0], a[0]) : Double.compare(a[0], b[0]);
            }
        });
        double total = 0;
        // Cleared only after parsing into a local list, so the side ends up holding exactly the
        // new levels.
        out.clear();
        for (double[] level : levels) {
            total += level[1];
            out.add(new double[]{level[0], total});
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (buyDepth.isEmpty() && sellDepth.isEmpty()) {
            return;
        }
        // Both sides share one min and max price and one largest total, so a bid and an ask with
        // the same price or amount land at the same x or y.
        double minPrice = Double.MAX_VALUE;
        double maxPrice = -Double.MAX_VALUE;
        double maxAmount = 0;
        for (List<double[]> side : new List[]{buyDepth, sellDepth}) {
            for (double[] point : side) {
                minPrice = Math.min(minPrice, point[0]);
                maxPrice = Math.max(maxPrice, point[0]);
                maxAmount = Math.max(maxAmount, point[1]);
            }
        }
        // A band of 1.5 text heights is kept above and below the chart for the labels.
        float textHeight = textPaint.getTextSize() * 1.5f;
        float chartTop = textHeight;
        float chartBottom = getHeight() - textHeight;
        float width = getWidth();
        // A single price or all-zero amounts would divide by zero, so the range falls back to 1;
        // with one price every point sits at x = 0.
        double priceRange = maxPrice > minPrice ? maxPrice - minPrice : 1;
        double amountRange = maxAmount > 0 ? maxAmount : 1;
        drawSide(canvas, buyDepth, BUY_COLOR, minPrice, priceRange, amountRange, chartTop, chartBottom, width);
        drawSide(canvas, sellDepth, SELL_COLOR, minPrice, priceRange, amountRange, chartTop, chartBottom, width);

        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(format(maxAmount, amountScale) + " " + unit, 0, textPaint.getTextSize(), textPaint);
        float baseline = getHeight() - textPaint.descent();
        canvas.drawText(format(minPrice, priceScale), 0, baseline, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(format(maxPrice, priceScale), width, baseline, textPaint);
    }

    private void drawSide(Canvas canvas, List<double[]> side, int color, double minPrice, double priceRange,
                          double amountRange, float top, float bottom, float width) {
        if (side.isEmpty()) {
            return;
        }
        Path line = new Path();
        float startX = 0;
        float lastX = 0;
        for (int i = 0; i < side.size(); i++) {
            double[] point = side.get(i);
            // Price maps linearly across the width: with minPrice 9, a range of 2 and a width of
            // 400, price 10 lands at x = 200. Amount maps from the bottom up to the top.
            float x = (float) ((point[0] - minPrice) / priceRange * width);
            float y = (float) (bottom - point[1] / amountRange * (bottom - top));
            if (i == 0) {
                startX = x;
                // Starting at the baseline makes the curve rise from the axis at the best price.
                line.moveTo(x, bottom);
            }
            line.lineTo(x, y);
            lastX = x;
        }
        linePaint.setColor(color);
        // The outline is stroked before the path is closed, so the return along the baseline is
        // filled but not drawn as a line.
        canvas.drawPath(line, linePaint);
        line.lineTo(lastX, bottom);
        line.lineTo(startX, bottom);
        line.close();
        fillPaint.setColor(color);
        // Alpha 40 of 255 makes the fill mostly transparent under the outline.
        fillPaint.setAlpha(40);
        canvas.drawPath(line, fillPaint);
    }

    private static String format(double value, int scale) {
        // ROUND_DOWN truncates rather than rounds: 1.239 at scale 2 gives 1.23.
        return BigDecimal.valueOf(value).setScale(Math.max(0, scale), BigDecimal.ROUND_DOWN).toPlainString();
    }
}
