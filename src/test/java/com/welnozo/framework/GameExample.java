/*
 * Plays one short session whose printed output is read rather than asserted. A bottom banner is
 * shown, gold is bought through Amazon billing, A is pressed and the left stick is pushed right,
 * and GameNatives prints each resulting call to the game.
 */
package com.welnozo.framework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.welnozo.StickmanBaseJumper.lite.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

// The README's start: GameActivity on an Amazon device with a gamepad, driven as the game's C++ side would drive it.
// Run with: mvn -q test -Dtest=GameExample
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	@Test
	public void play() {
		ShadowBuild.setManufacturer("Amazon");
		AmazonGameControllerTest.connectGamepad();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

		GoogleAds.configureAds(0, 1, 2, "ad-unit");
		// Position 1 aligns the banner to the parent's bottom, as GoogleAdsTest checks, so the
		// line below prints "at the bottom".
		GoogleAds.setAdPosition(1);
		GoogleAds.showAds(true);
		shadowOf(Looper.getMainLooper()).idle();
		RelativeLayout.LayoutParams banner = (RelativeLayout.LayoutParams) ((RelativeLayout) game.findViewById(
				com.welnozo.StickmanBaseJumper.lite.R.id.relative)).getChildAt(1).getLayoutParams();
		System.out.println("banner " + banner.width + "x" + banner.height + " px"
				+ (banner.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0 ? " at the bottom" : " at the top"));

		System.out.println("buy gold");
		// gold is not made payable in the PurchasingManager stub here, so the game is told of a
		// failed purchase, purchased 0.
		GameActivity.billingAmazon.purchaseProduct("gold");
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("press A");
		AmazonGameControllerTest.press(game, KeyEvent.KEYCODE_BUTTON_A);
		System.out.println("push the left stick right");
		AmazonGameControllerTest.move(game, 0.8f, 0, 0, 0);
	}
}
