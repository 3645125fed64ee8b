/*
 * Robolectric shadows stand in for the native methods of Billing, BillingAmazon and
 * MogaController, turning each call into a string in one shared list. Tests compare that list with
 * their expected calls. The two purchase paths are told apart by an "amazon" prefix, and
 * controller calls by "controller" and "key" prefixes.
 */
package com.welnozo.framework;

import android.view.KeyEvent;

import com.welnozo.StickmanBaseJumper.lite.GameActivity;

import net.robotmedia.billing.BillingController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

// Plays the game's C++ side: its native methods record, and print, each call the game receives.
// Registered for every test in robolectric.properties.
public class GameNatives {
	/**
	 * Static and shared by every test: it grows until reset clears it, and its order is the order
	 * the calls arrived in.
	 */
	public static final List<String> calls = new ArrayList<>();

	static void receive(String call) {
		System.out.println("game <- " + call);
		calls.add(call);
	}

	// Each test calls this first: it starts as a new process would, with the game's and its services' static state cleared
	public static void reset() {
		calls.clear();
		GameActivity.billing = null;
		GameActivity.billingAmazon = null;
		ReflectionHelpers.setStaticField(AmazonGameController.class, "asbPresent", false);
		ReflectionHelpers.setStaticField(AmazonGameController.class, "gameController", null);
		ReflectionHelpers.setStaticField(GoogleAds.class, "forceLowerAdSize", false);
		// The BillingController stub answers every registered observer, so observers left from an
		// earlier activity would also report to the game.
		ReflectionHelpers.<Collection<?>>getStaticField(BillingController.class, "observers").clear();
		// Drops states set by setPurchaseState, which would otherwise make an item PURCHASED or
		// restorable in later tests.
		ReflectionHelpers.<Map<?, ?>>getStaticField(BillingController.class, "purchases").clear();
	}

	@Implements(Billing.class)
	public static class ShadowBilling {
		@Implementation
		protected static void androidBillingNotifyPurchase(String productId, int purchased, int refunded) {
			receive("purchase " + productId + " " + purchased + " " + refunded);
		}
	}

	@Implements(BillingAmazon.class)
	public static class ShadowBillingAmazon {
		@Implementation
		protected static void androidBillingNotifyPurchase(String productId, int purchased, int refunded) {
			receive("amazon purchase " + productId + " " + purchased + " " + refunded);
		}
	}

	@Implements(MogaController.class)
	public static class ShadowMogaController {
		@Implementation
		protected static void nativeOnControllerConnectionNotify(int state, int action) {
			receive("controller " + state + " " + action);
		}

		@Implementation
		protected static void nativeOnKeyEvent(int keyCode, int action) {
			// Any action other than ACTION_DOWN is written as up.
			receive("key " + keyCode + (action == KeyEvent.ACTION_DOWN ? " down" : " up"));
		}
	}
}
