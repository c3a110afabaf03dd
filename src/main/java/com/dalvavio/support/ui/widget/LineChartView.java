/*
 * Draws a line chart of at most maxCount labelled values, with pixel positions laid out from the
 * measured view size. setData trims the list, raises the shared maxValue and computes positions,
 * and onMeasure recomputes the column layout and then the positions. refresh marks the data ready
 * and invalidates, and onDraw draws nothing until that has happened. onDraw joins the points with
 * lines and draws a dot, a value above and a label below each point. It can also draw a line from
 * the left edge to the first point at a reference value, and one from the last point to the right
 * edge at a next value. setNextPoint must run before the next computePoints (from setData,
 * onMeasure or refresh), because the dashed path and its effect are only created there while
 * nextPoint is set.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dalvavio.support.bean.ChartPoint;
import com.dalvavio.support.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View {

	/**
	 * Points being drawn; when trimmed this is a subList view of the caller's list, so the caller
	 * should not resize that list afterwards.
	 */
	private List<ChartPoint> points;
	private ChartPoint nextPoint;
	private boolean nextDashed;
	private ChartPoint referencePoint;

	/**
	 * Pixel coordinates parallel to points, reallocated by setData to the trimmed size and filled
	 * by computePoints.
	 */
	private int[] pointX;
	private int[] pointY;

	private Paint paint; // 画笔对象

	/**
	 * Also fixes the column grid in computeLayout, so fewer points than maxCount sit centred with
	 * the same spacing.
	 */
	private int maxCount = 5;

	private int lineColor = Color.parseColor("#c3a373");
    private int lineWidth = DensityUtils.dp2px(getContext(), 1);
    private int labelColor = Color.BLACK;
    private int valueColor =  Color.parseColor("#999999");
    private int highlightValueColor =  Color.parseColor("#c3a373");
    private int labelSize =  DensityUtils.sp2px(getContext(), 13);
    private int valueSize =  DensityUtils.sp2px(getContext(), 11);
    private int highlightValueSize =  DensityUtils.sp2px(getContext(), 14);
    private float dotRadius = DensityUtils.dp2px(getContext(), 3.5f);
    private int shadowColor = Color.parseColor("#55c3a373");
    private int dashColor =  Color.parseColor("#55c3a373");

	private int viewWidth;
	private int viewHeight;
	/**
	 * The width is split into (maxCount-1)*4+2 columns, giving one column of margin at each end
	 * and four columns between points.
	 */
	private int columnWidth;//每个区域的宽度
    private int pointSpacing;// 点与点间距

	/**
	 * Top of the value scale used by valueToY; starts at 0 and is only ever raised by setData,
	 * setReferencePoint and setNextPoint, never lowered.
	 */
	private float maxValue;

	/**
	 * Set only by refresh, and only when there is at least one point, which is what lets onDraw
	 * index pointX[0] safely.
	 */
	private boolean dataReady = false;

	private Path dashedPath;
	private PathEffect dashEffect;

	public LineChartView(Context context) {
		this(context, null);
	}

	public LineChartView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
    }

	public LineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Layout must come first because computePoints reads columnWidth and pointSpacing.
        computeLayout();
        computePoints();
    }

    private void computeLayout() {
        // Example: maxCount 5 and width 720 give 720/18 = 40 px columns and 160 px between points.
        columnWidth = this.viewWidth / ((maxCount-1) * 4 + 2);
	    pointSpacing = columnWidth * 4;
    }

	public LineChartView setData(List<ChartPoint> data){

		if (data == null) {
			this.points = new ArrayList<ChartPoint>();
		} else {
			// Keeps only the first maxCount entries.
			if (data.size() > maxCount) {
				this.points = data.subList(0, maxCount);
			} else {
				this.points = data;
			}
			pointX = new int[points.size()];
			pointY = new int[points.size()];

			for (ChartPoint p : points) {
				if (p.value() > maxValue) {
					maxValue = p.value();
				}
			}
            // Before the first measure viewWidth is 0, so these positions are provisional until
            // onMeasure recomputes them.
            computePoints();
		}

		return this;
	}

	public LineChartView setReferencePoint(ChartPoint p) {
		this.referencePoint = p;
		if (referencePoint != null) {
			if (referencePoint.value() > maxValue) {
				maxValue = referencePoint.value();
			}
		}
		return this;
	}

	public LineChartView setDashedNextPoint(ChartPoint p) {
        setNextPoint(p, true);
        return this;
	}

    public LineChartView setNextPoint(ChartPoint p, boolean dashed) {
        this.nextPoint = p;
        this.nextDashed = dashed;
        if (nextPoint != null) {
            if (nextPoint.value() > maxValue) {
                maxValue = nextPoint.value();
            }
        }
        return this;
    }

    private void computePoints() {
        // With no points the coordinate arrays are left as they were.
        if (points == null || points.size() == 0) {
            return;
        }

        // Centres the occupied span. Example: 3 points, width 720, column 40, spacing 160 gives
        // (720-320-80)/2 = 160, so x = 200, 360 and 520, centred on 360.
        int startX = (viewWidth - (points.size()-1) * pointSpacing  - columnWidth * 2) / 2;
        for (int i = 0; i < points.size(); i++ ) {
            pointX[i] = startX + columnWidth + i * pointSpacing;
            pointY[i] = (int) valueToY(points.get(i).value());
        }

        if (nextPoint != null) {
            dashedPath = new Path();
            // Dash pattern of 5 px on and 5 px off, starting 1 px into the pattern.
            dashEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);

        }
    }

	@Override
	protected void onDraw(Canvas canvas) {
		if (!dataReady) {
			return;
		}

		// Runs from the left edge at the reference value's height to the first point.
		if (referencePoint != null) {
            float y = valueToY(referencePoint.value());
            paint.setColor(dashColor);
            paint.setStrokeWidth(lineWidth);
            canvas.drawLine(0, y, pointX[0], pointY[0], paint);
		}

		if (pointX != null && pointX.length > 0) {
			for (int i = 0; i < pointX.length; i++) {
				ChartPoint p = points.get(i);

				paint.setColor(labelColor);
				paint.setTextSize(labelSize);
				// The label is centred under its point using the estimated width
				// measureText*labelSize, with its baseline half a label size above the bottom.
				String text = p.label();
				if (text != null)
					canvas.drawText(text, pointX[i] - measureText(text)
                                    * labelSize / 2f,
                            viewHeight - labelSize / 2, paint);


				// 绘制折线
				if (i < pointX.length - 1) {
					// Each point is joined to the next, so the last point starts no segment.
					paint.setColor(lineColor);
					paint.setStrokeWidth(lineWidth);
					canvas.drawLine(pointX[i], pointY[i], pointX[i + 1],
							pointY[i + 1], paint);
				}

				// Highlighted points get a halo 1.5 times the dot radius, drawn before the dot so
				// the dot sits on top.
				if (p.highlighted()) {
					paint.setColor(shadowColor);
					canvas.drawCircle(pointX[i], pointY[i],
							dotRadius * 1.5f, paint);
				}

				paint.setColor(lineColor);
				canvas.drawCircle(pointX[i], pointY[i], dotRadius, paint);

				// The text is the float's string form, e.g. 12f becomes "12.0".
				String value = p.value() + "";
				if (p.highlighted()) {
					paint.setColor(highlightValueColor);
					paint.setTextSize(highlightValueSize);
					// The value is centred on the point and then clamped inside the view. Example:
					// "12.0" gives measureText 2, so at size 42 it starts 42 px left of the point.
					float x = pointX[i] - measureText(value)
                            * highlightValueSize / 2;
					if (x < 0) {
						x = 0;
					}

					// The right-hand clamp leaves an extra half text size of room beyond the
					// estimated width.
					if (x + measureText(value) * highlightValueSize > viewWidth) {
						x = viewWidth
                                - (measureText(value) + 0.5f)
								* highlightValueSize;
					}

					// The baseline sits just above the halo, 1.5 dot radii plus 5 px above the
					// point.
					canvas.drawText(value, x,
							pointY[i] - dotRadius * 1.5f - 5, paint);
				} else {
					paint.setColor(valueColor);
					paint.setTextSize(valueSize);
					float x = pointX[i] - measureText(value) * valueSize / 2;
					if (x < 0) {
						x = 0;
					}

					if (x + measureText(value) * valueSize > viewWidth) {
						x = viewWidth
                                - (measureText(value) + 0.5f) * valueSize;
					}
					canvas.drawText(value, x,
							pointY[i] - dotRadius * 1.5f - 5, paint);
				}
			}
		}

		if (nextPoint != null) {
		    // The dashed branch uses STROKE style with the dash effect and clears the effect
		    // afterwards, so later draws are solid.
		    if (nextDashed) {
                dashedPath.moveTo(pointX[pointX.length - 1], pointY[pointY.length - 1]);
                dashedPath.lineTo(viewWidth, valueToY(nextPoint.value()));

                paint.setColor(dashColor);
                paint.setStrokeWidth(lineWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(dashEffect);
                canvas.drawPath(dashedPath, paint);
                paint.setPathEffect(null);

                // Restores FILL and repaints the last dot in dashColor over the start of the
                // dashed line.
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(pointX[pointX.length - 1], pointY[pointY.length - 1], dotRadius, paint);
            } else {
                paint.setColor(dashColor);
                paint.setStrokeWidth(lineWidth);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawLine(pointX[pointX.length - 1], pointY[pointY.length - 1],
                        viewWidth, valueToY(nextPoint.value()), paint);
            }
		}
	}

	public void refresh() {
        computePoints();
		// An empty or null list leaves the chart blank on the next draw.
		if (points != null && points.size() != 0) {
			dataReady = true;
		} else {
			dataReady = false;
		}
		invalidate();
	}

	/**
	 * Estimates text width in multiples of the text size: each character in 0x00–0xff counts half
	 * and any other character counts one. Example: "12.0" gives 2.0, and two CJK characters plus
	 * "5" give 5/2 = 2.5. For null text the exception is caught and the method returns 0.
	 */
	public float measureText(String text) {
		float f = 0;
		try {
			int n = text.replaceAll("[^\\x00-\\xff]", "**").length();
			f = n / 2f;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}

	/**
	 * 根据取值算出点的y坐标
	 */
	private float valueToY(float value) {

		// Vertical room for plotting: three label sizes are kept at the bottom and the larger
		// value text size at the top.
		int maxHeight = viewHeight - labelSize * 3
				- Math.max(valueSize, highlightValueSize);

		// With no positive maximum, every value sits on the baseline two label sizes above the
		// bottom.
		if (maxValue == 0) {
			return viewHeight - labelSize * 2;
		} else {
			// Example: height 300, labelSize 39, value sizes 33 and 42 give maxHeight 141 and
			// baseline 222, so the maximum maps to 81 and half of it to 151.5.
			float percent = value / maxValue;
			return (viewHeight - labelSize * 2 - maxHeight * (percent));
		}
	}

	/****************************************************************/
	/* 设置相关属性 */
	/****************************************************************/

    public LineChartView setMaxCount(int maxCount) {
        // Affects only later setData trimming and the column layout from the next measure.
        this.maxCount = maxCount;
        return this;
    }

    public LineChartView setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public LineChartView setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        return this;
    }

    public LineChartView setValueColor(int valueColor) {
        this.valueColor = valueColor;
        return this;
    }

    public LineChartView setHighlightValueColor(int highlightValueColor) {
        this.highlightValueColor = highlightValueColor;
        return this;
    }

    /**
     * Label and value sizes also shape valueToY, so points need recomputing through refresh or a
     * new measure.
     */
    public LineChartView setLabelSize(int labelSize) {
        this.labelSize = labelSize;
        return this;
    }

    public LineChartView setValueSize(int valueSize) {
        this.valueSize = valueSize;
        return this;
    }

    public LineChartView setHighlightValueSize(int highlightValueSize) {
        this.highlightValueSize = highlightValueSize;
        return this;
    }

    public LineChartView setDotRadius(float dotRadius) {
        this.dotRadius = dotRadius;
        return this;
    }

    public LineChartView setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public LineChartView setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public LineChartView setDashColor(int dashColor) {
        this.dashColor = dashColor;
        return this;
    }
}
