/*
 * Passes controller keys to the game's native side: sendKey maps its keyUp flag to
 * KeyEvent.ACTION_UP, else ACTION_DOWN, and calls nativeOnKeyEvent with the key code.
 */
package com.welnozo.framework;

import android.view.KeyEvent;

public class MogaController {
	public static native void nativeOnControllerConnectionNotify(int state, int action);
	public static native void nativeOnKeyEvent(int keyCode, int action);

	public static class MogaControllerListener {
		public static void sendKey(boolean keyUp, int keyCode){
			nativeOnKeyEvent(keyCode, keyUp ? KeyEvent.ACTION_UP : KeyEvent.ACTION_DOWN);
		}
	}
}
