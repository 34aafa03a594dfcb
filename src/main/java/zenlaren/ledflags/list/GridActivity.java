/*
 * Runs the app's start-up screen and its flag grid. onCreate fetches a remote Config, and once
 * that call succeeds or fails it preloads a Facebook splash interstitial and runs ParseTask.
 * ParseTask parses a flag list chosen by locale from raw XML on a worker thread and stores the
 * result in the application object. Two seconds later, handleMessage shows a cookie notice on the
 * first open and then the enter button. The button shows a splash ad, from Facebook or else
 * AppBrain, or goes straight to setPostSplashView, which builds the grid with an optional promoted
 * entry at position 0. Grid taps open FlagDialog, and each return from the full-screen flag either
 * brings up the rating prompt or shows a list ad. mConfig, mInterstitialAd and mLoadingDialog are
 * inherited fields that these methods share.
 */
package zenlaren.ledflags.list;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import zenlaren.ledflags.ActivityHelper;
import zenlaren.ledflags.AppiraterHelper;
import zenlaren.ledflags.Config;
import zenlaren.ledflags.ConfigClient;
import zenlaren.ledflags.PreferencesHelper;
import zenlaren.ledflags.ProgressDialogHelper;
import zenlaren.ledflags.R;
import zenlaren.ledflags.RussiaWorldcupFlagsApplication;
import zenlaren.ledflags.VideoHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GridActivity extends ActivityHelper implements AdapterView.OnItemClickListener, View.OnClickListener,
		Handler.Callback {
	private GridView mGridView;
	protected List<VideoHelper> mVideoList;
	protected Handler mLoadingHandler;
	private int flagType = 1;
	private InterstitialBuilder interstitialBuilder;
	protected Button mEnterButton;
	protected Animation mEnterAnimation;
	/**
	 * When set, the grid shows this entry at position 0 and every list entry moves down one
	 * position.
	 */
	private VideoHelper mPromotedItem;
	/**
	 * Counts returns from the full-screen flag, compared for equality with the rating threshold,
	 * so the prompt comes up only on that exact return.
	 */
	private int mViews = 0;

	/**
	 * Both dismissal and a failed load lead on to the grid, so the user does not stay on the
	 * splash screen whatever the AppBrain ad does.
	 */
	protected void showSplashAdAppbrain() {
		// Create the interstitial
		interstitialBuilder = InterstitialBuilder.create().setListener(new InterstitialListener() {

			@Override
			public void onDismissed(boolean byUser) {
				setPostSplashView();
			}

			@Override
			public void onAdLoaded() {
				interstitialBuilder.show(GridActivity.this);
			}

			@Override
			public void onAdFailedToLoad(InterstitialError error) {
				setPostSplashView();
			}

			@Override
			public void onClick() {

			}

			@Override
			public void onPresented() {

			}
		}).preload(this);
	}

	/**
	 * Shows the preloaded Facebook splash ad if it is ready; splashListener then opens the grid
	 * when the ad closes. Otherwise it starts loading a list ad for later returns and uses
	 * AppBrain for the splash.
	 */
	protected void showSplashAd() {
		if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
			mInterstitialAd.setAdListener(splashListener);
			mInterstitialAd.show();
		} else {
			String fbPlacementId;
			// A non-empty placement id from the config wins, and the string resource is used
			// otherwise.
			if (mConfig != null && mConfig.getListAdId() != null && !mConfig.getListAdId().equals("")) {
				fbPlacementId = mConfig.getListAdId();
			} else {
				fbPlacementId = getResources().getString(R.string.facebook_interstitial_list);
			}

			mInterstitialAd = new InterstitialAd(this, fbPlacementId);
			mInterstitialAd.loadAd();
			showSplashAdAppbrain();
		}
	}
	
	/**
	 * Called on returns from the full-screen flag; the AppBrain fallback has no effect on what the
	 * screen shows next.
	 */
	protected void showAd() {
		if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
			mInterstitialAd.setAdListener(onBackListener);
			mInterstitialAd.show();
		} else {
			showAdAppbrain();
		}
	}

	/**
	 * Only onAdLoaded acts, showing the ad at once, and nothing waits for the other callbacks.
	 */
	protected void showAdAppbrain() {
		// Create the interstitial
		interstitialBuilder = InterstitialBuilder.create().setListener(new InterstitialListener() {
			/**
			 * Called when the interstitial ad was successfully loaded.
			 */
			public void onAdLoaded() {
				interstitialBuilder.show(GridActivity.this);
			}

			/**
			 * Called when the interstitial ad could not be loaded.
			 */
			public void onAdFailedToLoad(InterstitialError error) {
			}

			/**
			 * Called when the interstitial was shown.
			 */
			public void onPresented() {
			}

			/**
			 * Called when the interstitial was clicked.
			 */
			public void onClick() {
			}

			/**
			 * Called when the interstitial was dismissed.
			 */
			public void onDismissed(boolean byUser) {
			}
		}).preload(this);

	}

	/**
	 * Preloads the splash ad at start-up; previousListener sets the field to null on a load error,
	 * so showSplashAd then takes its fallback branch.
	 */
	protected void loadInterstitialAd() {
		String splashAdId;
		if (mConfig != null && mConfig.getSplashAdId() != null && !mConfig.getSplashAdId().equals("")) {
			splashAdId = mConfig.getSplashAdId();
		} else {
			splashAdId = getResources().getString(R.string.facebook_interstitial_splash);
		}
		mInterstitialAd = new InterstitialAd(this, splashAdId);
		mInterstitialAd.setAdListener(previousListener);
		mInterstitialAd.loadAd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid);
		// When the rate flag is set, it is cleared and this instance closes without loading
		// anything, so the next launch runs the normal start-up.
		if (PreferencesHelper.getInstance(this).isOpenFromRate()) {
			PreferencesHelper.getInstance(this).setOpenFromRate(false);
			finish();
		} else {
			mEnterButton = (Button) findViewById(R.id.enter_button);
			mEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in);
			mLoadingHandler = new Handler(this);
			// The config arrives asynchronously; the ad ids, the promoted entry and the ad
			// switches below all depend on it.
			ConfigClient.getConfigService().getConfig(new retrofit.Callback<Config>() {
				@Override
				public void success(Config config, Response response) {
					// A screen that is already closing starts no ad load and no parse.
					if (isFinishing()) {
						return;
					}
					mConfig = config;
					loadInterstitialAd();
					new ParseTask().execute();
				}

				// On failure a default Config is used, so mConfig is non-null from here on and
				// startup continues exactly as on success. A screen closed meanwhile loads nothing.
				@Override
				public void failure(RetrofitError error) {
					if (isFinishing()) {
						return;
					}
					mConfig = new Config();
					loadInterstitialAd();
					new ParseTask().execute();
				}
			});

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With a promoted entry, position 0 opens its link and position n shows list entry n−1;
		// position 3, for example, opens entry 2. That shifted index is also what FlagDialog
		// passes on.
		if (mPromotedItem != null && position == 0) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mPromotedItem.getPromoUrl()));
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else if (mPromotedItem != null) {
			VideoHelper item = mVideoList.get(position - 1);
			new FlagDialog(this,
					item.getFlag1(), item.getFlag2(), item.getFlag3(), (position - 1)).show();
		} else {
			VideoHelper item = mVideoList.get(position);
			new FlagDialog(this,
					item.getFlag1(), item.getFlag2(), item.getFlag3(), position).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mEnterButton) {
			// Without a config, or when the splash ad is off, the grid opens directly.
			if (mConfig != null && mConfig.isShowSplashAd()) {
				showSplashAd();
			} else {
				setPostSplashView();
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overrideTransition();
	}

	// A closed screen drops the pending cookie notice and enter button.
	@Override
	protected void onDestroy() {
		if (mLoadingHandler != null) {
			mLoadingHandler.removeMessages(0);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result counts, whatever the request code or result code.
		mViews++;
		// With a threshold of 5, the fifth return shows the rating prompt; the other returns show
		// a list ad when that is enabled.
		if (mConfig != null && mConfig.isShowAppirater() && mViews == mConfig.getAppiraterViews()) {
			AppiraterHelper.rateApp(this);
		} else if (mConfig != null && mConfig.isShowListAd()) {
			showAd();
		}
	}

	protected void setUpView() {
		// This must run before the adapter is built, since it decides whether the grid gets the
		// extra first cell.
		addPromotedItem();
		findViewById(R.id.splash_screen).setVisibility(View.GONE);
		mEnterButton.setVisibility(View.GONE);
		findViewById(R.id.post_splash_view).setVisibility(View.VISIBLE);
		mGridView = (GridView) findViewById(R.id.video_list);
		if (mPromotedItem != null) {
			// A copy is used so mVideoList, which the application shares with FullScreenActivity,
			// keeps its own indices without the promoted entry.
			List<VideoHelper> toShow = new ArrayList<VideoHelper>();
			toShow.addAll(mVideoList);
			toShow.add(0, mPromotedItem);
			mGridView.setAdapter(new GridAdapter(this, toShow));
		} else {
			mGridView.setAdapter(new GridAdapter(this, mVideoList));
		}
		mGridView.setOnItemClickListener(this);
	}

	protected InputStream getInputStream() {
		InputStream is;
		// The default locale's language code, for example "es" or "zh".
		String language = Locale.getDefault().getLanguage();

		// These are substring checks on the language code (such as "pt" or "zh"). The first match
		// wins, so the order of the checks matters, and anything unmatched gets the English file.
		if (language.contains("es") || language.contains("ES")) {
			is = this.getResources().openRawResource(R.raw.flags_es);
		}else
		 if (language.contains("de") || language.contains("DE") || language.contains("Deutsch")) {
			is = this.getResources().openRawResource(R.raw.flags_de);
		} else if (language.contains("fr") || language.contains("FR")) {
			is = this.getResources().openRawResource(R.raw.flags_fr);
		} else if (language.contains("it") || language.contains("IT")) {
			is = this.getResources().openRawResource(R.raw.flags_it);
		} else if(language.contains("pt") || language.contains("PT") || language.contains("portugues")){
			is = this.getResources().openRawResource(R.raw.flags_pt);
		} else if(language.contains("zh") || language.contains("ZH")){
			is = this.getResources().openRawResource(R.raw.flags_zh);
		}else {
			is = this.getResources().openRawResource(R.raw.flags_en);
		}

		return is;
	}

	/**
	 * Each item's title, flag1-3 and enclosure children are read. Other children are ignored.
	 * Missing children leave that field unset. A parse error empties the list, which ends in the
	 * error dialog.
	 */
	private void parseXML(InputStream is) {
		// A fresh list for each parse; on an exception the entries already added are cleared.
		mVideoList = new ArrayList<VideoHelper>();
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(is));
			doc.getDocumentElement().normalize();
			// Matches item elements at any depth, in document order, and each one becomes one
			// entry.
			NodeList items = doc.getElementsByTagName("item");
			NodeList nodes;
			Node node;
			VideoHelper item;
			for (int i = 0; i < items.getLength(); i++) {
				nodes = items.item(i).getChildNodes();
				item = new VideoHelper();
				for (int j = 0; j < nodes.getLength(); j++) {
					node = nodes.item(j);
					if (node.getNodeName().equals("title")) {
						// An element without text has no first child, and the resulting exception
						// is caught below, so one empty tag empties the whole list.
						item.setTitle(node.getFirstChild().getNodeValue().trim());
					} else if (node.getNodeName().equals("flag1")) {
						item.setFlag1((node.getFirstChild().getNodeValue()
								.trim()));
					} else if (node.getNodeName().equals("flag2")) {
						item.setFlag2((node.getFirstChild().getNodeValue()
								.trim()));
					} else if (node.getNodeName().equals("flag3")) {
						item.setFlag3((node.getFirstChild().getNodeValue()
								.trim()));
					} else if (node.getNodeName().equals("enclosure")) {
						item.setPreview(node.getFirstChild().getNodeValue()
								.trim());
					}
				}
				mVideoList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			mVideoList.clear();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs about two seconds after a non-empty parse, from the delayed message that ParseTask
		// sends.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		// The notice cannot be cancelled, so the enter button appears only after its button is
		// pressed, which also clears the first-open flag.
		if (PreferencesHelper.getInstance(this).isFirstOpen()) {
			TextView message = new TextView(this);
			message.setPadding(10, 5, 10, 5);
			message.setText(R.string.cookies_mensaje);
			message.setMovementMethod(LinkMovementMethod.getInstance());
			new AlertDialog.Builder(this).setTitle("Cookies")
				.setCancelable(false)
				.setView(message)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setNeutralButton(R.string.cookies_mensaje_cerrar,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PreferencesHelper.getInstance(GridActivity.this).setIsFirstOpen(false);
							showEnterButton();
						}
					}).show();
		} else {
			showEnterButton();
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	private void showEnterButton() {
		// The click listener is attached only here, so the button reacts only after the list is
		// ready.
		mEnterButton.setOnClickListener(this);
		mEnterButton.startAnimation(mEnterAnimation);
		mEnterButton.setVisibility(View.VISIBLE);
	}

	/**
	 * onPreExecute shows the loading dialog and onPostExecute handles the result on the main
	 * thread, while doInBackground reads and parses the XML off it.
	 */
	protected class ParseTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The list is stored in the application object here because FullScreenActivity reads
			// it from there by index.
			if(mVideoList.size() != 0){
				RussiaWorldcupFlagsApplication.getInstance().setVideoList(mVideoList);
				mLoadingHandler.sendEmptyMessageDelayed(0, 2000);				
			}
			else{
				// An empty list, whether from a parse error or from a file with no items, ends in
				// an error dialog whose OK button closes this screen.
				mLoadingDialog.dismiss();
				
				AlertDialog alertDialog = new AlertDialog.Builder(GridActivity.this)
						.setCancelable(true)
						.setMessage(getString(R.string.text_generic_error))
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		                finish();
		                overrideTransition();
		            }
		        }).create();
		        alertDialog.setCanceledOnTouchOutside(false);
		        alertDialog.show();	
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingDialog = ProgressDialogHelper.show(GridActivity.this, "", "");
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The stream is closed here after parsing, whether the parse succeeded or not.
			InputStream is = getInputStream();
			parseXML(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * Both ad paths and the direct path reach the grid through this method.
	 */
	protected void setPostSplashView() {
		setUpView();
		loadBannerAd();
	}
	
	private void addPromotedItem() {
		// Only the feature switch and the link are checked, so the thumbnail and the name may be
		// null.
		if (mConfig != null && mConfig.isShowRefCruzada() && mConfig.getPromotedAppLink() != null) {
			mPromotedItem = new VideoHelper();
			mPromotedItem.setPromoThumbnail(mConfig.getPromotedAppThumb());
			mPromotedItem.setPromoUrl(mConfig.getPromotedAppLink());
			mPromotedItem.setPromoName(mConfig.getPromotedAppName());
		}
	}
	
	protected InterstitialAdListener splashListener = new InterstitialAdListener() {
		@Override
		public void onInterstitialDisplayed(Ad ad) {
		}

		@Override
		public void onInterstitialDismissed(Ad ad) {
			// After the splash ad closes, the grid opens and a list ad replaces the used splash ad
			// for later showAd calls.
			setPostSplashView();
			String adId = "";
			if (mConfig != null && mConfig.getListAdId() != null && !mConfig.getListAdId().equals("")) {
				adId = mConfig.getListAdId();
			} else {
				adId = getResources().getString(R.string.facebook_interstitial_list);
			}
			mInterstitialAd = new InterstitialAd(GridActivity.this, adId);
			mInterstitialAd.loadAd();
		}

		@Override
		public void onError(Ad ad, AdError error) {
			// A failed splash ad hands over to AppBrain, which still leads to the grid, and a list
			// ad is loaded for later.
			showSplashAdAppbrain();
			String adId = "";
			if (mConfig != null && mConfig.getListAdId() != null && !mConfig.getListAdId().equals("")) {
				adId = mConfig.getListAdId();
			} else {
				adId = getResources().getString(R.string.facebook_interstitial_list);
			}
			mInterstitialAd = new InterstitialAd(GridActivity.this, adId);
			mInterstitialAd.loadAd();
		}

		@Override
		public void onAdLoaded(Ad ad) {
		}

		@Override
		public void onAdClicked(Ad ad) {
		}

		@Override
		public void onLoggingImpression(Ad ad) {
		}
	};

	protected InterstitialAdListener onBackListener = new InterstitialAdListener() {
		@Override
		public void onInterstitialDisplayed(Ad ad) {
		}

		@Override
		public void onInterstitialDismissed(Ad ad) {
			// The same ad object is reloaded, so it is ready for the next return from a flag.
			mInterstitialAd.loadAd();
		}

		@Override
		public void onError(Ad ad, AdError error) {
			Log.e("ERROR", "CODE:" + error.getErrorCode() + " - MESSAGE: " + error.getErrorMessage());
			// The listener is removed before reloading; AppBrain covers this return, and the
			// Facebook ad becomes ready for a later one.
			mInterstitialAd.setAdListener(null);
			showAdAppbrain();
			mInterstitialAd.loadAd();
		}

		@Override
		public void onAdLoaded(Ad ad) {
		}

		@Override
		public void onAdClicked(Ad ad) {
		}

		@Override
		public void onLoggingImpression(Ad ad) {
		}
	};

	protected InterstitialAdListener previousListener = new InterstitialAdListener() {
		@Override
		public void onInterstitialDisplayed(Ad ad) {

		}

		@Override
		public void onInterstitialDismissed(Ad ad) {

		}

		@Override
		public void onError(Ad ad, AdError error) {
			Log.e("ERROR", "CODE:" + error.getErrorCode() + " - MESSAGE: " + error.getErrorMessage());
			// Setting the field to null makes showSplashAd build and load a new ad instead of
			// waiting on this one.
			mInterstitialAd = null;
		}

		@Override
		public void onAdLoaded(Ad ad) {
			Log.i("facebook", "onAdLoaded");
		}

		@Override
		public void onAdClicked(Ad ad) {
		}

		@Override
		public void onLoggingImpression(Ad ad) {
		}
	};
}
