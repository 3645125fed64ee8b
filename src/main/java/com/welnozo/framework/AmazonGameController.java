/*
 * Turns input from a GameController-library pad into press and release calls on
 * MogaController.MogaControllerListener.sendKey for the native game, with all state held in static
 * fields. init must run first: it stores the context and GL view, and only when
 * AppServices.isASB() is true does it set asbPresent and start the library. While asbPresent is
 * false, every other entry point returns false, 0 or nothing. Each key and motion handler first
 * calls checkConnection, which refreshes gameController and queues connect or disconnect notices
 * onto the GL thread, and forwards input only while isConnected holds.
 */
package com.welnozo.framework;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.amazon.device.gamecontroller.GameController;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

// Amazon game controller decoupled so app can boot on non-ASB devices
public class AmazonGameController {
	private static boolean reportedConnection     = false;
	/**
	 * Controller found by the latest checkConnection scan; null means none. Its change between
	 * null and non-null decides which connect or disconnect notice is sent.
	 */
	private static GameController gameController  = null;
	private static boolean asbPresent             = false;
	private static Context mContext               = null;
	/**
	 * Notices are queued on this view, so init must have set it before a scan can find a
	 * controller.
	 */
	private static Cocos2dxGLSurfaceView mGLView  = null;

	/**
	 * Each axis keeps its current and previous reading, so sendKey fires only when a value crosses
	 * a threshold, not on every motion event; the previous values start at 0.
	 */
	private static float mAxisX;
	private static float mAxisXold;
	private static float mAxisHatX;
	private static float mAxisHatXold;
	private static float mR2;
	private static float mR2old;
	private static float mL2;
	private static float mL2old;

	/**
	 * When isASB holds, the context is cast to Activity for the library, so callers must then pass
	 * an Activity.
	 */
	public static void init(Context context, Cocos2dxGLSurfaceView glView){
        mContext = context;
        mGLView  = glView;
        
        if (AppServices.isASB()) {
            asbPresent = true;
            GameController.init((Activity) mContext);
        }
	}
	
	public static void checkConnection(){
	    if (!asbPresent) return;
	    
		// Compared with the scan result below to detect connect and disconnect edges.
		final boolean wasPlugedIn = (gameController != null);
		// Cleared first so that a pad which has gone leaves gameController null after the loop.
		gameController = null;
		
		// Tries player numbers 1 to 4. A lookup that throws is ignored and keeps the earlier
		// value. When a controller was already held the loop never breaks, so the result comes
		// from the last lookup that did not throw.
		for (int i = 0; i < 4; i++)
		{
			try {
				 gameController = GameController.getControllerByPlayer(i + 1);
			} catch (GameController.PlayerNumberNotFoundException e){
			}
			
		    // A controller appeared where none was held: queue notice (2, 0) so the native call
		    // runs on the GL thread, then stop scanning.
		    if (gameController != null && !wasPlugedIn)
			{			
	    		mGLView.queueEvent(new Runnable() {
	    		    @Override
	    		    public void run() {
	    		        // Notify C++ library that we have just connected
	    		    	MogaController.nativeOnControllerConnectionNotify(2, 0);
	    		    }
	    		});
		    	break;	
			}
		}
	
		// A controller was held and none is found now: queue notice (0, 0). When one is still
		// held, no notice is sent.
		if (gameController == null && wasPlugedIn == true)
    	{
    		mGLView.queueEvent(new Runnable() {
    		    @Override
    		    public void run() {
    				// Notify C++ library that we have just disconnected
    		    	MogaController.nativeOnControllerConnectionNotify(0,0);
    		    }
    		});
    	}
	}
	
	public static boolean isConnected(){
		return asbPresent && (gameController != null);
	}
	
