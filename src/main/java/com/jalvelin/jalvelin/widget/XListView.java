package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-down header and a pull-up footer. It is its own scroll listener and
 * forwards each event to the listener given to setOnScrollListener.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private XListViewHeader mHeaderView;
	RelativeLayout mHeaderContent;
	private TextView mHeaderTime;
	/**
	 * Measured once by HeaderLayoutListener after the first layout. Until then it is 0, so any
	 * visible header counts as past the threshold.
	 */
	int mHeaderHeight;

	private XListViewFooter mFooterView;

	private boolean mPullRefreshing = false; // is refreashing.
	private float mLastY = -1; // save event y
	private Scroller mScroller; // used for scroll back
	private OnScrollListener mScrollListener; // user's scroll listener

	private boolean mPullLoading;
	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable;
	private boolean mFooterAdded = false;
	private int mScrollBack;

	private ListViewListener mListener;

	private int mTotalItemCount;

	private SimpleDateFormat mTimeFormat;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setDivider(getResources().getDrawable(R.drawable.ui_listview_line));
		setDividerHeight(1);

		mScroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		mHeaderView = new XListViewHeader(context);
		mHeaderContent = (RelativeLayout) mHeaderView
				.findViewById(R.id.xlistview_header_content);
		mHeaderTime = (TextView) mHeaderView
				.findViewById(R.id.xlistview_header_time);
		addHeaderView(mHeaderView);

		// init footer view
		mFooterView = new XListViewFooter(context);

		// init header height
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderLayoutListener(this));
	}

	/**
	 * delta arrives already divided by OFFSET_RADIO. The header state moves between 0 and 1 around
	 * mHeaderHeight, but it is left alone while a refresh runs.
	 */
	private void updateHeaderHeight(float delta) {
		mHeaderView.setVisiableHeight((int) delta
				+ mHeaderView.getVisiableHeight());

		// update the header's status
		if (mPullRefreshEnable && !mPullRefreshing) {
			if (mHeaderView.getVisiableHeight() > mHeaderHeight) {
				mHeaderView.setState(1);
			} else {
				mHeaderView.setState(0);
			}
		}
		setSelection(0); // scroll to top each time
	}

	/**
	 * The footer grows by its bottom margin. Past 50 px a release triggers load more, which
	 * matches the check in onTouchEvent.
	 */
	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		// update the footer's status
		if (mPullLoadEnable && !mPullLoading) {
			if (height > 50) { // height enough to invoke load more.
				mFooterView.setState(1);
			} else {
				mFooterView.setState(0);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	private void invokeScrollCallback() {
		if (mScrollListener instanceof XScrollListener) {
			XScrollListener listener = (XScrollListener) mScrollListener;
			listener.onXScrolling(this);
		}
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) {
			return;
		}
		// While refreshing, a header at or under its full height stays where it is; only the extra
		// pull is scrolled back.
		if (mPullRefreshing && height <= mHeaderHeight) {
			return;
		}

		int finalHeight = 0; // default: scroll back to dismiss header.

		if (mPullRefreshing && height > mHeaderHeight) {
			finalHeight = mHeaderHeight;
		}

		// One Scroller serves both header and footer. This flag tells computeScroll which one to
		// drive, and a new startScroll replaces any running one.
		mScrollBack = SCROLLBACK_HEADER;
		// Example: height 300, mHeaderHeight 120, refreshing: scroll by -180 over 400 ms and
		// settle at 120.
		mScroller.startScroll(0, height, 0, finalHeight - height, 400);

		invalidate();
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * Package-visible so FooterClickListener can call it. State 2 shows the footer as loading.
	 */
	final void startLoadMore() {
		// A load already under way is not started again, by a pull or by a tap on the footer.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(2);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing == true) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading == true) {
			mPullLoading = false;
			mFooterView.setState(0);
		}
	}

	/**
	 * Ends both operations, then stamps the header with the current time as HH:mm:ss. The
	 * formatter is made once, on first use.
	 */
	public void onRefreshComplete() {
		stopLoadMore();
		stopRefresh();

		if (mTimeFormat == null) {
			mTimeFormat = new SimpleDateFormat("HH:mm:ss");
		}
		setRefreshTime(mTimeFormat.format(new Date()));
	}

	@Override
	public void computeScroll() {
		// Each step is applied as header visible height or footer bottom margin. postInvalidate
		// keeps frames coming until the scroll finishes.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			invokeScrollCallback();
		}
		super.computeScroll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// send to user's listener
		mTotalItemCount = totalItemCount;
		// totalItemCount includes the header and footer views, so the last position checked in
		// onTouchEvent is the footer's.
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 means no touch is tracked. If ACTION_DOWN never arrived, the first event seeds the
		// position so its delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen Y is unaffected by the list's own scrolling. Dividing by 1.8 adds
			// resistance: a 90 px drag moves 50 px.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header is checked first, so in a list short enough to show both ends, a downward
			// pull goes to the header.
			if (getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeScrollCallback();
			} else if (getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// UP, CANCEL and every other action end the gesture.
			mLastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (mPullRefreshEnable
						&& mHeaderView.getVisiableHeight() > mHeaderHeight) {
					// A release past the full header height starts a refresh; the listener then
					// gets onRefresh.
					mPullRefreshing = true;
					mHeaderView.setState(2);
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// invoke load more.
				if (mPullLoadEnable && mFooterView.getBottomMargin() > 50) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The event is always passed on, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (mFooterAdded == false) {
			// The footer is added before the adapter is set, because older platforms reject
			// footers added afterwards.
			mFooterAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull up load more feature.
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		// Disabling only hides the footer and drops its click. Enabling also clears mPullLoading
		// and resets the footer state.
		if (!mPullLoadEnable) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(0);

			mFooterView.setOnClickListener(new FooterClickListener(this));
		}
	}

	/**
	 * enable or disable pull down refresh feature.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
		// Only the header content is hidden. The header itself can still be pulled, but state
		// changes and refresh are skipped.
		if (!mPullRefreshEnable) { // disable, hide the content
			mHeaderContent.setVisibility(View.INVISIBLE);
		} else {
			mHeaderContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * set last refresh time
	 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(ListViewListener l) {
		mListener = l;
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScrolling when header/footer scroll back.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only the forwarded listener changes; the list stays registered on itself as set in init.
		mScrollListener = l;
	}

	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	/**
	 * Ratio of finger movement to header or footer growth.
	 */
	private static final float OFFSET_RADIO = 1.8f;
}
