/*
 * Handles one touch gesture at a time in onTouchEvent. ACTION_DOWN records where the finger went
 * down and which group row is under it. ACTION_MOVE turns into a swipe once horizontal travel
 * passes the touch slop and outweighs vertical travel, and UP or CANCEL hands the row to
 * finishSwipe. finishSwipe animates the row out or back, and after a dismissal it asks the
 * DismissCallback to remove the group and passes any returned Undoable to the undo popup. The
 * popup, pendingUndo and hideScheduled are shared by the touch handler, the hideUndo runnable and
 * the undo button. Until enableSwipeToDismiss is called and a callback is set, every event goes
 * straight to the list.
 */
package com.lantalio.android.pizzahut.utility.custom_views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mcr.pizzahutpak.R;

/**
 * An ExpandableListView whose group rows can be swiped away. The swiped row (or its part with the
 * swiping layout id) follows the finger; let go past a third of its width it slides out and the
 * DismissCallback removes the group. The Undoable it returns is offered in an undo popup, which
 * hides, making the removal final, the hide delay (ms) after the list is next touched.
 */
public class EnhancedExpandableListView extends ExpandableListView implements View.OnClickListener {
    private DismissCallback dismissCallback;
    private int swipingLayout;
    private UndoStyle undoStyle;
    /**
     * Milliseconds, read only when the hide is posted, so a change affects the next scheduling
     * only.
     */
    private int undoHideDelay = 5000;
    private boolean swipeEnabled;
    private SwipeDirection swipeDirection = SwipeDirection.BOTH;

    /**
     * The platform's scaled distance in pixels that a finger must move before the movement counts
     * as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * A flat list position, not a group index; it is converted to a group index only when the
     * removal is requested.
     */
    private int downPosition;
    private View swipeView;
    private boolean swiping;

    private PopupWindow undoPopup;
    private Undoable pendingUndo;
    /**
     * Ensures that only the first touch after the popup appears posts the hide, so later touches
     * do not push it back.
     */
    private boolean hideScheduled;
    private final Runnable hideUndo = new Runnable() {
        public void run() {
            hideUndoPopup();
        }
    };

    public EnhancedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setSwipingLayout(int swipingLayoutId) {
        this.swipingLayout = swipingLayoutId;
    }

    public void setUndoStyle(UndoStyle undoStyle) {
        this.undoStyle = undoStyle;
    }

    public void setUndoHideDelay(int hideDelay) {
        this.undoHideDelay = hideDelay;
    }

    public void enableSwipeToDismiss() {
        swipeEnabled = true;
    }

