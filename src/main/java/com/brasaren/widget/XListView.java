/*
 * Extends ListView with a header that opens when the user drags down at the top and a footer whose
 * bottom padding grows when the user drags up at the end. onTouchEvent turns finger movement into
 * these sizes, divided by OFFSET_RADIO. On release, a header opened past headerHeight starts a
 * refresh and a footer pulled past footerHeight starts loading more. The refreshing and loading
 * flags block repeat callbacks until the caller calls stopRefresh or stopLoadMore. The hint texts
 * follow STATE_NORMAL, STATE_READY and STATE_LOADING.
 */
package com.brasaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaren.utils.BrasaRenUtil;

/**
 * 可下拉刷新、上拉加载更多的 ListView。
 * 列表在顶部时下拉超过头部高度后松开，回调 onRefresh；列表在底部时上拉超过底部高度后松开、
 * 点击底部或（开启自动加载时）滑到底部，回调 onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	/** 手指移动距离与头部/底部拉开距离之比 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * Hint states shared by header and footer: NORMAL below the trigger distance, READY past it,
	 * LOADING after release.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private IXListViewListener listener;
	/**
	 * -1 means no previous touch position is known, for example right after a release.
	 */
	private float lastY = -1;

	private View headerView;
	private View headerProgressBar;
	private TextView headerHintView;
	private TextView headerTimeView;
	private int headerHeight;
	/**
	 * Current header height in pixels; 0 means the header is closed.
	 */
	private int headerVisibleHeight = 0;
	private boolean enablePullRefresh = true;
	private boolean refreshing = false;

	private View footerView;
	private View footerProgressBar;
	private TextView footerHintView;
	private int footerHeight;
	private int footerPadding;
	/**
	 * Extra bottom padding added to the footer by an upward pull; 0 means no pull.
	 */
	private int footerPullHeight = 0;
	private boolean enablePullLoad = false;
	private boolean enableAutoLoad = false;
	private boolean loading = false;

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
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(BrasaRenUtil.getIdByName(context, "layout", "xygame_pull_vw_header"), null);
		headerProgressBar = headerView.findViewById(BrasaRenUtil.getIdByName(context, "id", "header_progressbar"));
		headerHintView = (TextView) headerView.findViewById(BrasaRenUtil.getIdByName(context, "id", "header_hint_text"));
		headerTimeView = (TextView) headerView.findViewById(BrasaRenUtil.getIdByName(context, "id", "header_hint_time"));
		headerHeight = getResources().getDimensionPixelSize(BrasaRenUtil.getIdByName(context, "dimen", "xygame_header_height"));
		// 头部平时高度为 0，下拉时才拉开
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		// Added as a non-selectable row, so row 0 is the header and getFirstVisiblePosition() == 0
		// means the list is at its top.
		addHeaderView(headerView, null, false);

		footerView = inflater.inflate(BrasaRenUtil.getIdByName(context, "layout", "xygame_pull_vw_footer"), null);
		footerProgressBar = footerView.findViewById(BrasaRenUtil.getIdByName(context, "id", "footer_progressbar"));
		footerHintView = (TextView) footerView.findViewById(BrasaRenUtil.getIdByName(context, "id", "footer_hint_text"));
		footerHeight = getResources().getDimensionPixelSize(BrasaRenUtil.getIdByName(context, "dimen", "xygame_footer_height"));
		footerPadding = getResources().getDimensionPixelSize(BrasaRenUtil.getIdByName(context, "dimen", "xygame_footer_padding"));
		addFooterView(footerView, null, false);
		// The footer starts collapsed; a caller must call setPullLoadEnable(true) before pulls,
		// taps or auto load can load more.
		setPullLoadEnable(false);

		// The list installs itself as its own scroll listener; a caller's later
		// setOnScrollListener would replace it and stop auto load.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			// Clears any leftover pull so the footer shows at its normal padding.
			footerPullHeight = 0;
			setFooterState(STATE_NORMAL);
			footerView.setOnClickListener(this);
		} else {
			// 关闭时底部收成高度 0
			footerView.setPadding(0, 0, 0, 0);
			footerHintView.setVisibility(View.GONE);
			footerProgressBar.setVisibility(View.GONE);
			footerView.setOnClickListener(null);
		}
	}

	public void setAutoLoadEnable(boolean enable) {
		enableAutoLoad = enable;
	}

	public void setRefreshTime(String time) {
		headerTimeView.setText(time);
	}

	/**
	 * Does nothing unless a refresh is running; otherwise it closes the header to 0, which also
	 * resets its hint.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a touch stream whose first event is not ACTION_DOWN, so the first deltaY is 0 and
		// not a jump from -1.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && getFirstVisiblePosition() == 0 && (headerVisibleHeight > 0 || deltaY > 0)) {
				// Example: a 90 px downward move opens the header by 50 px (90 / 1.8). Once open,
				// upward moves shrink it even though deltaY is negative.
				setHeaderHeight(headerVisibleHeight + (int) (deltaY / OFFSET_RADIO));
			} else if (enablePullLoad && getLastVisiblePosition() == getCount() - 1 && (footerPullHeight > 0 || deltaY < 0)) {
				// Subtracting turns an upward move into more pull: moving up 36 px adds 20 px of
				// padding. getCount() includes the footer, so this runs only when the footer row
				// is visible.
				setFooterPullHeight(footerPullHeight - (int) (deltaY / OFFSET_RADIO));
			}
			break;
		default:
			// 松开或取消
			lastY = -1;
			// Example with headerHeight 60: released at 75 starts a refresh and holds the header
			// at 60; released at 40 closes it to 0.
			if (headerVisibleHeight > 0) {
				if (enablePullRefresh && !refreshing && headerVisibleHeight > headerHeight) {
					refreshing = true;
					setHeaderState(STATE_LOADING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				// 刷新中停在头部高度，否则收起
				setHeaderHeight(refreshing ? headerHeight : 0);
			} else if (footerPullHeight > 0) {
				// Read before the reset below sets footerPullHeight to 0.
				boolean load = footerPullHeight > footerHeight;
				setFooterPullHeight(0);
				if (load) {
					startLoadMore();
				}
			}
			break;
		}
		// Every event still reaches ListView, so normal scrolling and item taps keep working
		// alongside the pull.
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		// Clamped at 0 so an upward drag cannot give a negative height.
		headerVisibleHeight = Math.max(0, height);
		headerView.getLayoutParams().height = headerVisibleHeight;
		headerView.requestLayout();
		// While refreshing, the hint stays at the loading text whatever the height.
		if (!refreshing) {
			setHeaderState(headerVisibleHeight > headerHeight ? STATE_READY : STATE_NORMAL);
		}
	}

	private void setHeaderState(int state) {
		headerProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		if (state == STATE_READY) {
			headerHintView.setText(BrasaRenUtil.getIdByName(getContext(), "string", "xygame_header_hint_refresh_ready"));
		} else if (state == STATE_LOADING) {
			headerHintView.setText(BrasaRenUtil.getIdByName(getContext(), "string", "xygame_header_hint_refresh_loading"));
		} else {
			headerHintView.setText(BrasaRenUtil.getIdByName(getContext(), "string", "xygame_header_hint_refresh_normal"));
		}
	}

	private void setFooterPullHeight(int height) {
		footerPullHeight = Math.max(0, height);
		// The pull only adds to the bottom padding; the other three sides stay at footerPadding.
		footerView.setPadding(footerPadding, footerPadding, footerPadding, footerPadding + footerPullHeight);
		if (!loading) {
			setFooterState(footerPullHeight > footerHeight ? STATE_READY : STATE_NORMAL);
		}
	}

	private void setFooterState(int state) {
		// Padding is set again here because disabling pull load set it to 0.
		footerView.setPadding(footerPadding, footerPadding, footerPadding, footerPadding + footerPullHeight);
		footerHintView.setVisibility(View.VISIBLE);
		footerProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		if (state == STATE_READY) {
			footerHintView.setText(BrasaRenUtil.getIdByName(getContext(), "string", "xygame_footer_hint_load_ready"));
		} else if (state == STATE_LOADING) {
			footerHintView.setText(BrasaRenUtil.getIdByName(getContext(), "string", "xygame_header_hint_refresh_loading"));
		} else {
			footerHintView.setText(BrasaRenUtil.getIdByName(getContext(), "string", "xygame_footer_hint_load_normal"));
		}
	}

	private void startLoadMore() {
		// Ignores a tap, pull or auto load while pull load is disabled or a load is already
		// running.
		if (!enablePullLoad || loading) {
			return;
		}
		loading = true;
		setFooterState(STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/**
	 * 点击底部加载更多
	 */
	@Override
	public void onClick(View view) {
		startLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 开启自动加载时，滑到底部停下就加载更多
		if (enableAutoLoad && scrollState == OnScrollListener.SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * XListView 的下拉刷新和加载更多回调
	 */
	public interface IXListViewListener {

		void onRefresh();

		void onLoadMore();
	}
}
