package com.jalvelin.jalvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActionTest {

	@Test
	public void firstRunShowsTheGuideThenTheLoginForm() {
		LoginAction activity = Robolectric.buildActivity(LoginAction.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sp_guide_content_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.login_main_layout).getVisibility());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_pager);
		assertEquals(3, pager.getAdapter().getCount());

		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.tips3_bottom_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.findViewById(R.id.sp_guide_content_layout).isShown());
		assertTrue(activity.findViewById(R.id.login_main_layout).isShown());
	}
}
