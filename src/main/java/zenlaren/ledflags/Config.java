/*
 * Plain holder for remote app settings: flags that turn the rate prompt and the list, splash and
 * banner ads on or off, ad id strings, the promoted app's name, thumbnail and link, and two view
 * counts. Instances are filled by Retrofit's converter from the getConfig response and read
 * through the getters, for example isShowBannerAd in ActivityHelper.loadBannerAd.
 */
package zenlaren.ledflags;

public class Config {

	/**
	 * These initial values stay in place for any key the response omits, because the converter
	 * builds the object through the implicit no-argument constructor, which runs these
	 * initializers. So the rate prompt and the list, splash and banner ads are on by default.
	 */
	private boolean showAppirater = true;
	private boolean showListAd = true;
	private boolean showSplashAd = true;
	private boolean showBannerAd = true;
	private boolean showRefCruzada = false;
	/**
	 * The five strings default to null, so callers must handle a missing value.
	 */
	private String splashAdId = null;
	private String listAdId = null;
	private String promotedAppName = null;
	private String promotedAppThumb = null;
	private String promotedAppLink = null;
	private int appiraterViews = 3;
	private int listAdViews = 1;
	
	public int getAppiraterViews() {
		return appiraterViews;
	}
	public void setAppiraterViews(int appiraterViews) {
		this.appiraterViews = appiraterViews;
	}
	public int getListAdViews() {
		return listAdViews;
	}
	public void setListAdViews(int listAdViews) {
		this.listAdViews = listAdViews;
	}
	public boolean isShowAppirater() {
		return showAppirater;
	}
	public void setShowAppirater(boolean showAppirater) {
		this.showAppirater = showAppirater;
	}
	public boolean isShowListAd() {
		return showListAd;
	}
	public void setShowListAd(boolean showListAd) {
		this.showListAd = showListAd;
	}
	public boolean isShowSplashAd() {
		return showSplashAd;
	}
	public void setShowSplashAd(boolean showSplashAd) {
		this.showSplashAd = showSplashAd;
	}
	public String getSplashAdId() {
		return splashAdId;
	}
	public void setSplashAdId(String splashAdId) {
		this.splashAdId = splashAdId;
	}
	public String getListAdId() {
		return listAdId;
	}
	public void setListAdId(String listAdId) {
		this.listAdId = listAdId;
	}
	public boolean isShowBannerAd() {
		return showBannerAd;
	}
	public void setShowBannerAd(boolean showBannerAd) {
		this.showBannerAd = showBannerAd;
	}
	public String getPromotedAppLink() {
		return promotedAppLink;
	}
	public void setPromotedAppLink(String promotedAppLink) {
		this.promotedAppLink = promotedAppLink;
	}
	public String getPromotedAppName() {
		return promotedAppName;
	}
	public void setPromotedAppName(String promotedAppName) {
		this.promotedAppName = promotedAppName;
	}
	public String getPromotedAppThumb() {
		return promotedAppThumb;
	}
	public void setPromotedAppThumb(String promotedAppThumb) {
		this.promotedAppThumb = promotedAppThumb;
	}
	public boolean isShowRefCruzada() {
		return showRefCruzada;
	}
	public void setShowRefCruzada(boolean showRefCruzada) {
		this.showRefCruzada = showRefCruzada;
	}

}
