/*
 * Draws a donut chart of slices. setData turns each value into a sweep angle from its share of the
 * total, and computeAngles places start and middle angles from startAngle. onMeasure centres the
 * pie's bounding square, and show makes the chart visible and invalidates. onDraw fills each slice
 * and draws a dot and leader line along its middle angle, running to the left or right edge, with
 * label and value text; an icon is added inside the slice when it fits. A white disc is drawn last
 * to form the hole. When rotatable, drags raise startAngle and the angles are recomputed.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalvavio.support.bean.PieSlice;
import com.dalvavio.support.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PieChartView extends View {

	private Paint paint;

	/**
	 * These are the top-left corner of the pie's 2*radius square; the geometric centre is (centerX
	 * + radius, centerY + radius).
	 */
	private float centerX = 0;
	private float centerY = 0;
	private float radius = DensityUtils.dp2px(getContext(), 81.5f);
	private float holeRadius = DensityUtils.dp2px(getContext(), 49.5f);

	private RectF outerBounds;
	private RectF innerBounds;

	/**
	 * Canvas measures angles clockwise from three o'clock, so 270 starts the first slice at twelve
	 * o'clock.
	 */
	private float startAngle = 270;
	/**
	 * Arrays parallel to slices, reallocated by setData.
	 */
	private float[] midAngles;
	private float[] startAngles;
	private float[] sweepAngles;

    /**
     * Indexed by slice position, so there must be at least as many colours as slices.
     */
    private int[] colors = new int[] {Color.parseColor("#ea4d6e"), Color.parseColor("#4071d9"),
            Color.BLUE, Color.YELLOW, Color.GRAY, Color.BLACK};

	private int viewWidth;
	private float total;

	private List<PieSlice> slices;
	/**
	 * The chart stays blank until show() or a rotation sets this.
	 */
	private boolean visible = false;

	private int labelColor = Color.parseColor("#666666");
	private int valueColor = Color.parseColor("#666666");
	private float labelSize = DensityUtils.sp2px(getContext(), 13);
	private float valueSize = DensityUtils.sp2px(getContext(), 11);

	private boolean rotatable = false;

	private float lastX = 0;
	private float lastY = 0;

	public PieChartView(Context context) {
		this(context, null);
	}

	public PieChartView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PieChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	private void updateBounds() {
		// The inner square is inset by holeRadius on every side, so the ring is holeRadius wide.
		// With the defaults the white disc has radius 81.5 - 49.5 = 32 dp.
		outerBounds = new RectF(centerX, centerY, centerX + radius * 2f, centerY
				+ radius * 2f);
		innerBounds = new RectF(centerX + holeRadius, centerY + holeRadius,
				centerX + radius * 2f - holeRadius, centerY + radius * 2f
						- holeRadius);
	}



	public PieChartView setData(List<PieSlice> slices) {
		if (slices == null) {
			this.slices = new ArrayList<PieSlice>();
			allocateArrays(this.slices);
			total = 0f;
		} else {
			this.slices = slices;
			//根据具体的modelSize来创建数组
			allocateArrays(slices);

			total = 0f;
			for (PieSlice l : slices) {
				total += l.value();
			}

			// With a zero total the angle arrays keep their zero values, and onDraw paints a grey
			// disc instead of slices.
			if (total == 0) {
				for (int i = 0; i < slices.size(); i++) {
					sweepAngles[i] = 0f;
				}
			} else {
				for (int i = 0; i < slices.size(); i++) {
					PieSlice p = slices.get(i);
					// Example: values 30 and 10 give a total of 40 and sweeps of 270 and 90
					// degrees.
					sweepAngles[i] = p.value() / total * 360f;
				}
				computeAngles();
			}
		}

		return this;
	}

    /**
     * Example with startAngle 270 and sweeps 270 and 90: slice 0 starts at 270 with middle 405,
     * and slice 1 starts at 540 with middle 585. Angles may pass 360, and onDraw reduces them.
     */
    private void computeAngles() {
        // 累计扫描角度
        float angle = 0;

        for (int i = 0; i < sweepAngles.length; i++) {
            angle += sweepAngles[i];

            // 中间角
            midAngles[i] = startAngle + angle - sweepAngles[i] / 2f;
            // 开始角
            startAngles[i] = startAngle + angle - sweepAngles[i];
        }
    }

	public PieChartView setColors(int[] colors) {
		this.colors = colors;
		return this;
	}

	public PieChartView setLabelColors(int labelColor, int valueColor) {
        this.labelColor = labelColor;
        this.valueColor = valueColor;
        return this;
	}

    public PieChartView setTextSizes(float labelSize, float valueSize) {
        this.labelSize = labelSize;
        this.valueSize = valueSize;
        return this;
    }

	public PieChartView setStartAngle(float startAngle) {
		// Takes effect at the next setData or rotation, because the angles are not recomputed
		// here.
		this.startAngle = startAngle;
		return this;
	}

    public PieChartView setRadius(float radius) {
		// The new size only reaches the bounds at the next measure or show().
		this.radius = radius;
		return this;
	}

    public PieChartView setHoleRadius(float holeRadius) {
		this.holeRadius = holeRadius;
		return this;
	}

	public PieChartView setRotatable(boolean rotatable) {
		this.rotatable = rotatable;
		return this;
	}

	/**
	 * 初始化各个Array
	 */
	private void allocateArrays(List<PieSlice> slices) {
		sweepAngles = new float[slices.size()]; // 扫描角度数组
		startAngles = new float[slices.size()]; // 开始角度数组
		midAngles = new float[slices.size()]; // 飞线中间角度数组
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Centres the square and clamps to 0 when the view is smaller than the pie.
		centerX = (viewWidth - radius * 2f) / 2f;
		centerX = centerX < 0 ? 0 : centerX;
		centerY = (viewHeight - radius * 2f) / 2f;
		centerY = centerY < 0 ? 0 : centerY;
		updateBounds();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!visible) {
			return;
		}
		if (total == 0) { // 没有数据的情况
            paint.setColor(Color.parseColor("#dddddd"));
			canvas.drawArc(outerBounds, 0, 360, true, paint);
		} else {
			for (int i = 0; i < sweepAngles.length; i++) {
				// Zero-value slices get no sector, leader line or text.
				if (sweepAngles[i] <= 0) { // 扫描角无效
					continue;
				}
				// The middle angle below is reduced modulo 360, e.g. 405 becomes 45, which picks
				// the side for the text.
				PieSlice p = slices.get(i);

				// 等效中间角
				float angle = Math.abs(midAngles[i] % 360);

				// 画扇形
				if(total != 0){
					paint.setColor(colors[i]);
					canvas.drawArc(outerBounds, startAngles[i], sweepAngles[i],
							true, paint);
				}

				// 画引导点
				float tmp = (float) (this.radius + (this.radius + DensityUtils.dp2px(getContext(), 9))
						* Math.cos(angle / 180f * Math.PI));
				// The dot sits 9 dp beyond the outer edge along the middle angle.
				float dotX = centerX + tmp;
				tmp = (float) (this.radius + (this.radius + DensityUtils.dp2px(getContext(), 9))
						* Math.sin(angle / 180f * Math.PI));
				float dotY = centerY + tmp;

				paint.setColor(colors[i]);
				canvas.drawCircle(dotX, dotY, DensityUtils.dp2px(getContext(), 3), paint);

				// 画引导线
				paint.setStrokeWidth(1);
				// The leader runs from the dot to 20 dp beyond the edge, then horizontally to the
				// view edge. Angles strictly between 90 and 270 point left, so those leaders go to
				// x = 0.
				tmp = (float) (this.radius + (this.radius + DensityUtils.dp2px(getContext(), 20))
						* Math.cos(angle / 180f * Math.PI));
				float lineX = centerX + tmp;
				tmp = (float) (this.radius + (this.radius + DensityUtils.dp2px(getContext(), 20))
						* Math.sin(angle / 180f * Math.PI));
				float lineY = centerY + tmp;
				canvas.drawLine(dotX, dotY, lineX, lineY, paint);
				if (angle > 90 && angle < 270) {
					canvas.drawLine(lineX, lineY, 0, lineY, paint);
				} else {
					canvas.drawLine(lineX, lineY, viewWidth, lineY, paint);
				}

				// 绘制文字
				if (angle > 90 && angle < 270) {
					// On the left, text starts at x = 0, with the label 8 px above the line and
					// the value one value size plus 6 dp below it.
					paint.setColor(labelColor);
					paint.setTextSize(labelSize);
					canvas.drawText(p.label(), 0, lineY - 8, paint);

					paint.setColor(valueColor);
					paint.setTextSize(valueSize);
					canvas.drawText(p.valueText(), 0, lineY + valueSize + DensityUtils.dp2px(getContext(), 6), paint);
				} else {
					// On the right, text is right-aligned using the estimated width from
					// measureText.
					paint.setColor(labelColor);
					paint.setTextSize(labelSize);
					canvas.drawText(p.label(), viewWidth
							- measureText(p.label()) * labelSize
                            - labelSize / 8f, lineY - 8, paint);

					paint.setColor(valueColor);
					paint.setTextSize(valueSize);
					canvas.drawText(p.valueText(), viewWidth
                            - measureText(p.valueText()) * valueSize - 4,
                            lineY + valueSize + DensityUtils.dp2px(getContext(), 6),
                            paint);
				}

				// A failure here, such as a resource that is not a BitmapDrawable, is caught and
				// logged, and the slice is drawn without an icon.
				try {
					// 获取extra图标
					BitmapDrawable icon = (BitmapDrawable) getContext()
                            .getResources().getDrawable(p.iconRes());
					Bitmap extra = icon.getBitmap();
					int extraWidth = extra.getWidth();
					int extraHeight = extra.getHeight();

					// 绘制extraImage
					float extraRadius = radius - holeRadius / 2f;
					// The icon goes on the mid-ring radius, and is drawn only when sweep/180 times
					// that radius exceeds the bitmap's larger side. Example: 90 degrees at radius
					// 100 px gives 50, so a 48 px icon is drawn.
					float length = sweepAngles[i] / 180 * extraRadius;
					if (length > Math.max(extraWidth, extraHeight)) {
						tmp = (float) (this.radius + extraRadius
                                * Math.cos(angle / 180f * Math.PI)) + centerX;
						dotX = tmp;
						tmp = (float) (this.radius + Math.sin(angle / 180f
                                * Math.PI)
								* extraRadius) + centerY;
						dotY = tmp;
						canvas.drawBitmap(extra, dotX - extraWidth / 2, dotY
								- extraHeight / 2, paint);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		// Drawn last so it covers the inner part of every slice, or of the grey disc.
		paint.setColor(Color.WHITE);
		canvas.drawArc(innerBounds, 0, 360, true, paint); // 内圆圈
	}

	/**
	 * Same estimate as in the line chart: characters in 0x00–0xff count half and others count one,
	 * in multiples of the text size.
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

	public void show() {
		visible = true;
		// Rebuilds the rectangles from the current radius and the corner from the last measure.
		updateBounds();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        if (!rotatable) {
            return super.onTouchEvent(event);
        }

		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				rotateBy(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
				break;

			default:
				break;
		}
		// Claiming every action keeps the move events coming for the rest of the drag.
		return true;
	}

	private void rotateBy(float deltaX, float deltaY) {
		// Rotation always increases startAngle, whatever the drag direction. Example: dx 9 and dy
		// -7 give sqrt(16) = 4 degrees.
		float parameter = (float) Math.sqrt(Math.abs(deltaX) + Math.abs(deltaY));
		startAngle += Math.abs(parameter);
		// Before any setData there are no angles to recompute.
		if (sweepAngles != null) {
			computeAngles();
		}
		// Makes the chart visible even if show() was never called.
		show();
	}
}
