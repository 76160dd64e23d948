/*
 * Item records, for one inflated layout root, the ids of the views that show the ad's parts; each
 * id stays 0 until its setter runs, and setLogoLayoutId fills logoId.
 */
package app.ui.view.layout;

import android.view.View;

/** Which views of an ad layout hold its title, text, call to action, media, logo and icon. */
public class LayoutConfig {

    /**
     * Filled by a view's initViews and kept as its binder; CountdownAdView sets every id except
     * mediaId.
     */
    public static class Item {
        public final View root;
        public int titleId;
        public int descId;
        public int buttonId;
        public int mediaId;
        public int logoId;
        public int iconId;

        public Item(View root) {
            this.root = root;
        }

        public void setTitleId(int id) {
            titleId = id;
        }

        public void setDescId(int id) {
            descId = id;
        }

        public void setButtonId(int id) {
            buttonId = id;
        }

        public void setLogoLayoutId(int id) {
            logoId = id;
        }

        public void setIconId(int id) {
            iconId = id;
        }

        public void setMediaId(int id) {
            mediaId = id;
        }
    }
}
