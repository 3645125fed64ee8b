/*
 * Builds the game screen and routes its input. The main layout gets the cocos2d-x GL view, then
 * ads and the Amazon controller are started, and one billing path is chosen by device maker. Key
 * and motion events go to the Amazon controller first and reach the default Activity handling only
 * when it returns false.
 */
package com.welnozo.StickmanBaseJumper.lite;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.welnozo.framework.AmazonGameController;
import com.welnozo.framework.AppServices;
import com.welnozo.framework.Billing;
import com.welnozo.framework.BillingAmazon;
import com.welnozo.framework.GoogleAds;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameActivity extends Activity {
	// Reached by the game's C++ side
	public static Billing billing;
	/**
	 * onCreate assigns only one of these two, so on a non-Amazon device billingAmazon stays
	 * unassigned and onResume checks it for null.
	 */
	public static BillingAmazon billingAmazon;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Cocos2dxGLSurfaceView glView = new Cocos2dxGLSurfaceView(this);
		((RelativeLayout) findViewById(R.id.relative)).addView(glView);

		GoogleAds.init(this);
		AmazonGameController.init(this, glView);

		// isASB compares Build.MANUFACTURER with "Amazon" ignoring case, so "AMAZON" also picks
		// Amazon billing.
		if (AppServices.isASB())
			billingAmazon = new BillingAmazon(this);
		else
			billing = new Billing(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		GoogleAds.onResume();
		if (billingAmazon != null)
			billingAmazon.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return AmazonGameController.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		return AmazonGameController.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event){
		return AmazonGameController.onGenericMotionEvent(event) || super.onGenericMotionEvent(event);
	}
}
