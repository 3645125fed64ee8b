// Stand-in for the Amazon game controller device: the n-th player is the n-th connected input device
// whose sources include a gamepad or joystick.
package com.amazon.device.gamecontroller;

import android.app.Activity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameController {
	public static class PlayerNumberNotFoundException extends Exception {}
	public static class DeviceNotFoundException extends Exception {}

	private static final Map<Integer, GameController> controllers = new HashMap<>();

	private MotionEvent lastMotion;

	// Each start looks the controllers up afresh
	public static void init(Activity activity) {
		controllers.clear();
	}

	private static boolean isController(InputDevice device) {
		return device != null && (device.supportsSource(InputDevice.SOURCE_GAMEPAD)
				|| device.supportsSource(InputDevice.SOURCE_JOYSTICK));
	}

	public static GameController getControllerByPlayer(int player) throws PlayerNumberNotFoundException {
		List<Integer> ids = new ArrayList<>();
		for (int id : InputDevice.getDeviceIds()) {
			if (isController(InputDevice.getDevice(id))) ids.add(id);
		}
		if (player > ids.size()) throw new PlayerNumberNotFoundException();
		return controllers.computeIfAbsent(ids.get(player - 1), id -> new GameController());
	}

	private static GameController controllerOf(int deviceId) throws DeviceNotFoundException {
		if (!isController(InputDevice.getDevice(deviceId))) throw new DeviceNotFoundException();
		return controllers.computeIfAbsent(deviceId, id -> new GameController());
	}

	public static boolean onKeyDown(int keyCode, KeyEvent event) throws DeviceNotFoundException {
		controllerOf(event.getDeviceId());
		return true;
	}

	public static boolean onKeyUp(int keyCode, KeyEvent event) throws DeviceNotFoundException {
		controllerOf(event.getDeviceId());
		return true;
	}

	public static boolean onGenericMotionEvent(MotionEvent event) throws DeviceNotFoundException {
		controllerOf(event.getDeviceId()).lastMotion = MotionEvent.obtain(event);
		return true;
	}

	public float getAxisValue(int axis) {
		return lastMotion == null ? 0 : lastMotion.getAxisValue(axis);
	}
}
