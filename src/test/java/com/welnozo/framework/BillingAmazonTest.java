/*
 * Buys three SKUs through Amazon billing against the PurchasingManager stub, where only "gem" is
 * payable. gold fails, the first gem succeeds and the second is already entitled, and the game
 * gets gold as 0 0 and both gem answers as purchased.
 */
package com.welnozo.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.welnozo.StickmanBaseJumper.lite.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingAmazonTest {
	@Test
	public void purchaseReachesGame() {
		GameNatives.reset();
		ShadowBuild.setManufacturer("Amazon");
		Robolectric.buildActivity(GameActivity.class).setup();
		BillingAmazon billing = GameActivity.billingAmazon;
		PurchasingManager.setPayable("gem");
		for (String sku : new String[] {"gold", "gem", "gem"}) {
			billing.purchaseProduct(sku);
			// The stub posts each answer to the main looper, so idling after each request keeps
			// the calls in request order.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(List.of("amazon purchase gold 0 0", "amazon purchase gem 1 0", "amazon purchase gem 1 0"), GameNatives.calls);
	}
}
