/*
 * Prepares a native ad's image and records its pixel size in the ad entry's params. The ad's
 * NativeAdData comes from AdManager. With image URLs, the first one is loaded asynchronously
 * through ImageCache; on success the bitmap is stored and its width and height are written. With a
 * bitmap already set, the size is written at once. With no image, content or template, a load
 * problem is reported unless the platform matches one decoded name.
 */
package app.bitmap.loader.ads;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import ads.nativebridge.core.model.AdRequest;
import app.common.io.files.cache.ImageCache;
import app.sdk.internal.ads.AdManager;
import app.ui.view.layout.NativeAdData;
import sdk.core.widget.util.common.Logger;
import app.core.core.loader.loader.Strings;
import app.core.core.loader.loader.Strings2;

/**
 * 广告加载器, 异步加载广告素材图并记录宽高
 */
public class AdImagePreloader {

    public static void load(final AdRequest ad) {
        // A null request is ignored, with no report.
        if (ad == null) return;
        final NativeAdData item = AdManager.getInstance().findItem(ad);
        if (item == null) {
            // No data for the request is reported as an error, and nothing loads.
            ad.reportError(Strings.decode(new byte[]{}, 18), Strings.decode(new byte[]{}, 230), "", "");
            return;
        }
        //load image
        if (item.getImageUrls() != null && item.getImageUrls().size() > 0) {
            // Only the first URL is used.
            String url = item.getImageUrls().get(0);
            ImageCache.getInstance().load(AdManager.getInstance().getApplication(), url, new ImageCache.CacheListener() {
                @Override
                public void onLoaded(String url, Bitmap bitmap) {
                    // A bitmap already set is kept, so only the first successful load stores one
                    // and writes the params.
                    if (bitmap != null && item.getBitmap() == null) {
                        item.setBitmap(bitmap);
                        // Writes to the params of the item's own entry; the log lines use ad's id
                        // and type.
                        AdRequest adEntry = item.getAdEntry();
                        if (adEntry != null) {
                            HashMap<String, String> params = adEntry.getParams();
                            if (params != null) {
                                String width = String.valueOf(bitmap.getWidth());
                                params.put(Strings.decode(new byte[]{}, 16), width);
                                String height = String.valueOf(bitmap.getHeight());
                                params.put(Strings2.decode(new byte[]{}, 173), height);
                                String log = Strings2.decode(new byte[]{}, 253) + ad.getAdId() + Strings2.decode(new byte[]{}, 255) + ad.getAdType();
                                Logger.i(Strings2.decode(new byte[]{}, 27), log);
                                log = Strings.decode(new byte[]{}, 197) + bitmap.getWidth() + Strings.decode(new byte[]{}, 154) + bitmap.getHeight();
                                Logger.i(Strings2.decode(new byte[]{}, 226), log);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(String url, String errorMsg) {
                    // A failed image load is reported through reportLoad with the URL and the
                    // error text, and the item keeps no bitmap.
                    ad.reportLoad(Strings.decode(new byte[]{}, 43), Strings.decode(new byte[]{}, 86) + url + Strings2.decode(new byte[]{}, 129) + errorMsg, "", "");
                }
            });
            //已有素材图时记录宽高
        } else if (item.getBitmap() != null) {
            // Sizes are recorded synchronously, under this branch's own decoded keys.
            AdRequest adEntry = item.getAdEntry();
            if (adEntry != null) {
                HashMap<String, String> params = adEntry.getParams();
                if (params != null) {
                    String width = String.valueOf(item.getBitmap().getWidth());
                    params.put(Strings.decode(new byte[]{}, 190), width);
                    String height = String.valueOf(item.getBitmap().getHeight());
                    params.put(Strings.decode(new byte[]{}, 10), height);
                }
            }

        } else {
            // Reached with neither a URL nor a bitmap. Only an item that also lacks content and a
            // template counts as empty. TextUtils.equals accepts a null platform.
            if (TextUtils.isEmpty(item.getContent()) && item.getTemplate() == null) {
                String platform = item.getPlatform();
                if (!TextUtils.equals(platform, Strings2.decode(new byte[]{}, 43))) {
                    ad.reportLoad(Strings2.decode(new byte[]{}, 163), Strings2.decode(new byte[]{}, 109), "", "");
                }
            }
        }
    }

}
