/*
 * Draws a row of rounded, colored tags, one for each string in textArray, on top of the view's
 * normal text, and sizes the view to fit them. setTextArray stores the strings and asks for both a
 * redraw and a new layout. onMeasure adds up each tag's text width plus spacing, and
 * drawTextWithDifferentBackgrounds places the tags left to right using the same spacing. When the
 * array is null, the view measures like a plain text view.
 */
package com.drarivel.quotation.dictionary.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class YuYiTagTextView extends AppCompatTextView {
    /**
     * Tag strings drawn side by side. Null means no tags, and onMeasure then falls back to normal
     * text measuring.
     */
    private String[] textArray;

    public YuYiTagTextView(Context context) {
        super(context);
        init();
    }

    public YuYiTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YuYiTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * Both calls are needed. Tag widths decide the measured width, so a redraw alone would draw
     * the new tags inside the old bounds.
     */
    public void setTextArray(String[] textArray) {
        this.textArray = textArray;
        invalidate();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view's ordinary text is drawn first, so the tags are painted over it.
        super.onDraw(canvas);

        // 在这里绘制文字和对应的长方形背景
        drawTextWithDifferentBackgrounds(canvas);
    }

    private void drawTextWithDifferentBackgrounds(Canvas canvas) {
        // This is the view's own text paint, so the color set for each tag below stays on it after
        // drawing ends.
        Paint paint = getPaint();

        // 2dp converted to pixels and truncated; at a density of 3.0 this is 6px. It pads each tag
        // and separates neighbouring tags.
        int spaceBetweenBackgrounds = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        if (textArray != null) {
            int xOffset = 0;
            int yOffset = 0;

            for (String text : textArray) {
                // 创建长方形背景的形状
                GradientDrawable backgroundShape = new GradientDrawable();
                backgroundShape.setShape(GradientDrawable.RECTANGLE);
                backgroundShape.setCornerRadius(4);
                // White text is the default for colored tags. Only a tag that matches no keyword
                // gets a white background with black text.
                paint.setColor(Color.WHITE);

                // 设置背景颜色
                if (text.contains("稿库最新")) {
                    // Checks run in order and the first match wins. A tag containing this first
                    // keyword also contains the last keyword checked, so this test must stay ahead
                    // of that one.
                    backgroundShape.setColor(Color.parseColor("#E716B3"));
                } else if (text.contains("出版物")) {
                    backgroundShape.setColor(Color.parseColor("#FF9900"));
                } else if (text.contains("最早")) {
                    backgroundShape.setColor(Color.parseColor("#FD1616"));
                } else if (text.contains("最新")) {
                    backgroundShape.setColor(Color.parseColor("#006EFF"));
                } else {
                    backgroundShape.setColor(Color.WHITE);
                    paint.setColor(Color.BLACK);
                }

                // 设置文字颜色
                setTextColor(Color.parseColor("#ffffff"));

                // 获取文字的宽度和高度
                int textWidth = (int) paint.measureText(text);
                // Height from ascent to descent. Ascent is negative, so it is negated.
                int textHeight = (int) (-paint.ascent() + paint.descent());

                // 计算长方形背景的位置和大小
                int backgroundLeft = xOffset;
                int backgroundTop = yOffset;
                // Tag width is the text width plus one spacing, which centers the text with half a
                // spacing on each side. For example, tags 40px and 30px wide at 6px spacing span
                // 0–46 and 52–88.
                int backgroundRight = backgroundLeft + textWidth + spaceBetweenBackgrounds;
                // Every tag spans the full view height. yOffset stays 0, so all tags share a
                // single row.
                int backgroundBottom = backgroundTop + getHeight();

                backgroundShape.setBounds(backgroundLeft, backgroundTop, backgroundRight, backgroundBottom);

                // 绘制长方形背景
                backgroundShape.draw(canvas);

                // 计算文字的位置
                int textX = backgroundLeft + (backgroundShape.getBounds().width() - textWidth) / 2;
                // Baseline that centers the text vertically. With a height of 60, ascent -30 and
                // descent 8, textHeight is 38 and textY = 0 + 11 + 30 = 41.
                int textY = backgroundTop + (backgroundShape.getBounds().height() - textHeight) / 2 - (int) paint.ascent();

                // 绘制文字
                canvas.drawText(text, textX, textY, paint);

                // 更新xOffset用于下一个背景和文字的位置
                xOffset = backgroundRight + spaceBetweenBackgrounds;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width allows textWidth plus two spacings per tag, matching the draw loop, which advances
        // by tag width plus one gap. Height is the text size plus one spacing, e.g. 42px + 6px =
        // 48px.
        if (textArray != null) {
            Paint paint = getPaint();
            int totalWidth = 0;
            int maxHeight = 0;

            int spaceBetweenBackgrounds = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

            for (String text : textArray) {
                int textWidth = (int) paint.measureText(text);
                totalWidth += textWidth + spaceBetweenBackgrounds * 2;
                int textHeight = (int) getTextSize();
                maxHeight = Math.max(maxHeight, textHeight);
            }

            // resolveSize caps the wanted size at an AT_MOST limit, uses an EXACTLY size as given,
            // and keeps the wanted size when the spec is unspecified.
            int measuredWidth = resolveSize(totalWidth, widthMeasureSpec);
            int measuredHeight = resolveSize(maxHeight + spaceBetweenBackgrounds, heightMeasureSpec);
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
