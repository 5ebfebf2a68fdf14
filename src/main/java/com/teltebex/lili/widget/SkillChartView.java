/*
 * Draws a horizontal score chart with one row per comma-separated label: the label text sits above
 * a full-width background bar, and a coloured bar over it shows that row's score as a share of the
 * full mark. A dashed vertical line and its caption mark the pass score across every row. Colours,
 * sizes and the initial labels and scores come from styled attributes in the three-argument
 * constructor. updateView replaces the labels, scores and pass mark. onMeasure then fixes the row
 * height and total height that onDraw positions everything with.
 */
package com.teltebex.lili.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.teltebex.lili.coach.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 技能树判断view
 */
public class SkillChartView extends View {

    /**
     * Measured size set in onMeasure; onDraw uses mWidth as the full bar length and mHeight as the
     * bottom end of the pass line.
     */
    private int mWidth = 0, mHeight = 0;

    private int mLineBGColor = 0;
    private int mLinePSColor = 0;
    private int mLineNOPSColor = 0;
    private int mMarkColor = 0;
    private int mFullColor = 0;
    private int mPassColor = 0;
    private float mMarkSize = 0;
    private float mMarkTextMarginTop = 0, mMarkTextMarginBottom = 0;
    /**
     * Stroke width, dash length and gap length of the dashed pass line; the three-argument
     * constructor replaces these defaults with attribute values.
     */
    private float mPassLineWidth = 5, mPassLineHeight = 10, mPassLineInnerHeight = 5;

    private float mLineWidth = 0, mLineHeight = 0;
    private int mPassMark = 0;
    /**
     * Divisor that maps a score to an x position, x = score * width / mFullMark; the constructor
     * reads it from an integer attribute.
     */
    private float mFullMark = 100;
    private String mPassMarkString = "";
    private ArrayList<String> mMarkStrArr = new ArrayList<>();
    private ArrayList<Integer> mMarkScoreArr = new ArrayList<>();

    private Paint mLineBGPaint = new Paint();
    private Paint mLinePSPaint = new Paint();
    private Paint mLineNOPSPaint = new Paint();
    private Paint mMarkPaint = new Paint();
    private Paint mFullPaint = new Paint();
    private Paint mPassPaint = new Paint();
    private Paint mPassLinePaint = new Paint();
    private Path mPassPath = new Path();

    /**
     * Row count, taken from the number of labels; it drives the measured height.
     */
    private int mMarkNumber = 0;

    /**
     * Height of one row; each row's bar bottom lies at a multiple of this value.
     */
    private float mInnerHeight = 0;

    public SkillChartView(Context context) {
        super(context);
    }

    public SkillChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The getColor/getDimension indexes below are positions in
        // R.styleable.SkillChartView, so reordering that array changes every attribute read
        // here.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SkillChartView);

        mLineBGColor = attributes.getColor(0, 0);
        mLineBGPaint.setColor(mLineBGColor);
        mLinePSColor = attributes.getColor(1, 0);
        mLinePSPaint.setColor(mLinePSColor);
        mLineNOPSColor = attributes.getColor(2, 0);
        mLineNOPSPaint.setColor(mLineNOPSColor);
        mMarkColor= attributes.getColor(3, 0);
        mMarkPaint.setColor(mMarkColor);
        mMarkPaint.setTextAlign(Paint.Align.LEFT);
        mMarkSize = attributes.getDimension(4, 0);
        mMarkPaint.setTextSize(mMarkSize);
        mMarkTextMarginTop = attributes.getDimension(5, 0);
        mMarkTextMarginBottom = attributes.getDimension(6, 0);
        mFullColor = attributes.getColor(10, 0);
        mFullPaint.setColor(mFullColor);
        mPassColor = attributes.getColor(11, 0);
        mPassPaint.setColor(mPassColor);
        mPassPaint.setTextSize(mMarkSize);
        mPassPaint.setTextAlign(Paint.Align.CENTER);
        mLineWidth = attributes.getDimension(12, 0);
        mLineHeight= attributes.getDimension(13, 0);
        mPassMark = attributes.getInteger(14, 0);
        mPassMarkString = attributes.getString(17);
        mFullMark = attributes.getInteger(15, 0);

        mPassLineWidth = attributes.getDimension(7, 0);
        mPassLineHeight = attributes.getDimension(8, 0);
        mPassLineInnerHeight = attributes.getDimension(9, 0);

        mPassLinePaint.setColor(mPassColor);
        mPassLinePaint.setStyle(Paint.Style.STROKE);
        mPassLinePaint.setStrokeWidth(mPassLineWidth);
        // Dash intervals are {dash length, gap length}, with a phase offset of 1.
        mPassLinePaint.setPathEffect(new DashPathEffect(new float[]{mPassLineHeight,mPassLineInnerHeight}, 1));

        mMarkPaint.setAntiAlias(true);
        mLineBGPaint.setAntiAlias(true);
        mLinePSPaint.setAntiAlias(true);
        mLineNOPSPaint.setAntiAlias(true);
        mFullPaint.setAntiAlias(true);
        mPassPaint.setAntiAlias(true);
        mPassLinePaint.setAntiAlias(true);

