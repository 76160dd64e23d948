/*
 * Subclass of AdSdkBase whose init and load only write a fixed log message under the tag field.
 * Neither method uses the Application or Context it receives.
 */
package com.welvotor;

import android.app.Application;
import android.content.Context;

import com.sdk.base.AdSdkBase;

import sdk.core.widget.util.common.Logger;
import framework.util.text.codec.strings.TextDecoder;

/**
 * 继承 AdSdkBase，在应用生命周期回调中输出日志
 */
public class SdkApplication extends AdSdkBase {

	/**
	 * Tag shared by both log calls below.
	 */
	public String tag = TextDecoder.decode(new byte[]{}, 86);

	@Override
	public void init(Application app) {
		Logger.log(tag, TextDecoder.decode(new byte[]{}, 24));
	}

	@Override
	public void load(Application app, Context base) {
		Logger.log(tag, TextDecoder.decode(new byte[]{}, 43));
	}

	@Override
	public int getType() {
		// Always returns the constant 0.
		return 0;
	}

}
