/*
 * A radar chart view built on the XCL-Charts ChartView. It is configured from XML attributes and
 * draws a numeric score at the centre of the plot. The attribute constructors read labels, title,
 * colours, axis settings and legend visibility, then initView sets up the chart with an initial
 * five-value series. The one-argument constructor skips both steps. setDataSet replaces the
 * series, onSizeChanged hands the chart its drawing range, and render draws the chart and then the
 * score text over it.
 */
package com.teltebex.lili.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.teltebex.lili.coach.R;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.RadarChart;
import org.xclcharts.chart.RadarData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.plot.PlotAreaRender;
import org.xclcharts.view.ChartView;

public class RadarChartView extends ChartView {

	private String TAG = "RadarChartView";
	private RadarChart chart = new RadarChart();

	private List<String> mListLabels = new LinkedList<String>();
	private String mTitle = null;
	private int mBgColor = 0;
	private int mPaintColor = 0;
	private int mAxisMax = 0;
	private int mAxisSteps = 0;
	private boolean showPlotLegend = false;

	private double score = 0.0;
	private Paint mPaintTooltips = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RadarChartView(Context context) {
		super(context);
	}

	public RadarChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RadarChartView);
		// Attributes are read by index, so these indices must match the declared order in
		// R.styleable.RadarChartView. Labels are split on commas without trimming, so "a, b"
		// yields "a" and " b".
		String str = typedArray.getString(0);
		if (str != null) {
			String[] arrLabels = str.split(",");
			for (String label : arrLabels) {
				mListLabels.add(label);
			}
		}
		mTitle = typedArray.getString(1);
		mBgColor = typedArray.getColor(2, 0);
		mPaintColor = typedArray.getColor(3, 0);
		// Axis max and step count are read with getDimensionPixelSize, so the attribute value goes
		// through dimension-to-pixel conversion.
		mAxisMax = typedArray.getDimensionPixelSize(4, 0);
		mAxisSteps = typedArray.getDimensionPixelSize(5, 0);
		// The legend is shown when the attribute is absent.
		showPlotLegend = typedArray.getBoolean(6, true);
		typedArray.recycle();
		initView();
	}

	public RadarChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView() {
		try {
			int[] ltrb = getPieDefaultSpadding();
			chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);
			chart.setCategories(mListLabels);
			if (showPlotLegend) {
				chart.getPlotLegend().show();
			} else {
				chart.getPlotLegend().hide();
			}
			chart.getDataAxis().setAxisMax(mAxisMax);
			chart.getDataAxis().setAxisSteps(mAxisSteps);
			chart.getDataAxis().hideAxisLabels();

			// The chart shows these five values until setDataSet is called. Each value pairs with
			// a category label by position.
			LinkedList<Double> dataSeriesB = new LinkedList<Double>();
			dataSeriesB.add(30d);
			dataSeriesB.add(20d);
			dataSeriesB.add(35d);
			dataSeriesB.add(30d);
			dataSeriesB.add(40d);

			setDataSet(dataSeriesB);

			chart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack() {
				@Override
				public String textFormatter(String value) {
					// The axis label is rounded to a whole number, so "12.6" becomes "13".
					Double tmp = Double.parseDouble(value);
					DecimalFormat df = new DecimalFormat("#0");
					String label = df.format(tmp).toString();
					return label;
				}
			});

			chart.setDotLabelFormatter(new IFormatterDoubleCallBack() {
				@Override
				public String doubleFormatter(Double value) {
					DecimalFormat df = new DecimalFormat("#0");
					// Dot labels are bracketed whole numbers, so 30.0 is shown as "[30]".
					String label = "[" + df.format(value).toString() + "]";
					return label;
				}
			});

		} catch (Exception e) {
			// A failure here is only logged, which can leave the chart partly configured.
			Log.e(TAG, e.toString());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The chart needs its range set before render can lay out the plot area.
		chart.setChartRange(w, h);
	}

	/**
	 * Padding is given in dp as 20 left, 65 top, 20 right and 20 bottom, and converted to pixels
	 * for the current screen density.
	 */
	protected int[] getPieDefaultSpadding() {
		int[] ltrb = new int[4];
		ltrb[0] = DensityUtil.dip2px(getContext(), 20);
		ltrb[1] = DensityUtil.dip2px(getContext(), 65);
		ltrb[2] = DensityUtil.dip2px(getContext(), 20);
		ltrb[3] = DensityUtil.dip2px(getContext(), 20);
		return ltrb;
	}

	public void setDataSet(LinkedList<Double> linklistData) {
		List<RadarData> chartData = new LinkedList<RadarData>();

		// The view always holds a single series, titled mTitle and filled with mBgColor.
		RadarData lineData = new RadarData(mTitle, linklistData, mBgColor,
				XEnum.DataAreaStyle.FILL);
		// The ARGB value 0xff000000 makes the data dots opaque black.
		lineData.getPlotLine().getDotPaint().setColor(0xff000000);

		chartData.add(lineData);
		chart.setDataSource(chartData);
	}

	/**
	 * The view is not invalidated here, so the new score appears at the next render.
	 */
	public void setScore(double score) {
		this.score = score;
	}



	@Override
	public void render(Canvas canvas) {
		try {
			chart.render(canvas);
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setTextSize(20);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);

			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			// The ascent is negative, so negating it gives the height above the baseline. Adding
			// half of it to the centre Y places the text roughly centred vertically.
			float fontHegiht = -fontMetrics.ascent;

			PlotAreaRender plotArea = (PlotAreaRender) chart.getPlotArea();
			// String.valueOf on a double always prints a decimal part, so a score of 85 is shown
			// as "85.0".
			canvas.drawText(String.valueOf(score), plotArea.getCenterX(),
					plotArea.getCenterY() + fontHegiht / 2, paint);

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

}