        // Labels from the attribute are applied here so that the first measure pass already knows
        // the row count.
        String marks = attributes.getString(16);
        if (!marks.isEmpty()) {
            setMarkStrArr(marks);
        }

        String scores = attributes.getString(18);
        if (!scores.isEmpty()) {
            setMarkScoreArr(scores);
        }

        attributes.recycle();

    }

    public SkillChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent's measure spec; the height computed below replaces the one
        // super chose.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = getMeasuredWidth();
        float iH = meaureOneItemHeight();
        mInnerHeight = iH;
        // Example: text size 30, margins 10 and 10, and bar height 20 give 70 per row, so 3 labels
        // with zero padding measure 210 tall.
        final int height = (int) ((iH * mMarkNumber) + getPaddingTop() + getPaddingBottom());
        mWidth = width;
        mHeight = height;
        setMeasuredDimension(mWidth, mHeight);
    }

    //一个Iten的高度
    private float meaureOneItemHeight() {
        // One row stacks the label text, its top and bottom margins, and the bar height.
        return mMarkSize + (mMarkTextMarginTop + mMarkTextMarginBottom + mLineHeight);
    }

    private void setMarkStrArr(String markStr) {
        // String.split drops trailing empty entries, so "a,b," yields two labels.
        String[] markArr = markStr.split(",");
        mMarkStrArr.clear();
        for (String item : markArr) {
            mMarkStrArr.add(item);
        }
        mMarkNumber = markArr.length;
        // Integer division of the last measured height; onMeasure overwrites this value once
        // requestLayout runs.
        mInnerHeight = mHeight / mMarkNumber;
    }

    private void setMarkStrArr(List<String> markArr) {
        mMarkStrArr.clear();
        for (String item : markArr) {
            mMarkStrArr.add(item);
        }
        mMarkNumber = markArr.size();
        // An empty list leaves the row height at 0 instead of dividing by zero.
        mInnerHeight = mMarkNumber > 0 ? mHeight / mMarkNumber : 0;
    }

    private void setMarkScoreArr(String markScoreStr) {
        String[] scoreArr = markScoreStr.split(",");
        mMarkScoreArr.clear();
        for (String item : scoreArr) {
            // Integer.valueOf throws NumberFormatException for any entry that is not a plain
            // integer, such as " 80" with a leading space.
            mMarkScoreArr.add(Integer.valueOf(item));
        }
    }

    private void setMarkScoreArr(List<Integer> scoreArr) {
        mMarkScoreArr.clear();
        for (int item : scoreArr) {
            mMarkScoreArr.add(Integer.valueOf(item));
        }
    }

    public void updateView(String markStr, String scoreStr, int passMarks) {
        setMarkStrArr(markStr);
        setMarkScoreArr(scoreStr);
        mPassMark = passMarks;
        // requestLayout is needed because the row count may change the measured height; invalidate
        // redraws the bars.
        requestLayout();
        invalidate();
    }

    public void updateView(List<String> marks, List<Integer> score, int passMarks) {
        setMarkStrArr(marks);
        setMarkScoreArr(score);
        mPassMark = passMarks;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bars always span the full measured width, overriding the width read from the attributes.
        mLineWidth = mWidth ;
        int i = 1;
        for (String strItem : mMarkStrArr) {
            // Row i (1-based) has its bar bottom at i * mInnerHeight, and the label baseline sits
            // mMarkTextMarginBottom above the bar top.
            canvas.drawText(strItem, 0, i * mInnerHeight - mLineHeight - mMarkTextMarginBottom, mMarkPaint);
            canvas.drawRect(0, i * mInnerHeight - mLineHeight, mLineWidth, i * mInnerHeight, mLineBGPaint);
            i ++;
        }
        // The pass caption is centred on the pass x. Example: pass 60, full 100 and width 500 put
        // it at x = 300, above the first bar.
        canvas.drawText(mPassMarkString, mPassMark * mLineWidth / mFullMark, mInnerHeight - mLineHeight - mMarkTextMarginBottom, mPassPaint);
        mPassPath.reset();
        mPassPath.moveTo(mPassMark * mLineWidth / mFullMark, mInnerHeight - mLineHeight);
        // Starting at the first bar's top, this relative length ends the dashed line exactly at y
        // = mHeight.
        mPassPath.rLineTo(0, mHeight -  mInnerHeight + mLineHeight);
        canvas.drawPath(mPassPath, mPassLinePaint);
        i = 1;
        for (int scoreItem : mMarkScoreArr) {
            // Scores of 0 or below draw nothing, but i still advances so each score stays on the
            // same row as its label.
            if (scoreItem > 0) {
                // A score equal to the pass mark counts as passing and uses the pass colour.
                if (scoreItem >= mPassMark) {
                    canvas.drawRect(0, i * mInnerHeight - mLineHeight, scoreItem * mLineWidth / mFullMark, i * mInnerHeight, mLinePSPaint);
                } else {
                    canvas.drawRect(0, i * mInnerHeight - mLineHeight, scoreItem * mLineWidth / mFullMark, i * mInnerHeight, mLineNOPSPaint);
                }
            }
            i ++;
        }
    }

}
