package ads.nativebridge.core.support;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import ads.model.model.core.core.StringDecoder;
import ads.nativebridge.model.core.SizeCalculator;
import app.common.io.files.digest.DigestUtil;
import app.sdk.internal.ads.AdManager;
import sdk.core.widget.util.common.Prefs;

public class AdLayoutHelper {
    public static int bannerWidthDp = 320 ;
    public static String timer = "" , application = "";


    /**
     * 自适应布局：布局完成后按视图宽度计算尺寸
     * @param v 当前视图
     */
    public static void setup(final View v){

        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                bannerWidthDp = SizeCalculator.scale(AdManager.getInstance().getConfig(), v.getWidth());

                Prefs.savePref(
                        StringDecoder.decode(new byte[]{}, 135),
                        StringDecoder.decode(new byte[]{}, 150),
                        bannerWidthDp);
            }
        });

    }

    public static boolean check(String entry) {


        if(TextUtils.isEmpty(entry))
            return false ;

        String compare = DigestUtil.digest(entry);

        return timer.equals(compare) ||
                application.equals(compare) ;


    }
}
