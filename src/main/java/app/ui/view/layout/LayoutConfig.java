package app.ui.view.layout;

import android.view.View;

/** Which views of an ad layout hold its title, text, call to action, media, logo and icon. */
public class LayoutConfig {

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

        public void setContentId(int id) {
            descId = id;
        }

        public void setButtonId(int id) {
            buttonId = id;
        }

        public void setCallToActionId(int id) {
            buttonId = id;
        }

        public void setMediaViewId(int id) {
            mediaId = id;
        }

        public void setMediaView(int id) {
            mediaId = id;
        }

        public void setLogoLayoutId(int id) {
            logoId = id;
        }

        public void setContainerId(int id) {
            logoId = id;
        }

        public void setCover(int id) {
            logoId = id;
        }

        public void setIconId(int id) {
            iconId = id;
        }

        public void trackIcon(int id) {
            buttonId = id;
        }

        public void trackAction(int id) {
            mediaId = id;
        }

        public void trackMedia(int id) {
            logoId = id;
        }

        public void setMediaId(int id) {
            mediaId = id;
        }

        public void setClickableId(int id) {
            logoId = id;
        }

        public void setBackgroundId(int id) {
            titleId = id;
        }

        public void setDataId(int id) {
            descId = id;
        }

        public void setPieId(int id) {
            mediaId = id;
        }
    }
}