	/**
	 * DPAD_CENTER and BUTTON_A both send BUTTON_A. Here sendKey(false, ...) means press; onKeyUp
	 * sends the same codes with true.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event){
	    boolean retValue = false;
		if (!asbPresent) return retValue;
		
	    checkConnection();
	    if (isConnected())
		{
	        try {
	            switch(keyCode) {
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_BUTTON_A: 
						MogaController.MogaControllerListener.sendKey(false, KeyEvent.KEYCODE_BUTTON_A);
						break;
					case KeyEvent.KEYCODE_BUTTON_B:
						MogaController.MogaControllerListener.sendKey(false, KeyEvent.KEYCODE_BUTTON_B);
						break;
					case KeyEvent.KEYCODE_BUTTON_X:
						MogaController.MogaControllerListener.sendKey(false, KeyEvent.KEYCODE_BUTTON_X);
						break;
					case KeyEvent.KEYCODE_BUTTON_Y: 
						MogaController.MogaControllerListener.sendKey(false, KeyEvent.KEYCODE_BUTTON_Y);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT: 
						MogaController.MogaControllerListener.sendKey(false, KeyEvent.KEYCODE_DPAD_LEFT);
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT: 
						MogaController.MogaControllerListener.sendKey(false, KeyEvent.KEYCODE_DPAD_RIGHT);
						break;
					case KeyEvent.KEYCODE_DPAD_UP: 
						MogaController.MogaControllerListener.sendKey(false, KeyEvent.KEYCODE_DPAD_UP);
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN: 
						MogaController.MogaControllerListener.sendKey(false, KeyEvent.KEYCODE_DPAD_DOWN);
						break;
					case KeyEvent.KEYCODE_BUTTON_L1:
						MogaController.MogaControllerListener.sendKey(false, KeyEvent.KEYCODE_BUTTON_L1);
						break;
					case KeyEvent.KEYCODE_BUTTON_R1:
						MogaController.MogaControllerListener.sendKey(false, KeyEvent.KEYCODE_BUTTON_R1);
						break;
	            }
	            // The library's own result is what the caller gets; a DeviceNotFoundException
	            // leaves false.
	            retValue = GameController.onKeyDown(keyCode, event);
	        }
	        catch (GameController.DeviceNotFoundException e){
	        }
	    }
	    return retValue;
	}


	/**
	 * Mirrors onKeyDown key for key. Both switches must list the same keys, or a press would be
	 * sent with no release.
	 */
	public static boolean onKeyUp(int keyCode, KeyEvent event){
	    boolean retValue = false;
	    if (!asbPresent) return retValue;
	    
	    checkConnection();
	    if (isConnected())
		{
	    	try {
	            switch(keyCode) {
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_BUTTON_A: 
						MogaController.MogaControllerListener.sendKey(true, KeyEvent.KEYCODE_BUTTON_A);
						break;
					case KeyEvent.KEYCODE_BUTTON_B:
						MogaController.MogaControllerListener.sendKey(true, KeyEvent.KEYCODE_BUTTON_B);
						break;
					case KeyEvent.KEYCODE_BUTTON_X:
						MogaController.MogaControllerListener.sendKey(true, KeyEvent.KEYCODE_BUTTON_X);
						break;
					case KeyEvent.KEYCODE_BUTTON_Y: 
						MogaController.MogaControllerListener.sendKey(true, KeyEvent.KEYCODE_BUTTON_Y);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT: 
						MogaController.MogaControllerListener.sendKey(true, KeyEvent.KEYCODE_DPAD_LEFT);
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT: 
						MogaController.MogaControllerListener.sendKey(true, KeyEvent.KEYCODE_DPAD_RIGHT);
						break;
					case KeyEvent.KEYCODE_DPAD_UP: 
						MogaController.MogaControllerListener.sendKey(true, KeyEvent.KEYCODE_DPAD_UP);
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN: 
						MogaController.MogaControllerListener.sendKey(true, KeyEvent.KEYCODE_DPAD_DOWN);
						break;
					case KeyEvent.KEYCODE_BUTTON_L1:
						MogaController.MogaControllerListener.sendKey(true, KeyEvent.KEYCODE_BUTTON_L1);
						break;
					case KeyEvent.KEYCODE_BUTTON_R1:
						MogaController.MogaControllerListener.sendKey(true, KeyEvent.KEYCODE_BUTTON_R1);
						break;
	            }	
	            retValue = GameController.onKeyUp(keyCode, event);
	        }
	        catch (GameController.DeviceNotFoundException e){
	        }
	    }
	    return retValue;
	}

	public static boolean onGenericMotionEvent(MotionEvent event){
	    boolean retValue = false;
	    if (!asbPresent) return retValue;
			
	    checkConnection();
	    if (isConnected())
		{
			try {
				retValue = GameController.onGenericMotionEvent(event);
				mAxisX = gameController.getAxisValue(MotionEvent.AXIS_X);
				// Example: X moving from 0.3 to 0.6 crosses 0.5 upward and sends a press of 901;
				// moving back to 0.4 sends its release.
				if (mAxisX >= 0.5 && mAxisXold < 0.5){
					MogaController.MogaControllerListener.sendKey(false, 901);
				}
				else if (mAxisX < 0.5 && mAxisXold >= 0.5){
					MogaController.MogaControllerListener.sendKey(true, 901);
				}
				// The left threshold is tested separately from the right one, so a jump from 0.6
				// to -0.7 in one event sends both the release of 901 and the press of 900.
				if (mAxisX <= -0.5 && mAxisXold > -0.5){
					MogaController.MogaControllerListener.sendKey(false, 900);
				}
				else if (mAxisX > -0.5 && mAxisXold <= -0.5){
					MogaController.MogaControllerListener.sendKey(true, 900);
				}
				mAxisXold = mAxisX;
			
				// The gas axis drives R2 and, below, the brake axis drives L2, both with the same
				// 0.5 crossing rule.
				mR2 = gameController.getAxisValue(MotionEvent.AXIS_GAS);
				if (mR2 >= 0.5 && mR2old < 0.5){
					MogaController.MogaControllerListener.sendKey(false, KeyEvent.KEYCODE_BUTTON_R2);
				}
				else if (mR2 < 0.5 && mR2old >= 0.5){
					MogaController.MogaControllerListener.sendKey(true, KeyEvent.KEYCODE_BUTTON_R2);
				}
				mR2old = mR2;
				
				mL2 = gameController.getAxisValue(MotionEvent.AXIS_BRAKE);
				if (mL2 >= 0.5 && mL2old < 0.5){
					MogaController.MogaControllerListener.sendKey(false, KeyEvent.KEYCODE_BUTTON_L2);
				}
				else if (mL2 < 0.5 && mL2old >= 0.5){
					MogaController.MogaControllerListener.sendKey(true, KeyEvent.KEYCODE_BUTTON_L2);
				}
				mL2old = mL2;
			
			}
			catch (GameController.DeviceNotFoundException e){
			}

	    }
	    return retValue;
	}
	
	public static void onPause(){
		if (!asbPresent) return;
		
	}
	
	/**
	 * Reads the controller from the last scan without calling checkConnection; returns 0 when
	 * there is none.
	 */
	public static float leftStickX(){
		if (!asbPresent || gameController == null) return 0.0f;
		
		return gameController.getAxisValue(MotionEvent.AXIS_X);
	}
	
	public static float leftStickY(){
		if (!asbPresent || gameController == null) return 0.0f;
		
		return gameController.getAxisValue(MotionEvent.AXIS_Y);
	}
}
