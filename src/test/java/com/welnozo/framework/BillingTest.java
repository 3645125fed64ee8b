/*
 * Tests Google Play billing against the BillingController stub, whose answers are posted to the
 * main looper and reach every registered observer; the game side is read from GameNatives.
 */
package com.welnozo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welnozo.StickmanBaseJumper.lite.GameActivity;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.model.Transaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	@Before
	public void newProcess() {
		GameNatives.reset();
	}

	private static Billing start(Intent intent) {
		Robolectric.buildActivity(GameActivity.class, intent).setup();
		// Idling runs the answers the stub posted while the activity started, such as the billing
		// check, before the test reads the result.
		shadowOf(Looper.getMainLooper()).idle();
		return GameActivity.billing;
	}

	@Test
	public void startChecksBillingAndRestoresTransactions() {
		BillingController.setPurchaseState("coins", Transaction.PurchaseState.REFUNDED);
		assertTrue(start(null).isBillingSupported());
		assertEquals("Restoring transactions...", ShadowToast.getTextOfLatestToast());
		// A REFUNDED item comes back from the restore as purchased 0, refunded 1.
		assertEquals(List.of("purchase coins 0 1"), GameNatives.calls);
	}

	@Test
	public void gameCanTurnRestoreOff() {
		BillingController.setPurchaseState("coins", Transaction.PurchaseState.REFUNDED);
		// An extra RestoreTransactions of "0" stops the restore, so there is no toast and the
		// REFUNDED item is never reported.
		Billing billing = start(new Intent().putExtra("RestoreTransactions", "0"));
		assertTrue(billing.isBillingSupported());
		assertNull(ShadowToast.getLatestToast());
		assertEquals(List.of(), GameNatives.calls);
	}

	@Test
	public void purchaseReachesGame() {
		Billing billing = start(null);
		billing.purchaseProduct("gold");
		shadowOf(Looper.getMainLooper()).idle();
		BillingController.setPurchaseState("gem", Transaction.PurchaseState.PURCHASED);
		billing.purchaseProduct("gem");
		shadowOf(Looper.getMainLooper()).idle();
		// gold was never set PURCHASED, so the stub answers RESULT_USER_CANCELED and the game
		// still gets 0 0. gem answers RESULT_OK then PURCHASED, giving one line of 1 0.
		assertEquals(List.of("purchase gold 0 0", "purchase gem 1 0"), GameNatives.calls);
	}
}
