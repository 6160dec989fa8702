package com.ixmerex.fjiukuaijiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The banner's dots: one per page, centred in a row, the current page's dot marked in white.
 */
public class PageIndicatorView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius, spacing;
	private int totalPage, currentPage;

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		spacing = 12 * density;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
		requestLayout();
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize((int) (totalPage * spacing) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize((int) (4 * radius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = (getWidth() - (totalPage - 1) * spacing) / 2, y = getHeight() / 2f;
		for (int i = 0; i < totalPage; i++) {
			paint.setColor(i == currentPage ? 0xFFFFFFFF : 0xFF999999);
			canvas.drawCircle(x + i * spacing, y, radius, paint);
		}
	}
}
