/*
 * Holds one loaded native ad's texts, image URLs and bitmaps alongside the AdRequest it was loaded
 * for. Text fields start as "" rather than null, so getters return "" until setTexts runs. Several
 * getters are aliases that return the same field. addView gives the object behaviour: each
 * non-null click view it is handed calls the request's onClick when tapped.
 */
package app.ui.view.layout;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ads.nativebridge.core.model.AdRequest;
import app.sdk.ad.app.AdContainer;

/**
 * A loaded native ad: its texts, image URLs and bitmaps, the ad request it answers, and the
 * container it is shown in. Its click views report a click to the request.
 */
public class NativeAdData {
    /**
     * Final and captured by the click listeners that addView sets, which call onClick on it.
     */
    private final AdRequest config;
    private String title = "";
    private String desc = "";
    private String buttonText = "";
    private String iconUrl = "";
    private String source = "";
    private String platform = "";
    private String content = "";
    /**
     * Never reassigned and has no setter; getImageUrls returns this live list, so URLs are added
     * through it.
     */
    private final List<String> imageUrls = new ArrayList<>();
    private Bitmap bitmap;
    private Bitmap imageBitmap;
    private View view;
    private AdContainer container;

    /** What the ad network tells of a download started from the ad; the app listens to nothing. */
    public interface DownloadListener {
    }

    public NativeAdData(AdRequest config) {
        this.config = config;
    }

    /**
     * Stores the values as given, null included, and returns this for chaining.
     */
    public NativeAdData setTexts(String title, String desc, String buttonText) {
        this.title = title;
        this.desc = desc;
        this.buttonText = buttonText;
        return this;
    }

    public AdRequest getConfig() {
        return config;
    }

    public AdRequest getAdEntry() {
        return config;
    }

    /** Drops the bitmaps when the view is released. */
    public void release() {
        // The view reference goes too; texts, URLs and the container are kept.
        bitmap = null;
        imageBitmap = null;
        view = null;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescription() {
        return desc;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButton() {
        return buttonText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getImageUrl() {
        // The first URL, or "" when the list is empty, so callers need no size check.
        return imageUrls.isEmpty() ? "" : imageUrls.get(0);
    }

    public String getSource() {
        return source;
    }

    public String getPlatform() {
        return platform;
    }

    public String getContent() {
        return content;
    }

    public Object getTemplate() {
        return null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBackgroundBitmap() {
        return bitmap;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public View getView() {
        return view;
    }

    public AdContainer getContainer() {
        return container;
    }

    public void setContainer(AdContainer container) {
        this.container = container;
    }

    public void setDownloadListener(Object listener) {
    }

    public void addListener(Object listener) {
    }

    public void setLayoutParams(AdContainer container, List<View> clickViews, FrameLayout.LayoutParams lp) {
        this.container = container;
    }

    /** Registers the click views: a tap on one is the ad's click. */
    public void addView(ViewGroup group, List<View> clickViews, ViewGroup.LayoutParams lp) {
        // Null entries are skipped; a view that already had a click listener has it replaced.
        for (View v : clickViews) {
            if (v != null) {
                // config must be non-null by the time of a tap, or the tap throws
                // NullPointerException.
                v.setOnClickListener(c -> config.onClick());
            }
        }
    }
}
