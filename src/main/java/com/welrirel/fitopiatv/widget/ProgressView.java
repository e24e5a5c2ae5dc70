/*
 * Draws a ring gauge: a full background circle plus a coloured arc that starts at the top and
 * sweeps clockwise in proportion to progress out of max. onMeasure stores the measured size, and
 * onDraw fits a square inside the padding and derives both radii from it. setProgress and
 * setRoundWidth store their values and call invalidate to redraw. Colours and padding are captured
 * once during construction.
 */
package com.welrirel.fitopiatv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * widget 画环形图
 */
public class ProgressView extends View {

	//定义圆形宽度
	private float roundWidth = 25;
	/**
	 * Stroke width of the progress arc; it is set together with roundWidth in setRoundWidth.
	 */
	private float roundProgressWidth = 12;
	//定义圆形的颜色
	private int roundColor;
	private int roundProgressColor;
	//定义最大值和进度
	private int max = 100;
	private int progress;
	// 宽度和高度
	private int width;
	private int height;
	//  获取 padding
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	private Paint paint;

	public ProgressView(Context context) {
		super(context);
		init();
	}
	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setRoundWidth(float roundWidth, float roundProgressWidth) {
		this.roundWidth = roundWidth;
		this.roundProgressWidth = roundProgressWidth;
		invalidate();
	}


	/**
	 * Padding is read only here, so onDraw uses the values present at construction.
	 */
	private void init() {
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();
		paddingTop = getPaddingTop();
		paddingBottom = getPaddingBottom();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		roundColor = Color.parseColor("#e5ffffff");
		roundProgressColor = Color.parseColor("#e5ff6600");
	}

	/**
	 * Keeps the measured size for onDraw, which runs after measurement.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
	}

	private int circleWidth;
	private int circleHeight;
	private int diameter;
	private Path path;
	private int progressRadius;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);


		circleWidth = width - paddingLeft - paddingRight;
		circleHeight = height - paddingTop - paddingBottom;
		
		// Side of the largest square inside the padding; with a 200×150 view and no padding this
		// is 150.
		diameter = Math.min(circleWidth, circleHeight);

		int centre = diameter / 2;
		// Insets the radius by half the stroke so the ring stays inside the square: 75 - 25/2 =
		// 62.5, truncated to 62.
		int radius = (int) (centre - roundWidth/2);


		//画圆
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(paddingLeft + centre, paddingTop + centre, radius, paint);

		Log.e("log", centre+"");
		path = new Path();

		RectF rectF = new RectF(paddingLeft + centre - radius, paddingTop + centre - radius, paddingLeft + centre
				+ radius, paddingTop + centre + radius);//用于定义的圆弧的形状和大小的界限

		path.addArc(rectF, -90, 180.0f);

		paint.setStrokeWidth(0);
		paint.setColor(Color.WHITE);
		// With the default widths, 62 + (25 - 12)/8 = 63.625, truncated to 63.
		progressRadius = (int) (radius + (roundWidth-roundProgressWidth)/8);
		
		paint.setStrokeWidth(roundProgressWidth);
		paint.setColor(roundProgressColor);
		
		RectF oval = new RectF(paddingLeft + centre - progressRadius, paddingTop + centre - progressRadius, paddingLeft + centre
				+ progressRadius, paddingTop + centre + progressRadius);

		paint.setStyle(Paint.Style.STROKE);

		// Integer division: progress 25 gives 25*360/100 = 90 degrees, a quarter ring from the
		// top.
		canvas.drawArc(oval, -90, progress * 360 / max, false, paint); // 根据进度画圆弧    

		
		
	}

	/**
	 * 设置圆环进度
	 * 
	 * @param progress
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

}
