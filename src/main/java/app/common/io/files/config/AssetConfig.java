/*
 * Loads a text table from an app asset whose path comes from a digest of a key, Base64-decodes it
 * and parses it line by line into two maps: header entries, and groups of prefixed lines filed
 * under the latest header. A lazily created shared instance holds both maps. Lookups then map a
 * name exactly, match it on its first two split parts, or find a group value whose key contains a
 * fragment.
 */
package app.common.io.files.config;

import android.content.Context;
import android.text.TextUtils;

import app.common.io.files.digest.DigestUtil;
import app.common.io.files.prefs.Base64Codec;
import app.common.io.files.prefs.LogUtil;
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
    /**
     * Tag used for the constructor's debug logging.
     */
    public static final String TAG = StringDecoder.decode(new byte[]{}, 96);
    /**
     * Created on the first getInstance call, which then returns it whatever context is passed.
     */
    public static AssetConfig instance;
    /**
     * Each cleaned header key mapped to its cleaned value; a repeated header overwrites the
     * earlier value.
     */
    public HashMap<String, String> entries = new HashMap<>();
    /**
     * Header key mapped to the prefixed lines that followed that header.
     */
    public HashMap<String, HashMap> groups = new HashMap<>();

    public static String readConfig(String path, Context context) {
        // A null context yields an empty string and no asset read.
        return context == null ? "" : AssetUtil.readAssetText(path, context);
    }

    public static AssetConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AssetConfig(context);
        }
        return instance;
    }

    public AssetConfig(Context context) {
        LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 136) + buildPath(AssetKey.get(context)));

        String content = readConfig(buildPath(AssetKey.get(context)), context);
        // The decoded bytes become a String in the platform default charset.
        String text = new String(Base64Codec.decode(content));
        // Empty decoded text skips parsing and only logs that nothing was loaded.
        if (!TextUtils.isEmpty(text)) {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(text.getBytes(Charset.forName(StringCipher.decode(new byte[]{}, 121))));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName(StringCipher.decode(new byte[]{}, 67))));
            String app = "";
            try {
                while (bufferedReader.ready()) {
                    String value;
                    String line = bufferedReader.readLine();
                    if (!TextUtils.isEmpty(line)) {
                        String[] split = line.split(StringCipher.decode(new byte[]{}, 113));
                        // Lines that do not split into exactly two parts are ignored.
                        if (split != null && split.length == 2) {
                            // Until a header has set app, it still holds its initial literal, so
                            // an early prefixed line is stored as a header instead.
                            if (split[0].startsWith(StringDecoder.decode(new byte[]{}, 14)) && app != "") {
                                HashMap<String, String> r;
                                if (!this.groups.containsKey(app)) {
                                    r = new HashMap<>();
                                    this.groups.put(app, r);
                                } else {
                                    r = this.groups.get(app);
                                }
                                // A repeated key within one group overwrites the earlier value.
                                r.put(split[0], split[1]);
                            } else {
                                value = split[0].replaceAll(StringDecoder.decode(new byte[]{}, 57), "");
                                // This header becomes the group that later prefixed lines attach
                                // to.
                                app = value;
                                this.entries.put(value, split[1].replaceAll(StringDecoder.decode(new byte[]{}, 235), ""));
                            }
                        }
                    }
                }

                LogUtil.debug(TAG, StringCipher.decode(new byte[]{}, 74) + this.entries.size());
            } catch (IOException e) {
                // a read failure leaves the entries parsed so far
            }
            // Returning here skips the empty-data log below.
            return;
        }
        LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 205));
    }

    /**
     * In exact mode, an unknown name is returned unchanged. Otherwise both the name and each
     * marked key are split, and the value of the first key whose first two parts equal the name's
     * is returned. With several matches, HashMap order decides which one. Example: name parts [a,
     * b, c] match key parts [a, b].
     */
    public String resolve(String name, boolean exact) {
        String tag = StringCipher.decode(new byte[]{}, 140);
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 154));
        sb.append(name);
        sb.append(StringCipher.decode(new byte[]{}, 88));
        sb.append(exact);
        LogUtil.debug(tag, sb.toString());
        if (exact) {
            if (!this.entries.containsKey(name)) {
                return name;
            }
            return this.entries.get(name);
        }
        Iterator<String> it = this.entries.keySet().iterator();
        while (it.hasNext()) {
            String next = it.next();
            if (next.contains(StringDecoder.decode(new byte[]{}, 100)) && name.contains(StringCipher.decode(new byte[]{}, 53))) {
                LogUtil.debug(StringCipher.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 119) + next);
                String[] split = name.split(StringDecoder.decode(new byte[]{}, 101));
                String[] split2 = next.split(StringDecoder.decode(new byte[]{}, 136));
                // Both sides need at least two parts; any parts after the second are not compared.
                if (split.length >= 2 && split2.length >= 2 && split[0].equals(split2[0]) && split[1].equals(split2[1])) {
                    return this.entries.get(next);
                }
            }
        }
        return name;
    }

    /**
     * Empty arguments or an unknown group give an empty string; otherwise the first key containing
     * part wins, in HashMap order.
     */
    public String findImage(String group, String part) {
        if (!TextUtils.isEmpty(group) && !TextUtils.isEmpty(part)) {
            if (!this.groups.containsKey(group)) {
                return "";
            }
            HashMap<String, String> hashMap = this.groups.get(group);
            Iterator<String> it = hashMap.keySet().iterator();
            while (it.hasNext()) {
                String next = it.next();
                if (next.contains(part)) {
                    return hashMap.get(next);
                }
            }
            return "";
        }
        return "";
    }

    public String mapped(String name) {
        // Same result as an exact resolve, without the logging.
        return this.entries.containsKey(name) ? this.entries.get(name) : name;
    }

    public final String buildPath(String key) {
        String digest = DigestUtil.digest(key);
        // Splits the digest into two one-character directory levels plus the rest, so a digest
        // abcdef gives a/b/cdef with a slash separator; a digest under two characters would throw.
        return digest.substring(0, 1) + File.separator + digest.substring(1, 2) + File.separator + digest.substring(2);
    }
}
