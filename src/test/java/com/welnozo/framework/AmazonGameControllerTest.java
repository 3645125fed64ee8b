/*
 * Checks that gamepad input reaches the game's native side on Amazon devices only, reading the
 * strings GameNatives records. Each test connects a gamepad with id PAD and sets the maker before
 * the activity is built, because onCreate reads it then. It sends events whose device id is PAD;
 * press and move are also used by GameExample.
 */
package com.welnozo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.welnozo.StickmanBaseJumper.lite.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowInputManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AmazonGameControllerTest {
	static final int PAD = 7;
	private ShadowInputManager inputManager;

	/**
	 * Registers a device with id PAD whose sources include a gamepad; the GameController stub
	 * treats only gamepad or joystick devices as controllers and throws DeviceNotFoundException
	 * for others.
	 */
	static ShadowInputManager connectGamepad() {
		ShadowInputManager inputManager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class));
		inputManager.addInputDevice(InputDeviceBuilder.newBuilder().setId(PAD).setSources(InputDevice.SOURCE_GAMEPAD).build());
		return inputManager;
	}

	@Before
	public void newProcess() {
		GameNatives.reset();
		inputManager = connectGamepad();
	}

	private static GameActivity start(String manufacturer) {
		ShadowBuild.setManufacturer(manufacturer);
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	static void press(GameActivity game, int keyCode) {
		// Both events carry PAD as device id, and the looper is idled after the pair so that
		// queued work is recorded too.
		game.onKeyDown(keyCode, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, 0, PAD, 0));
		game.onKeyUp(keyCode, new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, 0, PAD, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean move(GameActivity game, float x, float y, float gas, float brake) {
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.setAxisValue(MotionEvent.AXIS_X, x);
		coords.setAxisValue(MotionEvent.AXIS_Y, y);
		coords.setAxisValue(MotionEvent.AXIS_GAS, gas);
		coords.setAxisValue(MotionEvent.AXIS_BRAKE, brake);
		MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
		// One pointer, ACTION_MOVE, joystick source and device id PAD; the result tells whether
		// the activity consumed the event.
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {properties},
				new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, PAD, 0, InputDevice.SOURCE_JOYSTICK, 0);
		return game.onGenericMotionEvent(event);
	}

	@Test
	public void buttonsReachGameWhileConnected() {
		GameActivity game = start("Amazon");
		press(game, KeyEvent.KEYCODE_BUTTON_A);
		press(game, KeyEvent.KEYCODE_DPAD_CENTER);
		inputManager.removeInputDevice(PAD);
		press(game, KeyEvent.KEYCODE_BUTTON_A);
		// In the expected order, key calls are recorded at once and each controller notice only
		// when press idles the looper. "controller 2 0" follows the first A press, DPAD_CENTER
		// adds no entry, and after PAD is removed A still reaches the game before "controller 0
		// 0". 96 is KEYCODE_BUTTON_A.
		assertEquals(List.of("key 96 down", "key 96 up", "controller 2 0", "key 96 down", "key 96 up", "controller 0 0"),
				GameNatives.calls);
	}

	@Test
	public void sticksAndTriggersReachGameAsKeys() {
		GameActivity game = start("AMAZON");
		move(game, 0.7f, -0.3f, 0, 0);
		assertEquals(0.7f, AmazonGameController.leftStickX(), 0);
		assertEquals(-0.3f, AmazonGameController.leftStickY(), 0);
		move(game, 0, 0, 0, 0);
		move(game, -0.7f, 0, 0.6f, 0.6f);
		move(game, 0, 0, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Traced: x 0.7 gives 901 down and its return to 0 gives 901 up, while y -0.3 adds
		// nothing. x -0.7 with gas and brake at 0.6 gives 900, 105 and 104 down, released in that
		// order at 0; the connection notice comes last, at the idle.
		assertEquals(List.of("key 901 down", "key 901 up", "key 900 down", "key 105 down", "key 104 down",
				"key 900 up", "key 105 up", "key 104 up", "controller 2 0"), GameNatives.calls);
	}

	@Test
	public void otherDevicesIgnoreController() {
		GameActivity game = start("Google");
		// With maker "Google" the controller declines both events, so they fall to Activity's
		// handling, which returns false here.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0, PAD, 0)));
		assertFalse(move(game, 0.7f, 0, 0, 0));
		assertEquals(0, AmazonGameController.leftStickX(), 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(), GameNatives.calls);
	}
}
