/*
 * Keeps one banner AdView inside the layout R.id.relative, with all view work posted as messages
 * to a static handler that shows, hides, reloads, rebuilds or repositions it. configureAds stores
 * the unit id and per-screen sizes and posts a rebuild; init must have stored the Activity before
 * that message is handled. createAdView picks a size from the longer screen side, replaces any
 * earlier view, and after an INVALID_REQUEST failure lowers the size and posts another rebuild.
 * The visibility and position settings persist across rebuilds.
 */
package com.welnozo.framework;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.welnozo.StickmanBaseJumper.lite.R;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class GoogleAds {
	
	private static Activity mContext;
	private static AdView adView;

	private static String admobID = null;
	
	/**
	 * Size codes, also passed to configureAds. createAdView maps 0 to 3 to BANNER, IAB_BANNER,
	 * IAB_LEADERBOARD and SMART_BANNER, and any other value to BANNER.
	 */
	private static final int adSizeSmall = 0;
	private static final int adSizeMedium = 1;
	private static final int adSizeLarge = 2;
	private static final int adSizeSmart = 3;
	
	private static int adSizeForSmall = adSizeSmall;
	private static int adSizeForNormal = adSizeMedium;
	private static int adSizeForLarge = adSizeLarge;
	private static int adSizeActive = adSizeSmall;
	/**
	 * Set after an invalid request; from then on every rebuild caps the size at forceAdSize, and
	 * nothing here clears it.
	 */
	private static boolean forceLowerAdSize = false;
	private static int forceAdSize;

	private static final int adPositionTop = 0;
	private static final int adPositionBottom = 1;
	
	/**
	 * 1 places the banner at the bottom; any other value places it at the top.
	 */
	private static int adPosition = adPositionTop;
	
	/**
	 * Remembered so that a rebuilt view starts visible or gone according to the last showAds call.
	 */
	private static boolean showAds = false;

	// let handler know what to do
	private static final int HANDLER_SHOW_ADVIEW = 1;	
	private static final int HANDLER_HIDE_ADVIEW = 2;	
	private static final int HANDLER_RELOAD_ADVIEW = 3;	
	private static final int HANDLER_CONFIGURE_ADVIEW = 4;	
	private static final int HANDLER_REPOSITION = 5;	
	
	
	/**
	 * Created when the class loads, so it binds to that thread's Looper, and every view change
	 * runs there.
	 */
	public static Handler handler = new Handler() {			
		// Generic message receiver used to communicate commands
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
			case HANDLER_SHOW_ADVIEW:
				
				adView.setVisibility(View.VISIBLE);
			
				break;
			case HANDLER_HIDE_ADVIEW:
				adView.setVisibility(View.GONE);
								
				break;
			case HANDLER_RELOAD_ADVIEW:
				adView.loadAd(new AdRequest());
				break;
			case HANDLER_CONFIGURE_ADVIEW:
				createAdView();
				break;
				
			case HANDLER_REPOSITION:
				positionView();
				break;
			}
		}
	};

	static public void init(Activity context) {
	    mContext = context;
	}
	
	/**
	 * Both vertical rules are cleared (set to 0) before one is added, so switching position never
	 * leaves the view aligned to top and bottom at once.
	 */
	static public void positionView()
	{
		if (adView != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			
			if (adPosition == adPositionBottom)
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			else
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
			adView.setLayoutParams(layoutParams);
		}
	}
	
	static public void createAdView()
	{
	    adSizeActive = adSizeForSmall;
	    
	    int px_width = 0;
    	int px_height = 0;
            Display display = mContext.getWindowManager().getDefaultDisplay();
    	
        	px_width = display.getWidth();
        	px_height = display.getHeight();
        
    	int screenPixel;
    	// Example: a 1920x1080 display gives 1920, which is at least 1280, so adSizeForLarge;
    	// 1024x600 gives normal; 480x320 gives small.
    	if(px_height>px_width)
    		screenPixel =px_height;
    	else
    		screenPixel =px_width;
    	
    	// Pick the ad size from the longer screen side
    	if(screenPixel >=1280)
    		adSizeActive = adSizeForLarge;
    	else if (screenPixel >=800)
    		adSizeActive = adSizeForNormal;	
    	else
    		adSizeActive = adSizeForSmall;

	    
	    
		// Replace any existing ad view
		RelativeLayout layout = mContext.findViewById(R.id.relative);
    	// The old view is removed and destroyed before a new one is built, so repeated rebuilds
    	// from configure, onResume or size fallback leave a single view in the layout.
    	if (adView != null) {
    		layout.removeView(adView);
    		adView.destroy();
    	}

    	// No view is built until configureAds has supplied an id.
    	if (admobID != null)
		{
    		// Example: large (2) configured with forceAdSize medium (1) becomes 1; smart (3) is
    		// capped the same way.
    		if (forceLowerAdSize) if (adSizeActive > forceAdSize) adSizeActive = forceAdSize;
    		AdSize adSize;
    		
    		switch (adSizeActive){
    			case adSizeSmall:
    				adSize = AdSize.BANNER;
    				break;
    			case adSizeMedium:
    				adSize = AdSize.IAB_BANNER;
    				break;
    			case adSizeLarge:					
    				adSize = AdSize.IAB_LEADERBOARD;
    				break;
    			case adSizeSmart:
    				adSize = AdSize.SMART_BANNER;
        			break;
    			default:
    				adSize = AdSize.BANNER;
    				break;
    		}
    		
    		adView = new AdView(mContext, adSize, admobID);
    		adView.setAdListener(new AdListener() {
			@Override
			public void onReceiveAd(Ad ad) {
			}
			
		    @Override
		    public void onPresentScreen(Ad ad) {

		    }

		    @Override
		    public void onDismissScreen(Ad ad) {

		    }
		    
		    public void onLeaveApplication(Ad ad) {
		    }
		    

			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode adError) {
				
				// On an invalid request, retry with the next smaller ad size
				if (adError == AdRequest.ErrorCode.INVALID_REQUEST)
				{
					// Fallback steps down large to medium, medium to small and smart to small,
					// then posts a rebuild; a failing small banner is not retried.
					if (adSizeActive == adSizeLarge)
					{
						forceLowerAdSize = true;
						forceAdSize = adSizeMedium;
				    	Log.d("ADS", "Failed to load ads, force lower resolution " + forceAdSize);
						handler.sendEmptyMessage(HANDLER_CONFIGURE_ADVIEW);
					}else if (adSizeActive == adSizeMedium)
					{
						forceLowerAdSize = true;
						forceAdSize = adSizeSmall;
				    	Log.d("ADS", "Failed to load ads, force lower resolution " + forceAdSize);
						handler.sendEmptyMessage(HANDLER_CONFIGURE_ADVIEW);
					}else if (adSizeActive == adSizeSmart)
					{
						forceLowerAdSize = true;
						forceAdSize = adSizeSmall;
				    	Log.d("ADS", "Failed to load ads, force lower resolution " + forceAdSize);
						handler.sendEmptyMessage(HANDLER_CONFIGURE_ADVIEW);
					}
	
				}
			}
    		});
		
    		// Added before positionView, which reads the layout params the RelativeLayout assigns
    		// on addView.
    		layout.addView(adView);

    		// Position the view correctly
    		positionView();

    		// Request an ad
    		adView.loadAd(new AdRequest());

  		
    		// If we are ready to show ads, show them
		    if (showAds)
		        adView.setVisibility(View.VISIBLE);
		    else
		        adView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The flag is stored even when there is no view, so the next createAdView applies it.
	 */
	static public void showAds(boolean show)
	{
	    showAds = show;
	    if (adView != null) {
		    if (show) 
		    	handler.sendEmptyMessage(HANDLER_SHOW_ADVIEW);
		    else  
		    	handler.sendEmptyMessage(HANDLER_HIDE_ADVIEW);
		}
	}

	static public void reloadAds() 
	{
		if (adView != null) handler.sendEmptyMessage(HANDLER_RELOAD_ADVIEW);
	}
	
	static public void configureAds(int adSizeForSmall, int adSizeForNormal, int adSizeForLarge, String admobID)
	{	    
	    GoogleAds.admobID = admobID;
	    GoogleAds.adSizeForSmall = adSizeForSmall;
	    GoogleAds.adSizeForNormal = adSizeForNormal;
	    GoogleAds.adSizeForLarge = adSizeForLarge;
	    handler.sendEmptyMessage(HANDLER_CONFIGURE_ADVIEW);
	}
	
	/**
	 * positionView does nothing without a view; the stored position is applied when createAdView
	 * runs.
	 */
	static public void setAdPosition(int adPosition)
	{
		GoogleAds.adPosition = adPosition;
		handler.sendEmptyMessage(HANDLER_REPOSITION);
	}
	
	/**
	 * Rebuilds an existing view, recomputing its size from the current display and any forced cap.
	 */
	static public void onResume()
	{
		if (adView != null)
		{
			handler.sendEmptyMessage(HANDLER_CONFIGURE_ADVIEW);
		}
	}
}
