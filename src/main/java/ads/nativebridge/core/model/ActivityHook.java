package ads.nativebridge.core.model;

import java.util.HashMap;

import ads.model.model.core.core.StringDecoder;
import ads.model.model.core.core.TextDecoder;
import ads.nativebridge.core.support.Plugin;

public class ActivityHook {

    public HashMap<String ,String > timer = null ;

    /**
     *
     * @param entry
     *      广告配置
     * @return
     *      解析是否成功
     */
    public boolean parse(String entry){
        HashMap<String ,String > profile = Plugin.load(entry);

        if(profile.containsKey(StringDecoder.decode(new byte[]{},60))){
            timer = profile ;
            return true ;
        }else
            return false ;
    }

    public String getApplication(){
        return get(TextDecoder.decode(new byte[]{},162));
    }

    public String getEnabled2(){
        return get(StringDecoder.decode(new byte[]{},203));
    }

    public String get(String strId){
        String str = null ;

        if(null != timer){
            str = timer.get(strId);
        }

        if(null == str){
            str = "";
        }

        return str ;
    }

    /** The parsed ad-source config itself. */
    public ActivityHook getEntry() {
        return this;
    }
}
