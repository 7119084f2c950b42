/*
 * Turns RecyclerView touches into item and child-view click and long-click callbacks without
 * consuming any touch itself. Each event goes to a gesture detector. Its inner listener records
 * the row under the finger on down. On a tap or long press it looks up that row's holder, skips
 * rows of the excluded view types, checks the registered child ids for a hit and calls the
 * matching abstract method. The pressed, longPressed and pressedView fields are shared between the
 * intercept method and the gesture callbacks.
 */
package com.iflytek.elpmobile.paper.widget.recyclerView.c;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.elpmobile.paper.widget.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseViewHolder;

import java.util.Set;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    public static String TAG = "SimpleClickListener";

    /**
     * Gesture state: pressed is set on down, and longPressed is set once the press is shown or a
     * long press fires. pressedView is the row under the finger, or null if there was none.
     */
    private boolean pressed = false;
    private boolean longPressed = false;
    private View pressedView = null;


    /**
     * Read from the RecyclerView when it is bound; it supplies view types and the header count
     * subtracted from reported positions.
     */
    protected BaseRecyclerAdapter adapter;

    private RecyclerView recyclerView;

    private GestureDetectorCompat gestureDetector;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {

        // The first RecyclerView to send events binds the listener, and so does any later
        // different one. The adapter and detector are then rebuilt so the gesture callbacks look
        // up holders in that list.
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
            adapter = (BaseRecyclerAdapter) this.recyclerView.getAdapter();
            gestureDetector = new GestureDetectorCompat(this.recyclerView.getContext(), new GestureListener(this.recyclerView));
        } else if (this.recyclerView != recyclerView) {
            this.recyclerView = recyclerView;
            adapter = (BaseRecyclerAdapter) this.recyclerView.getAdapter();
            gestureDetector = new GestureDetectorCompat(this.recyclerView.getContext(), new GestureListener(this.recyclerView));
        }

        // The detector drives the GestureListener callbacks; it returns true when a callback such
        // as onSingleTapUp reported the event handled.
        boolean handled = gestureDetector.onTouchEvent(e);


        // On a finger-up the detector did not handle, a press that reached the shown or long state
        // loses its highlight, except on rows of the excluded view types, and both flags are
        // cleared.
        if (!handled) {
            if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                if (longPressed) {
                    if (pressedView != null) {

                        BaseViewHolder vh = (BaseViewHolder) recyclerView.getChildViewHolder(pressedView);
                        if (vh == null || !isSpecialViewType(vh.getItemViewType())) {
                            pressedView.setPressed(false);
                        }
                    }
                    longPressed = false;
                    pressed = false;
                }
            }
        }

        // Returns false, so the RecyclerView and its children still receive every event and this
        // listener only observes.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    private void onPressStart(MotionEvent e, View pressedView) {

    }


    /**
     * Compares raw screen coordinates with the view's on-screen bounds, edges included. For a
     * 50x40 view at (100, 200), a touch at raw (150, 240) is inside. Null or hidden views never
     * count.
     */
    public boolean isTouchInside(View view, MotionEvent event) {
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return (event.getRawX() >= x && event.getRawX() <= x + view.getWidth()
                && event.getRawY() >= y && event.getRawY() <= y + view.getHeight());
    }


    /**
     * Tests the view type at an adapter position against the excluded types and fetches the
     * adapter lazily; with no RecyclerView bound yet it returns false.
     */
    private boolean isSpecialPosition(int position) {
        if (adapter == null) {
            if (recyclerView == null) {
                return false;
            } else {
                adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
            }
        }
        int itemViewType = adapter.getItemViewType(position);
        // view types of items that are not data rows and take no clicks
        return (itemViewType == 1365
                || itemViewType == 273
                || itemViewType == 819
                || itemViewType == 546);
    }

    /**
     * Same type test as isSpecialPosition, for a type already read from a holder.
     */
    private boolean isSpecialViewType(int viewType) {
        return (viewType == 1365
                || viewType == 273
                || viewType == 819
                || viewType == 546);
    }

    public abstract void onItemClick(BaseRecyclerAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseRecyclerAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseRecyclerAdapter adapter, View view, int position);

    /**
     * Receives the detector's callbacks for one RecyclerView and turns them into the outer class's
     * abstract click methods.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private RecyclerView recyclerView;

        GestureListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            pressed = true;
            // Uses the RecyclerView's own coordinates, which findChildViewUnder expects; the
            // result is null when the touch lands between rows.
            pressedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            super.onDown(e);
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            // Marks a press held long enough for the detector to show it, so the finger-up
            // handling in onInterceptTouchEvent clears its highlight.
            if (pressed && pressedView != null) {
                longPressed = true;
            }
            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (pressed && pressedView != null) {

                // Taps that arrive while the list is scrolling or settling are dropped and
                // reported as unhandled.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    return false;
                }

                final View pressedView = SimpleClickListener.this.pressedView;
                BaseViewHolder vh = (BaseViewHolder) recyclerView.getChildViewHolder(pressedView);

                // Rows of the excluded view types give no click, and the tap is reported as
                // unhandled.
                if (isSpecialPosition(vh.getLayoutPosition())) {
                    return false;
                }

                Set<Integer> childClickIds = vh.getChildClickViewIds();
                Set<Integer> childLongClickIds = vh.getNestViewIds();
                // When child ids are registered, the first enabled child whose on-screen bounds
                // hold the tap wins. Children that miss are un-pressed as the loop goes on.
                if (childClickIds != null && childClickIds.size() > 0) {
                    for (int id : childClickIds) {
                        View child = pressedView.findViewById(id);
                        if (child != null) {
                            if (isTouchInside(child, e) && child.isEnabled()) {
                                // A child id that is also in the holder's nest view ids gives no
                                // click at all and leaves the tap unhandled.
                                if (childLongClickIds != null && childLongClickIds.contains(id)) {
                                    return false;
                                }
                                onPressStart(e, child);
                                child.setPressed(true);
                                // Positions are reported without headers: with two headers, a
                                // child tapped in the row at layout position 5 is reported as
                                // position 3.
                                onItemChildClick(adapter, child, vh.getLayoutPosition() - adapter.getHeaderLayoutCount());
                                resetPressed(child);
                                return true;
                            }
                            child.setPressed(false);
                        }
                    }

                    // No child was hit, so the whole row is highlighted, its registered children
                    // are un-pressed and the row click fires.
                    onPressStart(e, pressedView);
                    SimpleClickListener.this.pressedView.setPressed(true);
                    for (int id : childClickIds) {
                        View child = pressedView.findViewById(id);
                        if (child != null) {
                            child.setPressed(false);
                        }
                    }
                    onItemClick(adapter, pressedView, vh.getLayoutPosition() - adapter.getHeaderLayoutCount());
                    resetPressed(pressedView);
                } else {
                    // With no child ids registered, every tap on the row is a row click.
                    onPressStart(e, pressedView);
                    SimpleClickListener.this.pressedView.setPressed(true);
                    if (childClickIds != null && childClickIds.size() > 0) {
                        for (int id : childClickIds) {
                            View child = pressedView.findViewById(id);
                            if (child != null) {
                                child.setPressed(false);
                            }
                        }
                    }
                    onItemClick(adapter, pressedView, vh.getLayoutPosition() - adapter.getHeaderLayoutCount());
                    resetPressed(pressedView);
                }
            }
            // Also returned when no row was under the finger, so such a tap still counts as
            // handled.
            return true;
        }

        /**
         * Clears the highlight 50 ms later so the pressed state is briefly visible. The pressed
         * row is forgotten at once, so the next gesture starts fresh.
         */
        private void resetPressed(final View view) {
            if (view != null) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.setPressed(false);
                        }
                    }
                }, 50);
            }
            pressed = false;
            pressedView = null;
        }

        /**
         * Runs once the finger is held past the long-press timeout. It picks a child long click or
         * a row long click and sets longPressed, so the finger-up handling in
         * onInterceptTouchEvent resets the press afterwards.
         */
        @Override
        public void onLongPress(MotionEvent e) {


            //click disabled when scrolling

            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }

            if (!pressed || pressedView == null) {
                return;
            }

            // Feedback comes before the view-type check, so rows of the excluded types also get
            // it.
            pressedView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            BaseViewHolder vh = (BaseViewHolder) recyclerView.getChildViewHolder(pressedView);

            if (isSpecialPosition(vh.getLayoutPosition())) {
                return;
            }

            Set<Integer> childIds = vh.getChildLongClickViewIds();
            Set<Integer> clickChildIds = vh.getNestViewIds();

            boolean isChildClick = false;

            if (childIds != null && childIds.size() > 0) {


                for (int id : childIds) {
                    View child = pressedView.findViewById(id);

                    // isTouchInside returns false for a child missing from this row, so child is
                    // non-null whenever isEnabled is reached.
                    if (isTouchInside(child, e)) {


                        if (child.isEnabled()) {

                            // A long-click child that is also listed in the nest view ids cancels
                            // the whole long press with no callback.
                            if (clickChildIds != null && clickChildIds.contains(id)) {
                                return;
                            }

                            onPressStart(e, child);
                            onItemChildLongClick(adapter, child, vh.getLayoutPosition() - adapter.getHeaderLayoutCount());
                            child.setPressed(true);
                            isChildClick = true;
                            longPressed = true;
                            break;
                        }
                    }
                }
            }

            // No child took the long press, so the row gets it: the row is highlighted and its
            // long-click children are un-pressed.
            if (!isChildClick) {
                onItemLongClick(adapter, pressedView, vh.getLayoutPosition() - adapter.getHeaderLayoutCount());
                onPressStart(e, pressedView);
                pressedView.setPressed(true);
                if (childIds != null) {
                    for (int id : childIds) {
                        pressedView.findViewById(id).setPressed(false);
                    }
                }
                longPressed = true;
            }
        }

    }


}
