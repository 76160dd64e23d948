/*
 * Supplies a version code and a sub-version code. Each getter first offers the call to PatchProxy
 * with its own id, returning proxyResult.b when proxyResult.a is true. Otherwise it parses a
 * decoder-produced string as an int. pluginVersion and sdkVersion are constant nulls.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import strguard.runtime.core.text.decode.StringDecoder;
import strguard.runtime.core.text.decode.StringDecoder2;

public class PluginVersionCode {
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final String pluginVersion=null;
	public static final String sdkVersion=null;

	public static int getVersionCode() {
		PatchProxyResult proxyResult = PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 243, new Class[0], Integer.TYPE);
		if (proxyResult.a) {
			return (Integer) proxyResult.b;
		}
		// Integer.valueOf throws NumberFormatException if the string is not a decimal integer. The
		// boxed result is then unboxed to int.
		return Integer.valueOf(StringDecoder2.timer(new byte[]{},
				8));
	}

	public static int getSubVersionCode() {
		PatchProxyResult proxyResult = PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 244, new Class[0], Integer.TYPE);
		if (proxyResult.a) {
			return (Integer) proxyResult.b;
		}
		return Integer.valueOf(StringDecoder.client(new byte[]{},
				137));
	}
}
