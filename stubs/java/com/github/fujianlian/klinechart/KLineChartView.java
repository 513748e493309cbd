// Stand-in for KLineChart (com.github.fujianlian.klinechart): the K-line view. It draws with Canvas
// a grid, the candles (or a close line), MA or BOLL on the main chart, volume bars, one child
// indicator (MACD, KDJ, RSI or WR), the value and date axes, a long-press crosshair with the
// candle's details, and a spinner while loading. Drag scrolls back in time, pinch zooms.
package com.github.fujianlian.klinechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.fujianlian.klinechart.draw.Status;
import com.github.fujianlian.klinechart.formatter.DateFormatter;
import com.github.fujianlian.klinechart.formatter.ValueFormatter;

public class KLineChartView extends View {

    private static final int MA5_COLOR = 0xFFF6DC93;
    private static final int MA10_COLOR = 0xFF61D1C0;
    private static final int MA30_COLOR = 0xFFCB92FE;

    private KLineChartAdapter adapter;
    private DateFormatter dateFormatter = new DateFormatter();
    private ValueFormatter valueFormatter = new ValueFormatter();
    private int gridRows = 4;
    private int gridColumns = 4;
    private String language = "en_US";
    private int upColor = 0xFF29A76C;
    private int downColor = 0xFFEB3C3C;
    private Status mainStatus = Status.MA;
    private int childDraw = -1;
    private boolean mainDrawLine;
    private boolean loading;
    protected int volumeScale = 2;

