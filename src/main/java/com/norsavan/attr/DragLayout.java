/*
 * Lets the user drag the last child (the content) right over the first child (the menu), by up to
 * 60% of this view's width. ViewDragHelper receives the intercepted and own touch events; its
 * callback clamps the content's left edge and stores it in mainLeft, and dispatchDrag turns that
 * into a Status and listener calls. On release, and in open() and close(), the content settles
 * through smoothSlideViewTo, and computeScroll advances the motion frame by frame. onLayout puts
 * the content back at mainLeft after every layout pass. The children are known after
 * onFinishInflate and range after onSizeChanged; until then open() and close() jump to the target
 * through moveTo.
 */
package com.norsavan.attr;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Side drawer of the home screens: the first child is the menu, the second the main content.
 * Dragging the content to the right (or open()) uncovers the menu; the listener follows the
 * progress from 0 (closed) to 1 (open).
 */
public class DragLayout extends FrameLayout {

	public enum Status {
		Drag, Open, Close
	}

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}

	private final ViewDragHelper dragHelper;
	private DragListener dragListener;
	private Status status = Status.Close;
	private View menuView;
	private View mainView;
	/**
	 * Slide distance in pixels; it stays 0 until the first size change, which is why dispatchDrag
	 * guards the division.
	 */
	private int range;
	/**
	 * Current left edge of the content; Status and the drag percent are both derived from it.
	 */
	private int mainLeft;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				// Only the content can be grabbed, so the menu never moves.
				return child == mainView;
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				// While this is 0, before the first size change, the helper does not treat
				// horizontal motion as a drag.
				return range;
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				// Keeps the content between closed and fully open: with range 600, left -20 gives
				// 0 and left 700 gives 600.
				return Math.max(0, Math.min(left, range));
			}

			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
				// Called both for finger drags and for each settling step from continueSettling,
				// so the listener sees every position.
				mainLeft = left;
				dispatchDrag();
			}

			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				// A fling to the right opens and a fling to the left closes; with no velocity the
				// halfway point decides: with range 600, 301 opens and 300 closes, because the
				// test is strict.
				if (xvel > 0 || (xvel == 0 && mainLeft > range / 2)) {
					open();
				} else {
					close();
				}
			}
		});
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public Status getStatus() {
		return status;
	}

	public void open() {
		// smoothSlideViewTo returns true when there is motion left to animate, and computeScroll
		// carries it out; otherwise moveTo sets the position directly and still notifies the
		// listener.
		if (mainView != null && dragHelper.smoothSlideViewTo(mainView, range, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		} else {
			moveTo(range);
		}
	}

	public void close() {
		if (mainView != null && dragHelper.smoothSlideViewTo(mainView, 0, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		} else {
			moveTo(0);
		}
	}

	private void moveTo(int left) {
		mainLeft = left;
		// The new position reaches the screen through onLayout, which places the content at
		// mainLeft.
		requestLayout();
		dispatchDrag();
	}

	private void dispatchDrag() {
		// For example, mainLeft 150 with range 600 gives 0.25.
		float percent = range == 0 ? 0 : mainLeft / (float) range;
		Status last = status;
		// Status is Open only at exactly range and Close only at exactly 0; every position between
		// is Drag.
		status = mainLeft == 0 ? Status.Close : mainLeft == range ? Status.Open : Status.Drag;
		if (dragListener == null) {
			return;
		}
		// onDrag fires on every call, but onOpen and onClose fire only when the status changes;
		// status is updated even without a listener.
		dragListener.onDrag(percent);
		if (last != status) {
			if (status == Status.Close) {
				dragListener.onClose();
			} else if (status == Status.Open) {
				dragListener.onOpen();
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		menuView = getChildAt(0);
		// The last child is the content, so with a single child the menu and the content are the
		// same view.
		mainView = getChildAt(getChildCount() - 1);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For example, a width of 1080 gives a range of 648.
		range = (int) (w * 0.6f);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// FrameLayout's layout puts the content back at its own position, so without this step any
		// layout pass would visually close an open drawer.
		if (mainView != null && mainLeft != 0) {
			mainView.layout(mainLeft, 0, mainLeft + mainView.getMeasuredWidth(), mainView.getMeasuredHeight());
		}
	}

	@Override
	public void computeScroll() {
		// Each step moves the content and calls onViewPositionChanged; another frame is requested
		// until the motion finishes.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming here, so the helper sees every move
		// event.
		return true;
	}
}
