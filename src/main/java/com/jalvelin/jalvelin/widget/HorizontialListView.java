/*
 * Each onLayout computes dx = currentX - nextX. It then recycles children pushed past either edge,
 * fills the gaps from the adapter on the right and then the left, shifts every child by dx, and
 * records nextX as currentX. leftViewIndex and rightViewIndex bracket the adapter positions on
 * screen, displayOffset is the first child's left edge, and maxX is learned once the last item has
 * been added. While the Scroller is unfinished, layoutRunner is posted again after each layout.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.jalvelin.jalvelin.bean.NewsPhotos;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Horizontal list of a status's photos. Children are laid out left to right, scrolled and flung
 * sideways, and recycled when they leave the view. nextX is where the next layout scrolls to, and
 * currentX is where the last one left off.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

    /** Width shared by up to three photos, or taken by each photo when there are more. */
    float itemWidth = 0;
    /** Right margin after each photo. */
    float itemSpacing = 0;
    /**
     * Read and cleared by onLayout, which then rebuilds every child at the previous scroll
     * position.
     */
    boolean dataChanged = false;
    int nextX;
    /**
     * Adapter position just left of the first child, -1 when the first child is item 0;
     * fillListLeft adds items from here downwards.
     */
    int leftViewIndex = -1;
    ListAdapter adapter;
    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    AdapterView.OnItemLongClickListener onItemLongClickListener;

    /**
     * Adapter position just right of the last child, i.e. the next item fillListRight will add.
     */
    private int rightViewIndex = 0;
    private int currentX;
    /**
     * Stays at Integer.MAX_VALUE until fillListRight reaches the last item, so scrolling right is
     * not clamped before then.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child relative to the left padding; it goes negative as items scroll
     * off to the left.
     */
    private int displayOffset = 0;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Views dropped by removeNonVisibleItems, passed back to the adapter as convertView for the
     * next item added on either side.
     */
    private Queue<View> recycledViews = new LinkedList<View>();
    private ArrayList<NewsPhotos> photos;
    private DataSetObserver dataObserver = new HorizontalListDataObserver(this);
    private Runnable layoutRunner = new HorizontalListRunner(this);

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp in pixels, e.g. 12px at density 3.0.
        itemSpacing = 4 * getResources().getDisplayMetrics().density;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new HorizontalListGestureListener(this));
        initView();
    }

    /**
     * Resets only the scroll state; callers remove the children themselves.
     */
    private synchronized void initView() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
    }

    public ArrayList<NewsPhotos> getPhotoList() {
        return photos;
    }

    /** Shows the given photos from the start. */
    public void setPhotoList(ArrayList<NewsPhotos> photos) {
        this.photos = photos;
        // A new adapter each time means setAdapter's reset runs, returning to the first photo.
        setAdapter(new PhotoListAdapter(this, photos, getContext()));
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        // Photos are tapped, never selected.
        return null;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            // The old adapter stops notifying this view before the new one registers, so only the
            // current data triggers rebuilds.
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    /** Drops every child and scrolls back to the first photo. */
    synchronized void reset() {
        initView();
        // Children are dropped without being recycled; recycledViews keeps whatever it already
        // held.
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
        // Scrolls so the photo at position starts at the left edge.
        synchronized (this) {
            // Example: itemWidth 1044 and itemSpacing 12 with position 2 give nextX 2112; onLayout
            // then clamps it to the range 0 to maxX.
            nextX = (int) ((itemWidth + itemSpacing) * position);
        }
        requestLayout();
    }

    /**
     * The width is what the parent gives. Unless the height is fixed, it is one photo's side:
     * itemWidth split among up to three photos, or all of it when there are more.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Room left after the padding and three spacings. Example: width 1080, no padding and
        // spacing 12 give 1044; two photos then give side 522, and five photos give 1044.
        itemWidth = width - getPaddingLeft() - getPaddingRight() - 3 * itemSpacing;
        int count = adapter == null ? 0 : adapter.getCount();
        // A missing or empty adapter gives side 0, so the height is only the vertical padding.
        int side = count == 0 ? 0 : (int) (count <= 3 ? itemWidth / count : itemWidth);
        int height = side + getPaddingTop() + getPaddingBottom();
        // An exact height spec replaces the computed height, while an at-most spec only caps it.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }

        // After a data change the children are rebuilt where the list was scrolled to.
        if (dataChanged) {
            // currentX is saved before initView zeroes it, so the rebuilt list keeps its scroll
            // position.
            int oldX = currentX;
            initView();
            removeAllViewsInLayout();
            nextX = oldX;
            dataChanged = false;
        }

        if (scroller.computeScrollOffset()) {
            // While a fling runs, its current position overrides any other scroll target.
            nextX = scroller.getCurrX();
        }
        if (nextX <= 0) {
            // Clamping also stops the fling, so a fling that hits either end stops posting
            // layouts.
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }

        // Scrolling right makes nextX grow and dx negative, which moves children left. Example:
        // currentX 100 and nextX 160 give dx -60.
        int dx = currentX - nextX;
        // Removal runs before filling so that views just dropped can be reused as convertViews for
        // the items added next.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;

        // A running fling asks for the next layout.
        if (!scroller.isFinished()) {
            post(layoutRunner);
        }
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Children without layout params get WRAP_CONTENT, so their size comes from the
            // adapter's views.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // addViewInLayout adds without requesting another layout while one is running; viewPos -1
        // appends and 0 prepends.
        addViewInLayout(child, viewPos, params, true);
        // AT_MOST lets each child choose its own size, up to the list's full width and height.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    private void fillList(int dx) {
        int edge = 0;
        // New items go after the last child's right edge and before the first child's left edge,
        // with 0 used when there are no children.
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // Items are added while the running right edge, shifted by dx, is still inside the width.
        // Example: width 1080, last child ending at 900 and dx -300 give 600, so another item is
        // added.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, recycledViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();

            // The last photo fixes how far the list can scroll.
            if (rightViewIndex == adapter.getCount() - 1) {
                // maxX is the scroll at which the last item's right edge meets the view's right
                // edge, and 0 when the content is narrower than the view. Example: currentX 0,
                // rightEdge 1500 and width 1080 give 420.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, recycledViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            // Each item added on the left moves displayOffset left by its width, so positionItems
            // places it before the existing children.
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            // The dropped child's width moves displayOffset right, so the children left behind
            // keep their place.
            displayOffset += child.getMeasuredWidth();
            recycledViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        // A child whose shifted left edge is at or past the right edge is dropped, and
        // rightViewIndex steps back so the item is fetched again when it scrolls into view.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycledViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // Children are placed end to end from displayOffset. itemSpacing is not added here, so
            // any gap between photos has to come from the child views themselves.
            displayOffset += dx;
            int left = displayOffset + getPaddingLeft();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, getPaddingTop(), left + childWidth, getPaddingTop() + child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The gesture detector sees every event even when a child has already handled it, so drags
        // and flings work over the photos.
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    /** A touch stops a running fling. */
    boolean onDown(MotionEvent e) {
        scroller.forceFinished(true);
        return true;
    }

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // velocityX is negated because a swipe to the right means going back towards x = 0;
            // the fling is limited to the range 0 to maxX horizontally, with no vertical movement.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        // requestLayout starts the onLayout cycle that reads the Scroller's position.
        requestLayout();
        return true;
    }
}
