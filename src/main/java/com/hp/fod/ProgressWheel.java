/*
 * Draws a circular progress indicator: a full rim circle, a bar arc over it and centered text
 * lines. The arc either sweeps progressAngle degrees clockwise from twelve o'clock or, when
 * isSpinning is set, is a fixed barLength segment that starts at progressAngle. onMeasure keeps
 * the view square, and onSizeChanged rebuilds the rectangles and paints before drawing. setAngle
 * and setProgress change the angle and then send message 0 to handler.
 */
package com.hp.fod;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {

	/**
	 * Last size passed to onSizeChanged; computeDimensions centers a square of the smaller side
	 * inside it.
	 */
	private int viewHeight = 0;
	private int viewWidth = 0;

	private int wheelRadius = 100;

	private int circleRadius = 80;
	private int barLength = 60;

	private int barWidth = 20;
	private int rimWidth = 20;
	private int textSize = 20;
	private float borderWidth = 0;
	/**
	 * Starting values only: the getPadding overrides return these fields, and computeDimensions
	 * adds to them.
	 */
	private int paddingTop = 5;
	private int paddingBottom = 5;
	private int paddingLeft = 5;
	private int paddingRight = 5;

	private int barColor = 0xAA000000;
	private int innerRimColor = 0xAA000000;
	private int circleColor = Color.TRANSPARENT;
	private int rimColor = 0xAADDDDDD;
	private int textColor = Color.BLACK;

	private Paint barPaint = new Paint();
	private Paint circlePaint = new Paint();
	private Paint rimPaint = new Paint();
	private Paint textPaint = new Paint();
	private Paint innerRimPaint = new Paint();

	private RectF outerRect = new RectF();
	private RectF barRect = new RectF();
	private RectF outerRimRect = new RectF();
	private RectF innerRimRect = new RectF();

	int spinSpeed = 2;// The drawing spin speed
	int delayMillis = 0;

	Handler handler = new ProgressWheelHandler(this);
	// Used to draw the spinner
	int progressAngle = 0;
	// Used to identify if the timer is active
	boolean isSpinning = false;

	// The text in the center of the progress wheel
	private String text = "";
	/**
	 * Filled only by setText; it starts empty, so no text is drawn until setText is called.
	 */
	private String[] textLines = {};

	/**
	 * Only the XML-inflation constructor exists; the attributes go to View, so this wheel's own
	 * fields keep their defaults.
	 */
	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	private void setupPaints() {
		int length = 15;

		// Thinner strokes on large and extra-large screens
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE
				&& (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			length = 25;
		}

		barPaint.setColor(Color.parseColor("#17a656"));
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Style.STROKE);
		// Bar and rim share this stroke width and both draw on barRect, so the bar exactly covers
		// the rim where it is drawn.
		barPaint.setStrokeWidth(length);

		rimPaint.setColor(Color.parseColor("#9aa0a6"));
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Style.STROKE);
		rimPaint.setStrokeWidth(length);

		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Style.FILL);

		textPaint.setColor(textColor);
		textPaint.setStyle(Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);

		innerRimPaint.setColor(innerRimColor);
		innerRimPaint.setAntiAlias(true);
		innerRimPaint.setStyle(Style.STROKE);
		// borderWidth is 0, which Paint draws as a hairline stroke.
		innerRimPaint.setStrokeWidth(borderWidth);
	}

	private void computeDimensions() {

		// For a 300 by 400 view, actualWidth is 300, diffHeight 100 and diffWidth 0, so 50 is
		// added to top and bottom to center a 300 square. Because the getPadding methods return
		// these fields, the sums start from their current values, 5 at first, which gives a top of
		// 55 and a left of 5.
		int actualWidth = Math.min(viewWidth, viewHeight);
		int diffWidth = viewWidth - actualWidth;
		int diffHeight = viewHeight - actualWidth;

		paddingTop = getPaddingTop() + diffHeight / 2;
		paddingBottom = getPaddingBottom() + diffHeight / 2;
		paddingLeft = getPaddingLeft() + diffWidth / 2;
		paddingRight = getPaddingRight() + diffWidth / 2;

		int width = getWidth();
		int height = getHeight();

		outerRect = new RectF(paddingLeft, paddingTop, width - paddingRight,
				height - paddingBottom);

		// The bar's bounds sit barWidth inside the padded area; with width 300 and left and right
		// padding of 5, that spans 25 to 275 horizontally.
		barRect = new RectF(paddingLeft + barWidth, // Left
				paddingTop + barWidth, // Top
				width - paddingRight - barWidth, // Right
				height - paddingBottom - barWidth); // Bottom

		// innerRimRect and outerRimRect lie inside and outside barRect by half the rim width plus
		// half the border width, which is 10 pixels with the defaults.
		innerRimRect = new RectF(barRect.left + rimWidth / 2.0f + borderWidth
				/ 2.0f, barRect.top + rimWidth / 2.0f + borderWidth / 2.0f,
				barRect.right - rimWidth / 2.0f - borderWidth / 2.0f,
				barRect.bottom - rimWidth / 2.0f - borderWidth / 2.0f);

		outerRimRect = new RectF(barRect.left - rimWidth / 2.0f - borderWidth
				/ 2.0f, barRect.top - rimWidth / 2.0f - borderWidth / 2.0f,
				barRect.right + rimWidth / 2.0f + borderWidth / 2.0f,
				barRect.bottom + rimWidth / 2.0f + borderWidth / 2.0f);

		// Uses integer math: width 300, paddingRight 5 and barWidth 20 give wheelRadius 137 and
		// circleRadius 118.
		wheelRadius = (width - paddingRight - barWidth) / 2;
		circleRadius = wheelRadius - barWidth + 1;
		
	}
	public void setAngle(int value) {

		// Leaves spinning mode, so the arc is drawn as a sweep from the top. Values over 360
		// restart at 0 rather than wrapping: 361 gives 0, 360 stays a full circle, and negative
		// values are kept.
		isSpinning = false;
		progressAngle = value;
		if (progressAngle > 360) {
			progressAngle = 0;
		}
		handler.sendEmptyMessage(0);
	}

	public int getBarColor() {
		return barColor;
	}

	public int getBarLength() {
		return barLength;
	}

	public int getBarWidth() {
		return barWidth;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public int getCircleRadius() {
		return circleRadius;
	}

	public int getDelayMillis() {
		return delayMillis;
	}

	@Override
	public int getPaddingBottom() {
		return paddingBottom;
	}

	@Override
	public int getPaddingLeft() {
		return paddingLeft;
	}

	@Override
	public int getPaddingRight() {
		return paddingRight;
	}

	@Override
	public int getPaddingTop() {
		return paddingTop;
	}

	public int getRimColor() {
		return rimColor;
	}

	public Shader getRimShader() {
		return rimPaint.getShader();
	}

	public int getRimWidth() {
		return rimWidth;
	}

	public int getSpinSpeed() {
		return spinSpeed;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// draw the rim
		canvas.drawArc(barRect, 360, 360, false, rimPaint);

		// Draw the arc
		if (isSpinning) {
			// Angles start at three o'clock and grow clockwise, so subtracting 90 puts
			// progressAngle 0 at twelve o'clock; in the else branch, a progressAngle of 90 sweeps
			// a quarter circle from twelve to three.
			canvas.drawArc(barRect, progressAngle - 90, barLength, false,
					barPaint);
		} else {
			canvas.drawArc(barRect, -90, progressAngle, false, barPaint);
		}

		// Draw the text (attempts to center it horizontally and vertically)
		float textHeight = textPaint.descent() - textPaint.ascent();
		// Half the ascent-to-descent height minus the descent shifts the baseline so the glyph box
		// is centered vertically; every line uses this same baseline.
		float verticalTextOffset = (textHeight / 2) - textPaint.descent();

		for (String line : textLines) {
			float horizontalTextOffset = textPaint.measureText(line) / 2;
			canvas.drawText(line, this.getWidth() / 2 - horizontalTextOffset,
					this.getHeight() / 2 + verticalTextOffset, textPaint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int desiredWidth = getMeasuredWidth();
		int desiredHeight = getMeasuredHeight();

		// The padding getters return the fields, 5 each at first, so a measured 300 by 400 gives
		// sizes 290 and 390; the smaller 290 is used and the view reports 300 by 300.
		int widthSize = desiredWidth - getPaddingLeft() - getPaddingRight();
		int heightSize = desiredHeight - getPaddingTop() - getPaddingBottom();

		// Keep the wheel square, using the smaller side
		if (widthSize <= heightSize) {
			desiredWidth = widthSize;
			desiredHeight = widthSize;
		} else {
			desiredWidth = heightSize;
			desiredHeight = heightSize;
		}

		setMeasuredDimension(getPaddingLeft() + desiredWidth
				+ getPaddingRight(), desiredHeight + getPaddingTop()
				+ getPaddingBottom());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The rectangles and paints are rebuilt from the new size before invalidate asks for a
		// redraw.
		viewWidth = w;
		viewHeight = h;

		computeDimensions();
		setupPaints();
		invalidate();
	}

	/**
	 * Set the properties of the progress spinner
	 */

	public void setBarColor(int barColor) {
		this.barColor = barColor;

	}

	public void setBarLength(int barLength) {
		this.barLength = barLength;
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}

	public void setCircleRadius(int circleRadius) {
		this.circleRadius = circleRadius;
	}

	public void setDelayMillis(int delayMillis) {
		this.delayMillis = delayMillis;
	}

	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}

	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	public void setProgress(int i) {
		// Unlike setAngle, the value is stored with no range check.
		isSpinning = false;
		progressAngle = i;
		handler.sendEmptyMessage(0);
	}

	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
	}

	public void setRimShader(Shader shader) {
		this.rimPaint.setShader(shader);

	}

	public void setRimWidth(int rimWidth) {
		this.rimWidth = rimWidth;
	}

	/**
	 * Set the drawing spinning speed
	 */
	public void setSpinSpeed(int spinSpeed) {
		this.spinSpeed = spinSpeed;
	}

	public void setText(String text) {
		this.text = text;
		// Splitting on newlines gives one entry per line, and split drops trailing empty entries;
		// a null text throws a NullPointerException.
		this.textLines = this.text.split("\n");
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;

	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

}
