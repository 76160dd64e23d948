/*
 * Parses an ad-source config string into a map of text values and reads single entries from it.
 * ConfigReader does the JSON work. A config is accepted only when it holds one required key.
 */
package ads.nativebridge.core.model;

import java.util.HashMap;

import ads.model.model.core.core.StringDecoder;
import ads.model.model.core.core.TextDecoder;
import ads.nativebridge.core.support.ConfigReader;

public class AdSourceConfig {

    /**
     * Null until a parse succeeds; a failed parse leaves any map from an earlier success in place.
     */
    public HashMap<String ,String > values = null ;

    /**
     *
     * @param json
     *      广告配置
     * @return
     *      解析是否成功
     */
    public boolean parse(String json){
        HashMap<String ,String > profile = ConfigReader.load(json);

        // ConfigReader returns an empty map for malformed input, so bad JSON also ends here as
        // false.
        if(profile.containsKey(StringDecoder.decode(new byte[]{},60))){
            values = profile ;
            return true ;
        }else
            return false ;
    }

    public String getAppId(){
        return get(TextDecoder.decode(new byte[]{},162));
    }

    public String getEnabled2(){
        return get(StringDecoder.decode(new byte[]{},203));
    }

    /**
     * Never returns null: a missing map, a missing key or a null value all give an empty string.
     */
    public String get(String key){
        String str = null ;

        if(null != values){
            str = values.get(key);
        }

        if(null == str){
            str = "";
        }

        return str ;
    }

    /** The parsed ad-source config itself. */
    public AdSourceConfig getEntry() {
        return this;
    }
}
