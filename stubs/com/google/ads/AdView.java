// Stand-in for the AdMob ad service: a banner view of its size. No ad is fetched; a request answers on the
// main looper with onFailedToReceiveAd(INVALID_REQUEST) when the banner is wider than the screen, else onReceiveAd.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {
	private final int widthPixels;
	private AdListener listener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		widthPixels = adSize.width == AdSize.FULL_WIDTH ? metrics.widthPixels : Math.round(adSize.width * metrics.density);
		setLayoutParams(new ViewGroup.LayoutParams(widthPixels, Math.round(adSize.height * metrics.density)));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	// A destroyed view answers no request still pending
	public void destroy() {
		listener = null;
	}

	public void loadAd(AdRequest request) {
		final boolean fits = widthPixels <= getResources().getDisplayMetrics().widthPixels;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) return;
				if (fits)
					listener.onReceiveAd(AdView.this);
				else
					listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.INVALID_REQUEST);
			}
		});
	}
}
