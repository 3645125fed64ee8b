/*
 * Tests the banner that GoogleAds adds as the relative layout's second child, using the AdView
 * stub. The stub sizes the view in pixels from its dp size and answers a load on the main looper,
 * failing when the banner is wider than the screen. Screen size is set through Robolectric
 * qualifiers before ads are configured.
 */
package com.welnozo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.welnozo.StickmanBaseJumper.lite.GameActivity;
import com.welnozo.StickmanBaseJumper.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdsTest {
	private ActivityController<GameActivity> game;
	private RelativeLayout relative;

	@Before
	public void start() {
		GameNatives.reset();
		game = Robolectric.buildActivity(GameActivity.class).setup();
		relative = game.get().findViewById(R.id.relative);
	}

	private AdView configure(String admobID) {
		GoogleAds.configureAds(0, 1, 2, admobID);
		shadowOf(Looper.getMainLooper()).idle();
		// The layout is read only after idling; a single child means no banner was added.
		return relative.getChildCount() > 1 ? (AdView) relative.getChildAt(1) : null;
	}

	private int bannerWidth(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		return configure("ad-unit").getLayoutParams().width;
	}

	@Test
	public void bannerSizedByLongerScreenSide() {
		// At mdpi one dp is one pixel: longer sides of 700, 800 and 1280 dp give banners 320, 468
		// and 728 pixels wide.
		assertEquals(320, bannerWidth("w700dp-h400dp-mdpi"));
		assertEquals(468, bannerWidth("w480dp-h800dp-mdpi"));
		assertEquals(728, bannerWidth("w1280dp-h800dp-mdpi"));
	}

	@Test
	public void noAdUnitNoBanner() {
		assertNull(configure(null));
	}

	@Test
	public void bannerFollowsShowAndPosition() {
		GoogleAds.showAds(true);
		AdView adView = configure("ad-unit");
		assertEquals(View.VISIBLE, adView.getVisibility());
		GoogleAds.showAds(false);
		GoogleAds.setAdPosition(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, adView.getVisibility());
		// This same LayoutParams object is checked again after setAdPosition(0), so position
		// changes update its rules in place.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
		GoogleAds.showAds(true);
		GoogleAds.setAdPosition(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
		assertEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
	}

	@Test
	public void reloadOnNarrowerScreenFallsBackAndResumeRebuilds() {
		bannerWidth("w1280dp-h800dp-mdpi");
		// the large banner is now too wide for 700 px: the new request is invalid and brings the medium one
		RuntimeEnvironment.setQualifiers("w700dp-h1280dp-mdpi");
		GoogleAds.reloadAds();
		shadowOf(Looper.getMainLooper()).idle();
		View medium = relative.getChildAt(1);
		assertEquals(468, medium.getLayoutParams().width);

		game.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// Resuming the activity leaves a different view at index 1 while the child count stays 2,
		// so the old banner is not kept beside the new one.
		assertNotSame(medium, relative.getChildAt(1));
		assertEquals(2, relative.getChildCount());
	}
}
