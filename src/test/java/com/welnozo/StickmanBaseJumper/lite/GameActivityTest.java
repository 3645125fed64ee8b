/*
 * Starts GameActivity under Robolectric on a device not made by Amazon and checks the view tree
 * and the billing choice. The GL view is the relative layout's first child, a banner becomes its
 * second once ads are configured, and only Google Play billing is created.
 */
package com.welnozo.StickmanBaseJumper.lite;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.welnozo.framework.GameNatives;
import com.welnozo.framework.GoogleAds;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	@Before
	public void newProcess() {
		GameNatives.reset();
	}

	@Test
	public void startsWithGlViewBannerAndGooglePlayBilling() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		RelativeLayout relative = activity.findViewById(R.id.relative);
		assertTrue(relative.getChildAt(0) instanceof Cocos2dxGLSurfaceView);

		GoogleAds.configureAds(0, 1, 2, "ad-unit");
		// The banner is looked for only after the main looper has run its queued work.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(relative.getChildAt(1) instanceof AdView);
		assertNotNull(GameActivity.billing);
		assertNull(GameActivity.billingAmazon);
	}
}
