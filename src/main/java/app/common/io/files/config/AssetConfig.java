package app.common.io.files.config;

import android.content.Context;
import android.text.TextUtils;

import app.common.io.files.digest.DigestUtil;
import app.common.io.files.prefs.AdEvent;
import app.common.io.files.prefs.Logger2;
import app.common.io.files.util.AssetUtil;
import app.util.strings.crypto.decode.StringCipher;
import app.util.strings.crypto.decode.StringDecoder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

public class AssetConfig {
    public static final String enabled2 = StringDecoder.decode(new byte[]{}, 96);
    public static AssetConfig adInfoMap;
    public HashMap<String, String> timer = new HashMap<>();
    public HashMap<String, HashMap> application = new HashMap<>();

    public static String readConfig(String s, Context context) {
        return context == null ? "" : AssetUtil.readAssetText(s, context);
    }

    public static AssetConfig getInstance(Context context) {
        if (adInfoMap == null) {
            adInfoMap = new AssetConfig(context);
        }
        return adInfoMap;
    }

    public AssetConfig(Context context) {
        String e = enabled2;
        Logger2.debug(e, StringDecoder.decode(new byte[]{}, 136) + buildPath(AdLoadMode.getAdInfo(context)));

        String content = readConfig(buildPath(AdLoadMode.getAdInfo(context)), context);
        String s = new String(AdEvent.enabled(content));
        if (!TextUtils.isEmpty(s)) {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(s.getBytes(Charset.forName(StringCipher.decode(new byte[]{}, 121))));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName(StringCipher.decode(new byte[]{}, 67))));
            String app = "";
            try {
                while (bufferedReader.ready()) {
                    String value;
                    String line = bufferedReader.readLine();
                    if (!TextUtils.isEmpty(line)) {
                        String[] split = line.split(StringCipher.decode(new byte[]{}, 113));
                        if (split != null && split.length == 2) {
                            if (split[0].startsWith(StringDecoder.decode(new byte[]{}, 14)) && app != "") {
                                HashMap<String, String> r;
                                if (!this.application.containsKey(app)) {
                                    r = new HashMap<>();
                                    this.application.put(app, r);
                                } else {
                                    r = this.application.get(app);
                                }
                                r.put(split[0], split[1]);
                            } else {
                                value = split[0].replaceAll(StringDecoder.decode(new byte[]{}, 57), "");
                                app = value;
                                this.timer.put(value, split[1].replaceAll(StringDecoder.decode(new byte[]{}, 235), ""));
                            }
                        }
                    }
                }

                Logger2.debug(enabled2, StringCipher.decode(new byte[]{}, 74) + this.timer.size());
            } catch (IOException IOException) {
                // a read failure leaves the entries parsed so far
            }
            return;
        }
        Logger2.debug(e, StringDecoder.decode(new byte[]{}, 205));
    }

    public String resolve(String s, boolean z) {
        String s2 = StringCipher.decode(new byte[]{}, 140);
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 154));
        sb.append(s);
        sb.append(StringCipher.decode(new byte[]{}, 88));
        sb.append(z);
        Logger2.debug(s2, sb.toString());
        if (z) {
            if (!this.timer.containsKey(s)) {
                return s;
            }
            return this.timer.get(s);
        }
        Iterator<String> it = this.timer.keySet().iterator();
        while (it.hasNext()) {
            String next = it.next();
            if (next.contains(StringDecoder.decode(new byte[]{}, 100)) && s.contains(StringCipher.decode(new byte[]{}, 53))) {
                Logger2.debug(StringCipher.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 119) + next);
                String[] split = s.split(StringDecoder.decode(new byte[]{}, 101));
                String[] split2 = next.split(StringDecoder.decode(new byte[]{}, 136));
                if (split.length >= 2 && split2.length >= 2 && split[0].equals(split2[0]) && split[1].equals(split2[1])) {
                    return this.timer.get(next);
                }
            }
        }
        return s;
    }

    public String findImage(String s, String s2) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s2)) {
            if (!this.application.containsKey(s)) {
                return "";
            }
            HashMap<String, String> hashMap = this.application.get(s);
            Iterator<String> it = hashMap.keySet().iterator();
            while (it.hasNext()) {
                String next = it.next();
                if (next.contains(s2)) {
                    return hashMap.get(next);
                }
            }
            return "";
        }
        return "";
    }

    public String mapped(String s) {
        return this.timer.containsKey(s) ? this.timer.get(s) : s;
    }

    public final String buildPath(String s) {
        String digest = DigestUtil.digest(s);
        return digest.substring(0, 1) + File.separator + digest.substring(1, 2) + File.separator + digest.substring(2);
    }
}
