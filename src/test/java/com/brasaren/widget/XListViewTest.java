package com.brasaren.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private Activity activity;
	private XListView listView;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new XListView(activity);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadEnable(false);
		listView.setXListViewListener(new XListView$IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		listView.setRefreshTime("01-01 00:00");
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		activity.setContentView(listView);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int dimen(String name) {
		return activity.getResources().getDimensionPixelSize(
				activity.getResources().getIdentifier(name, "dimen", activity.getPackageName()));
	}

	/** DOWN at y, MOVE to y + dy, UP there. */
	private void drag(float y, float dy) {
		long t = SystemClock.uptimeMillis();
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, y + dy / 2, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 20, y + dy, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 20, y + dy, 0));
	}

	@Test
	public void pullingDownPastTheHeaderAndReleasingRefreshes() {
		drag(10, dimen("xygame_header_height") * 3);
		assertEquals(1, refreshes);
		assertEquals(0, loads);

		// a short pull does not refresh again
		listView.stopRefresh();
		drag(10, dimen("xygame_header_height") / 2);
		assertEquals(1, refreshes);
	}

	@Test
	public void pullingUpAtTheEndAndTappingTheFooterLoadMore() {
		drag(100, -dimen("xygame_footer_height") * 3);
		assertEquals(1, loads);
		assertEquals(0, refreshes);

		listView.stopLoadMore();
		listView.findViewById(activity.getResources().getIdentifier("footer_layout", "id", activity.getPackageName()))
				.performClick();
		assertEquals(2, loads);
	}
}
