package com.ixmerex.fjiukuaijiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerex.fjiukuaijiu.widget.ViewCompat;

/**
 * A vertical container of a pull header, the refreshable view made by the subclass and a pull
 * footer. Negative padding keeps the header and footer just outside the visible area; a pull
 * scrolls this container so that one of them comes into view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	static final int RESET = 0, PULLING = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;
	// Texts per state, for the header and for the footer.
	private static final String[] START_TEXTS = { "下拉刷新", "下拉刷新", "松开刷新", "正在载入…" };
	private static final String[] END_TEXTS = { "上拉加载更多", "上拉加载更多", "松开加载更多", "正在载入…" };
	// The content follows the finger at half its speed.
	private static final float FRICTION = 2f;
	private static final int SCROLL_DURATION = 200;

	public T mRefreshableView;
	private final TextView header, footer;
	final int loadingSize;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private int state = RESET;
	private boolean dragging, pullingStart;
	private float initX, initY;
	private Runnable scroller;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setVerticalScrollBarEnabled(false);
		loadingSize = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = newLabel(context, START_TEXTS[RESET]);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
		mRefreshableView = createRefreshableView(context, attrs);
		// The XML's visibility was given to the inner view as well; only this container hides.
		mRefreshableView.setVisibility(VISIBLE);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		footer = newLabel(context, END_TEXTS[RESET]);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
		setPadding(0, -loadingSize, 0, -loadingSize);
	}

	/** Builds the refreshable view from the XML's attributes, under an id of its own. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	abstract boolean isReadyForPullStart();

	abstract boolean isReadyForPullEnd();

	static TextView newLabel(Context context, String text) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(0xFF666666);
		label.setText(text);
		return label;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** Ends a running refresh: the header or footer goes back out of view. */
	public void onRefreshComplete() {
		if (state == REFRESHING) {
			setState(RESET);
			hideRefreshing();
		}
	}

	/** Keeps the header (or footer) in view while the refresh runs. */
	void showRefreshing(boolean start) {
		smoothScrollTo(start ? -loadingSize : loadingSize);
	}

	void hideRefreshing() {
		smoothScrollTo(0);
	}

	private void setState(int state) {
		this.state = state;
		(pullingStart ? header : footer).setText((pullingStart ? START_TEXTS : END_TEXTS)[state]);
	}

	/** Starts a drag once the finger has moved far enough vertically towards an edge the view shows. */
	private boolean startDrag(MotionEvent ev) {
		float dy = ev.getY() - initY;
		if (state != REFRESHING && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - initX)) {
			if (dy > 0 && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
				pullingStart = true;
				dragging = true;
			} else if (dy < 0 && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
				pullingStart = false;
				dragging = true;
			}
			if (dragging) {
				initY = ev.getY();
				scroller = null;
			}
		}
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			initX = ev.getX();
			initY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				startDrag(ev);
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			onInterceptTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging || startDrag(ev)) {
				float pulled = -(ev.getY() - initY) / FRICTION;
				int value = Math.round(pullingStart ? Math.min(0, pulled) : Math.max(0, pulled));
				scrollTo(0, value);
				setState(Math.abs(value) >= loadingSize ? RELEASE_TO_REFRESH : PULLING);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				onRelease();
			}
			return true;
		}
		return false;
	}

	/** Past the header's (or footer's) height a release refreshes; short of it the pull is dropped. */
	private void onRelease() {
		if (state != RELEASE_TO_REFRESH) {
			setState(RESET);
			smoothScrollTo(0);
			return;
		}
		setState(REFRESHING);
		showRefreshing(pullingStart);
		if (listener != null) {
			if (pullingStart) {
				listener.onPullDownToRefresh(this);
			} else {
				listener.onPullUpToRefresh(this);
			}
		}
	}

	void smoothScrollTo(int target) {
		scroller = new SmoothScrollRunnable(getScrollY(), target);
		ViewCompat.postOnAnimationCompat(this, scroller);
	}

	/** Steps the scroll towards its target once per frame; a newer scroll or a drag replaces it. */
	final class SmoothScrollRunnable implements Runnable {
		private final int from, to;
		private final long start = AnimationUtils.currentAnimationTimeMillis();

		SmoothScrollRunnable(int from, int to) {
			this.from = from;
			this.to = to;
		}

		@Override
		public void run() {
			if (scroller != this) {
				return;
			}
			float done = Math.min(1f, (AnimationUtils.currentAnimationTimeMillis() - start) / (float) SCROLL_DURATION);
			scrollTo(0, Math.round(from + (to - from) * done));
			if (done < 1f) {
				ViewCompat.postOnAnimationCompat(PullToRefreshBase.this, this);
			}
		}
	}
}