    public void setSwipeDirection(SwipeDirection direction) {
        this.swipeDirection = direction;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || dismissCallback == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With the default 5000 ms, a touch at 0 ms hides the popup at 5000 ms even if the
                // list is touched again at 3000 ms.
                if (undoPopup != null && undoPopup.isShowing() && !hideScheduled) {
                    hideScheduled = true;
                    postDelayed(hideUndo, undoHideDelay);
                }
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                swipeView = null;
                downPosition = pointToPosition((int) downX, (int) downY);
                // Only group rows are swiped; children, headers and footers are not.
                if (downPosition != INVALID_POSITION && getPackedPositionType(
                        getExpandableListPosition(downPosition)) == PACKED_POSITION_TYPE_GROUP) {
                    // getChildAt counts only visible children, so the first visible position is
                    // subtracted; position 12 with first visible 10 gives child 2.
                    swipeView = getChildAt(downPosition - getFirstVisiblePosition());
                    // A swipingLayout of 0, or an id not found in this row, makes the whole row
                    // move.
                    View part = swipingLayout != 0 ? swipeView.findViewById(swipingLayout) : null;
                    if (part != null) {
                        swipeView = part;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (swipeView == null) {
                    break;
                }
                float dx = ev.getX() - downX;
                // In right-to-left layouts the end side is on the left, so endSign flips dx. With
                // END only, movement toward the start is clamped to 0; in left-to-right, a dx of
                // -40 becomes 0, so no swipe starts.
                int endSign = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? -1 : 1;
                if (swipeDirection == SwipeDirection.END && dx * endSign < 0) {
                    dx = 0;
                }
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // Stops parent views from taking over the gesture once it is a swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // The list's own press and scroll handling is called off.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    swipeView.setTranslationX(dx);
                    // Fades in proportion to distance: dragging half the width gives alpha 0.5,
                    // and a full width or more gives 0.
                    swipeView.setAlpha(1 - Math.min(1f, Math.abs(dx) / swipeView.getWidth()));
                    // Consuming the event keeps the list from scrolling while the row moves.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    // Only an UP past a third of the width dismisses, using integer division; with
                    // a width of 900, a translation of 301 dismisses and 300 slides back. A CANCEL
                    // always slides back.
                    finishSwipe(swipeView, downPosition, ev.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(swipeView.getTranslationX()) > swipeView.getWidth() / 3);
                    swiping = false;
                    swipeView = null;
                    return true;
                }
                // A touch that never became a swipe goes to the list as usual, so taps and scrolls
                // still work.
                swipeView = null;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Slides the row out and removes its group, or slides it back.
     */
    private void finishSwipe(final View view, final int position, final boolean dismiss) {
        // signum keeps the side the row was heading to; a translation of -250 with a width of 900
        // ends at -900.
        float target = dismiss ? Math.signum(view.getTranslationX()) * view.getWidth() : 0;
        view.animate().translationX(target).alpha(dismiss ? 0 : 1)
                .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                .withEndAction(new Runnable() {
                    public void run() {
                        if (dismiss) {
                            Undoable undoable = dismissCallback.createRemoveAction(EnhancedExpandableListView.this,
                                    getPackedPositionGroup(getExpandableListPosition(position)));
                            // The row view is used again for other rows, or comes back when
                            // nothing was removed.
                            view.setTranslationX(0);
                            view.setAlpha(1);
                            // Without an UndoStyle no popup appears and the removal is final at
                            // once.
                            if (undoable != null && undoStyle != null) {
                                showUndoPopup(undoable);
                            }
                        }
                    }
                });
    }

    /**
     * SINGLE_POPUP: the popup offers the latest removal only; an older one becomes final.
     */
    private void showUndoPopup(Undoable undoable) {
        // A new removal replaces the pending one, which then can no longer be undone. Any posted
        // hide is cancelled, so the new removal gets the full delay after the next touch.
        pendingUndo = undoable;
        removeCallbacks(hideUndo);
        hideScheduled = false;
        // Built once on first use and reused for later removals.
        if (undoPopup == null) {
            LinearLayout bar = new LinearLayout(getContext());
            bar.setGravity(Gravity.CENTER_VERTICAL);
            // ARGB colour: a mostly opaque dark grey.
            bar.setBackgroundColor(0xE0333333);
            TextView text = new TextView(getContext());
            text.setText(R.string.text_item_removed);
            text.setTextColor(Color.WHITE);
            Button undoButton = new Button(getContext());
            undoButton.setText(R.string.button_undo);
            undoButton.setOnClickListener(this);
            bar.addView(text);
            bar.addView(undoButton);
            undoPopup = new PopupWindow(bar, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        if (!undoPopup.isShowing()) {
            // Offset from the bottom by a tenth of the list height; a height of 1200 px gives 120
            // px.
            undoPopup.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, getHeight() / 10);
        }
    }

    private void hideUndoPopup() {
        removeCallbacks(hideUndo);
        hideScheduled = false;
        // Clearing pendingUndo is what makes the last removal final.
        pendingUndo = null;
        if (undoPopup != null) {
            undoPopup.dismiss();
        }
    }

    /**
     * The undo button: takes back the pending removal.
     */
    @Override
    public void onClick(View v) {
        // The undoable is read first, because hideUndoPopup clears pendingUndo.
        Undoable undoable = pendingUndo;
        hideUndoPopup();
        if (undoable != null) {
            undoable.undo();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the popup from outliving the list and stops the posted hide from running after
        // detachment.
        hideUndoPopup();
        super.onDetachedFromWindow();
    }
}