    private float candleScale = 1f;
    private float scrollPixels;
    private int selectedIndex = -1;
    private float animationProgress = 1f;
    private int startIndex;
    private int endIndex;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            clampScroll();
            invalidate();
        }
    };

    public KLineChartView(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to View, so the chart attributes the real KLineChartView reads from layout
     * XML have no effect. Every style comes from the fields and setters.
     */
    public KLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1));
        textPaint.setTextSize(dp(10));
        textPaint.setColor(0xFF8A93A6);
        gridPaint.setColor(0x40888888);
        gridPaint.setStrokeWidth(1);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (selectedIndex >= 0) {
                    selectedIndex = indexAt(e2.getX());
                } else {
                    scrollPixels -= distanceX;
                    clampScroll();
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                selectedIndex = indexAt(e.getX());
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                hideSelectData();
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                candleScale = Math.max(0.5f, Math.min(3f, candleScale * detector.getScaleFactor()));
                clampScroll();
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(KLineChartAdapter chartAdapter) {
        if (adapter != null) {
            adapter.unregisterObserver(observer);
        }
        adapter = chartAdapter;
        if (adapter != null) {
            adapter.registerObserver(observer);
        }
        invalidate();
    }

    public void setDateTimeFormatter(DateFormatter formatter) {
        dateFormatter = formatter;
        invalidate();
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
        invalidate();
    }

    public void setGridRows(int rows) {
        gridRows = Math.max(1, rows);
        invalidate();
    }

    public void setGridColumns(int columns) {
        gridColumns = Math.max(1, columns);
        invalidate();
    }

    /** The language of the detail box: "zh_CN", "zh_TW", anything else is English. */
    public void setmLanguage(String mLanguage) {
        language = mLanguage == null ? "en_US" : mLanguage;
        invalidate();
    }

    /**
     * "red": rising candles red, falling green; otherwise rising green, falling red. A pair of
     * colours {rising, falling} replaces those of the mode.
     */
    public void setColor(String colorMode, int[] riseFallColors) {
        boolean redUp = "red".equals(colorMode);
        upColor = redUp ? 0xFFEB3C3C : 0xFF29A76C;
        downColor = redUp ? 0xFF29A76C : 0xFFEB3C3C;
        if (riseFallColors != null && riseFallColors.length >= 2) {
            upColor = riseFallColors[0];
            downColor = riseFallColors[1];
        }
        invalidate();
    }

    /** true draws the closes as a line (time-sharing chart) instead of candles. */
    public void setMainDrawLine(boolean drawLine) {
        mainDrawLine = drawLine;
        invalidate();
    }

    public void changeMainDrawType(Status status) {
        mainStatus = status == null ? Status.NONE : status;
        invalidate();
    }

    /** 0 MACD, 1 KDJ, 2 RSI, 3 WR. */
    public void setChildDraw(int position) {
        childDraw = position;
        invalidate();
    }

    public void hideChildDraw() {
        childDraw = -1;
        invalidate();
    }

    public void hideSelectData() {
        selectedIndex = -1;
        invalidate();
    }

    public void justShowLoading() {
        loading = true;
        invalidate();
    }

    /** Ends loading and shows the newest candles. */
    public void refreshEnd() {
        loading = false;
        scrollPixels = 0;
        invalidate();
    }

    /** Draws the candles in from left to right. */
    public void startAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private float candleWidth() {
        return dp(7) * candleScale;
    }

    private void clampScroll() {
        int visible = (int) (getWidth() / candleWidth());
        float max = Math.max(0, count() - visible) * candleWidth();
        scrollPixels = Math.max(0, Math.min(max, scrollPixels));
    }

    private int indexAt(float x) {
        int index = startIndex + (int) (x / candleWidth());
        return Math.max(startIndex, Math.min(endIndex, index));
    }

    private float xOf(int index) {
        return (index - startIndex + 0.5f) * candleWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = textPaint.getFontSpacing();
        float width = getWidth();
        float axisTop = getHeight() - textHeight - dp(2);
        float available = axisTop - textHeight;
        boolean child = childDraw >= 0 && childDraw <= 3;
        float mainBottom = textHeight + available * (child ? 0.6f : 0.75f);
        float volumeBottom = child ? mainBottom + available * 0.18f : axisTop;
        // grid: rows over the main chart, lines between the charts, columns over everything
        for (int row = 0; row <= gridRows; row++) {
            float y = textHeight + (mainBottom - textHeight) * row / gridRows;
            canvas.drawLine(0, y, width, y, gridPaint);
        }
        canvas.drawLine(0, volumeBottom, width, volumeBottom, gridPaint);
        canvas.drawLine(0, axisTop, width, axisTop, gridPaint);
        for (int column = 1; column < gridColumns; column++) {
            float x = width * column / gridColumns;
            canvas.drawLine(x, textHeight, x, axisTop, gridPaint);
        }
        int n = count();
        if (n > 0) {
            int visible = Math.max(1, (int) (width / candleWidth()));
            endIndex = n - 1 - (int) (scrollPixels / candleWidth());
            startIndex = Math.max(0, endIndex - visible + 1);
            int drawnEnd = startIndex + Math.round((endIndex - startIndex) * animationProgress);
            int legendIndex = selectedIndex >= startIndex && selectedIndex <= endIndex ? selectedIndex : endIndex;
            drawMain(canvas, textHeight, mainBottom, drawnEnd, legendIndex);
            drawVolume(canvas, mainBottom, volumeBottom, drawnEnd, legendIndex);
            if (child) {
                drawChild(canvas, volumeBottom, axisTop, drawnEnd, legendIndex);
            }
            for (int column = 0; column < gridColumns; column++) {
                float x = width * column / gridColumns + width / gridColumns / 2;
                int index = startIndex + (int) (x / candleWidth());
                if (index > endIndex) {
                    break;
                }
                String date = dateFormatter.format(adapter.getItem(index).getDate());
                float textWidth = textPaint.measureText(date);
                canvas.drawText(date, Math.max(0, Math.min(width - textWidth, x - textWidth / 2)), getHeight() - dp(2) - textPaint.descent(), textPaint);
            }
            if (selectedIndex >= startIndex && selectedIndex <= endIndex) {
                drawSelected(canvas, textHeight, mainBottom, axisTop);
            }
        }
        if (loading) {
            drawLoading(canvas);
        }
    }

    private void drawMain(Canvas canvas, float top, float bottom, int drawnEnd, int legendIndex) {
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (int i = startIndex; i <= endIndex; i++) {
            KLineEntity entity = adapter.getItem(i);
            float[] values = mainDrawLine ? new float[]{entity.Close} : mainStatus == Status.BOLL
                    ? new float[]{entity.High, entity.Low, entity.bollUp, entity.bollDown} : mainStatus == Status.MA
                    ? new float[]{entity.High, entity.Low, entity.ma5Price, entity.ma10Price, entity.ma30Price}
                    : new float[]{entity.High, entity.Low};
            for (float value : values) {
                max = Math.max(max, value);
                min = Math.min(min, value);
            }
        }
        float[] range = padded(max, min);
        max = range[0];
        min = range[1];
        float valueTop = top + textPaint.getFontSpacing();
        float scale = (bottom - valueTop) / (max - min);
        float half = candleWidth() * 0.4f;
        Path closeLine = new Path();
        for (int i = startIndex; i <= drawnEnd; i++) {
            KLineEntity entity = adapter.getItem(i);
            float x = xOf(i);
            if (mainDrawLine) {
                float y = valueTop + (max - entity.Close) * scale;
                if (i == startIndex) {
                    closeLine.moveTo(x, y);
                } else {
                    closeLine.lineTo(x, y);
                }
                continue;
            }
            int color = entity.Close >= entity.Open ? upColor : downColor;
            fillPaint.setColor(color);
            float openY = valueTop + (max - entity.Open) * scale;
            float closeY = valueTop + (max - entity.Close) * scale;
            canvas.drawRect(x - dp(0.5f), valueTop + (max - entity.High) * scale, x + dp(0.5f),
                    valueTop + (max - entity.Low) * scale, fillPaint);
            canvas.drawRect(x - half, Math.min(openY, closeY), x + half, Math.max(Math.max(openY, closeY), Math.min(openY, closeY) + 1), fillPaint);
        }
        if (mainDrawLine) {
            linePaint.setColor(MA10_COLOR);
            canvas.drawPath(closeLine, linePaint);
        } else if (mainStatus == Status.MA) {
            drawLine(canvas, 0, valueTop, max, scale, drawnEnd, MA5_COLOR);
            drawLine(canvas, 1, valueTop, max, scale, drawnEnd, MA10_COLOR);
            drawLine(canvas, 2, valueTop, max, scale, drawnEnd, MA30_COLOR);
        } else if (mainStatus == Status.BOLL) {
            drawLine(canvas, 3, valueTop, max, scale, drawnEnd, MA5_COLOR);
            drawLine(canvas, 4, valueTop, max, scale, drawnEnd, MA10_COLOR);
            drawLine(canvas, 5, valueTop, max, scale, drawnEnd, MA30_COLOR);
        }
        // value axis at the grid rows, on the right
        for (int row = 0; row <= gridRows; row++) {
            float y = top + (bottom - top) * row / gridRows;
            String text = valueFormatter.format(max - (y - valueTop) / scale);
            canvas.drawText(text, getWidth() - textPaint.measureText(text) - dp(2), row == 0 ? y + textPaint.getTextSize() : y - dp(2), textPaint);
        }
        KLineEntity entity = adapter.getItem(legendIndex);
        if (mainStatus == Status.MA && !mainDrawLine) {
            drawLegend(canvas, top, new String[]{"MA5:" + valueFormatter.format(entity.ma5Price),
                    "MA10:" + valueFormatter.format(entity.ma10Price), "MA30:" + valueFormatter.format(entity.ma30Price)},
                    new int[]{MA5_COLOR, MA10_COLOR, MA30_COLOR});
        } else if (mainStatus == Status.BOLL && !mainDrawLine) {
            drawLegend(canvas, top, new String[]{"BOLL:" + valueFormatter.format(entity.bollMid),
                    "UB:" + valueFormatter.format(entity.bollUp), "LB:" + valueFormatter.format(entity.bollDown)},
                    new int[]{MA5_COLOR, MA10_COLOR, MA30_COLOR});
        }
    }

    private void drawVolume(Canvas canvas, float top, float bottom, int drawnEnd, int legendIndex) {
        float valueTop = top + textPaint.getFontSpacing();
        float max = 0;
        for (int i = startIndex; i <= endIndex; i++) {
            KLineEntity entity = adapter.getItem(i);
            max = Math.max(max, Math.max(entity.Volume, Math.max(entity.ma5Volume, entity.ma10Volume)));
        }
        float scale = max == 0 ? 0 : (bottom - valueTop) / max;
        float half = candleWidth() * 0.4f;
        for (int i = startIndex; i <= drawnEnd; i++) {
            KLineEntity entity = adapter.getItem(i);
            fillPaint.setColor(entity.Close >= entity.Open ? upColor : downColor);
            float x = xOf(i);
            canvas.drawRect(x - half, bottom - entity.Volume * scale, x + half, bottom, fillPaint);
        }
        drawLine(canvas, 6, bottom - max * scale, max, scale, drawnEnd, MA5_COLOR);
        drawLine(canvas, 7, bottom - max * scale, max, scale, drawnEnd, MA10_COLOR);
        KLineEntity entity = adapter.getItem(legendIndex);
        drawLegend(canvas, top, new String[]{"VOL:" + formatVolume(entity.Volume),
                "MA5:" + formatVolume(entity.ma5Volume), "MA10:" + formatVolume(entity.ma10Volume)},
                new int[]{textPaint.getColor(), MA5_COLOR, MA10_COLOR});
    }

    private void drawChild(Canvas canvas, float top, float bottom, int drawnEnd, int legendIndex) {
        float valueTop = top + textPaint.getFontSpacing();
        int[] lines = childDraw == 0 ? new int[]{8, 9} : childDraw == 1 ? new int[]{10, 11, 12} : new int[]{childDraw == 2 ? 13 : 14};
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (int i = startIndex; i <= endIndex; i++) {
            KLineEntity entity = adapter.getItem(i);
            for (int line : lines) {
                max = Math.max(max, valueOf(entity, line));
                min = Math.min(min, valueOf(entity, line));
            }
            if (childDraw == 0) {
                max = Math.max(max, entity.macd);
                min = Math.min(min, entity.macd);
            }
        }
        float[] range = padded(max, min);
        float scale = (bottom - valueTop) / (range[0] - range[1]);
        if (childDraw == 0) {
            float zeroY = valueTop + range[0] * scale;
            float half = candleWidth() * 0.3f;
            for (int i = startIndex; i <= drawnEnd; i++) {
                KLineEntity entity = adapter.getItem(i);
                fillPaint.setColor(entity.macd >= 0 ? upColor : downColor);
                float y = valueTop + (range[0] - entity.macd) * scale;
                canvas.drawRect(xOf(i) - half, Math.min(y, zeroY), xOf(i) + half, Math.max(y, zeroY), fillPaint);
            }
        }
        int[] colors = {MA5_COLOR, MA10_COLOR, MA30_COLOR};
        for (int l = 0; l < lines.length; l++) {
            drawLine(canvas, lines[l], valueTop, range[0], scale, drawnEnd, colors[l]);
        }
        KLineEntity entity = adapter.getItem(legendIndex);
        String[] legend;
        if (childDraw == 0) {
            legend = new String[]{"MACD(12,26,9)", "DIF:" + number(entity.dif), "DEA:" + number(entity.dea), "MACD:" + number(entity.macd)};
        } else if (childDraw == 1) {
            legend = new String[]{"KDJ(9,3,3)", "K:" + number(entity.kdjK), "D:" + number(entity.kdjD), "J:" + number(entity.kdjJ)};
        } else {
            legend = new String[]{childDraw == 2 ? "RSI(14)" : "WR(14)", number(childDraw == 2 ? entity.rsi : entity.wr)};
        }
        drawLegend(canvas, top, legend, new int[]{textPaint.getColor(), MA5_COLOR, MA10_COLOR, MA30_COLOR});
    }

    /** Line number: 0-2 MA5/10/30, 3-5 BOLL mid/up/down, 6-7 volume MA5/10, 8-9 DIF/DEA, 10-12 K/D/J, 13 RSI, 14 WR. */
    private static float valueOf(KLineEntity entity, int line) {
        switch (line) {
            case 0: return entity.ma5Price;
            case 1: return entity.ma10Price;
            case 2: return entity.ma30Price;
            case 3: return entity.bollMid;
            case 4: return entity.bollUp;
            case 5: return entity.bollDown;
            case 6: return entity.ma5Volume;
            case 7: return entity.ma10Volume;
            case 8: return entity.dif;
            case 9: return entity.dea;
            case 10: return entity.kdjK;
            case 11: return entity.kdjD;
            case 12: return entity.kdjJ;
            case 13: return entity.rsi;
            default: return entity.wr;
        }
    }

    private void drawLine(Canvas canvas, int line, float valueTop, float max, float scale, int drawnEnd, int color) {
        Path path = new Path();
        for (int i = startIndex; i <= drawnEnd; i++) {
            float y = valueTop + (max - valueOf(adapter.getItem(i), line)) * scale;
            if (i == startIndex) {
                path.moveTo(xOf(i), y);
            } else {
                path.lineTo(xOf(i), y);
            }
        }
        linePaint.setColor(color);
        canvas.drawPath(path, linePaint);
    }

    private void drawLegend(Canvas canvas, float top, String[] texts, int[] colors) {
        float x = dp(4);
        int defaultColor = textPaint.getColor();
        for (int i = 0; i < texts.length; i++) {
            textPaint.setColor(colors[i]);
            canvas.drawText(texts[i], x, top + textPaint.getTextSize(), textPaint);
            x += textPaint.measureText(texts[i]) + dp(8);
        }
        textPaint.setColor(defaultColor);
    }

    private void drawSelected(Canvas canvas, float top, float mainBottom, float axisTop) {
        KLineEntity entity = adapter.getItem(selectedIndex);
        float x = xOf(selectedIndex);
        linePaint.setColor(0x99FFFFFF);
        canvas.drawLine(x, top, x, axisTop, linePaint);
        boolean zh = language.startsWith("zh");
        boolean traditional = "zh_TW".equals(language);
        String[] labels = zh ? new String[]{traditional ? "時間" : "时间", traditional ? "開" : "开", "高", "低", "收",
                traditional ? "漲跌額" : "涨跌额", traditional ? "漲跌幅" : "涨跌幅", traditional ? "成交量" : "成交量"}
                : new String[]{"Time", "Open", "High", "Low", "Close", "Change", "Change%", "Volume"};
        float change = entity.Close - entity.Open;
        String[] values = {entity.getDate(), valueFormatter.format(entity.Open), valueFormatter.format(entity.High),
                valueFormatter.format(entity.Low), valueFormatter.format(entity.Close), valueFormatter.format(change),
                entity.Open == 0 ? "--" : String.format("%.2f%%", change / entity.Open * 100), formatVolume(entity.Volume)};
        float lineHeight = textPaint.getFontSpacing();
        float boxWidth = 0;
        for (int i = 0; i < labels.length; i++) {
            boxWidth = Math.max(boxWidth, textPaint.measureText(labels[i]) + textPaint.measureText(values[i]) + dp(16));
        }
        float left = x > getWidth() / 2f ? dp(4) : getWidth() - boxWidth - dp(4);
        RectF box = new RectF(left, top, left + boxWidth, top + lineHeight * labels.length + dp(6));
        fillPaint.setColor(0xCC1B1E27);
        canvas.drawRect(box, fillPaint);
        int defaultColor = textPaint.getColor();
        for (int i = 0; i < labels.length; i++) {
            float y = top + dp(3) + lineHeight * i + textPaint.getTextSize();
            textPaint.setColor(Color.WHITE);
            canvas.drawText(labels[i], left + dp(4), y, textPaint);
            textPaint.setColor(i >= 5 ? (change >= 0 ? upColor : downColor) : Color.WHITE);
            canvas.drawText(values[i], box.right - dp(4) - textPaint.measureText(values[i]), y, textPaint);
        }
        textPaint.setColor(defaultColor);
    }

    private void drawLoading(Canvas canvas) {
        float radius = dp(12);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        linePaint.setColor(0xFF8A93A6);
        linePaint.setStrokeWidth(dp(2));
        float sweepStart = (System.currentTimeMillis() % 1000) * 0.36f;
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), sweepStart, 270, false, linePaint);
        linePaint.setStrokeWidth(dp(1));
        postInvalidateOnAnimation();
    }

    private static float[] padded(float max, float min) {
        if (max < min) {
            return new float[]{1, 0};
        }
        float pad = max == min ? Math.max(Math.abs(max) * 0.01f, 1f) : (max - min) * 0.05f;
        return new float[]{max + pad, min - pad};
    }

    private static String number(float value) {
        return String.format("%.2f", value);
    }

    private String formatVolume(float volume) {
        if (volume >= 1000000) {
            return String.format("%." + volumeScale + "fM", volume / 1000000);
        }
        if (volume >= 1000) {
            return String.format("%." + volumeScale + "fK", volume / 1000);
        }
        return String.format("%." + volumeScale + "f", volume);
    }
}
