/*
 * Keeps one lazily created instance that builds a Google Mobile Ads banner and interstitial for an
 * activity. Both read their unit ids from shared preferences, which ConfigServerUtil fills, and
 * fall back to a built-in id when the value is empty. The banner stays hidden until it loads with
 * the network up. Failed interstitial loads are retried through displayInterstitial: index counts
 * failures and isLoadFail keeps that count across retries.
 */
package ixvinex.game.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdsUtils {
	protected static AdsUtils adsUtils;
	/**
	 * Creation is guarded by the class lock, so concurrent first calls share one instance.
	 */
	public static AdsUtils getIntance() {
		synchronized (AdsUtils.class) {
			if (adsUtils == null) {
				adsUtils = new AdsUtils();
			}
		}
		return adsUtils;
	}
	protected RelativeLayout adContainer;
	protected AdView mAdView;
	protected InterstitialAd mInterstitialAd;
	private int index;
	private boolean isLoadFail;
	
	public void initAdBanner(final Activity mBaseActivity, int idBanner) {
		String keyAds = SharedPreferencesGlobalUtil.getValue(mBaseActivity, "banner_admob");
		if(TextUtils.isEmpty(keyAds)){
			keyAds = "YOUR_ADMOB_BANNER_UNIT_ID";
		}
		// The view with idBanner must be a RelativeLayout, as the field type requires.
		adContainer = mBaseActivity.findViewById(idBanner);
		mAdView = new AdView(mBaseActivity);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(keyAds);
		adContainer.addView(mAdView);
		final AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// The banner stays hidden until onAdLoaded confirms both a load and a network connection.
		mAdView.setVisibility(View.GONE);
		adContainer.setVisibility(View.GONE);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				if (mAdView != null) {
					if (!NetworkUtils.isCheckNetwork(mBaseActivity)) {
						mAdView.setVisibility(View.GONE);
						adContainer.setVisibility(View.GONE);
					} else {
						mAdView.setVisibility(View.VISIBLE);
						adContainer.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (mAdView != null) {
					if (!NetworkUtils
							.isNetworkAvailable(mBaseActivity)) {
						mAdView.setVisibility(View.GONE);
						adContainer.setVisibility(View.GONE);
					} else {
						mAdView.setVisibility(View.VISIBLE);
						adContainer.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		mAdView.loadAd(adRequest);
	}

	public void initInterstitialAd(final Activity mBaseActivity) {
		String keyAds = SharedPreferencesGlobalUtil.getValue(mBaseActivity, "popup_admob");
		if(TextUtils.isEmpty(keyAds)){
			keyAds = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
		}
		mInterstitialAd = new InterstitialAd(mBaseActivity);
		mInterstitialAd.setAdUnitId(keyAds);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// Trace: the first load from initInterstitialAd fails with index 0, so failures
				// one to three each retry and the fourth stops. After displayInterstitial resets
				// index to 1, only two retries follow.
				index++;
				if (index <= 3) {
					isLoadFail = true;
					displayInterstitial();
				} else {
					// Clearing the flag lets the next displayInterstitial call restart the count
					// at 1.
					isLoadFail = false;
				}
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();

			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				isLoadFail = false;
				// An ad that opens resets the failure count.
				index = 1;
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});
		AdRequest adRequestFull = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequestFull);
	}

	public void displayInterstitial() {
		// A call that is not part of a retry chain starts the count afresh.
		if (!isLoadFail) {
			index = 1;
		}
		if (mInterstitialAd != null) {
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else {
				AdRequest adRequestFull = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequestFull);
				mInterstitialAd.show();
			}
		}
	}
	/**
	 * Only the banner view changes; adContainer keeps its own visibility.
	 */
	public void setVisibility(boolean isShow){
		if (mAdView != null) {
			mAdView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

}
