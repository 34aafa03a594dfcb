/*
 * Mutable data holder for one entry: a title, three flag strings and a preview string, plus promo
 * thumbnail, name and URL fields, with a getter and setter for each. Lists of it are kept in
 * RussiaWorldcupFlagsApplication through setVideoList.
 */
package zenlaren.ledflags;

public class VideoHelper {

    /**
     * Package-private and filled only through setters; neither constructor touches them, so they
     * stay null until set.
     */
    String promoThumbnail;
    String promoName;
    String promoUrl;

    /**
     * The stored strings, videoUrl and flagType, differ from the constant names, so readers and
     * writers must use the constants rather than typing the text.
     */
    public static final String EXTRA_VIDEO_INDEX = "videoUrl";
    public static final String EXTRA_FLAG_INDEX = "flagType";

    private String title;
    private String flag1;
    private String flag2;
    private String flag3;
    private String preview;

    public VideoHelper() {
        super();
    }

    /**
     * Sets the five content fields and leaves the promo fields null. The no-argument form leaves
     * every field null.
     */
    public VideoHelper(String title, String flag1, String flag2, String flag3, String preview) {
        super();
        this.title = title;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.preview = preview;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFlag1() {
        return flag1;
    }

    public void setFlag1(String flag1) {
        this.flag1 = flag1;
    }

    public String getFlag2() {
        return flag2;
    }

    public void setFlag2(String flag2) {
        this.flag2 = flag2;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getFlag3() {
        return flag3;
    }

    public void setFlag3(String flag3) {
        this.flag3 = flag3;
    }

    public String getPromoThumbnail() {
        return promoThumbnail;
    }

    public void setPromoThumbnail(String promoThumbnail) {
        this.promoThumbnail = promoThumbnail;
    }

    public String getPromoUrl() {
        return promoUrl;
    }

    public void setPromoUrl(String promoUrl) {
        this.promoUrl = promoUrl;
    }

    public String getPromoName() {
        return promoName;
    }

    public void setPromoName(String promoName) {
        this.promoName = promoName;
    }
}
