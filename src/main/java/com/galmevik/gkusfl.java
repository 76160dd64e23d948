/*
 * Declares a set of static native entry points and relays two Java-side notifications, load
 * completion and numbered events, to one registered Listener. The two non-native static methods,
 * ELzMyp and OHXMiCTNMIzUcEi, both read the shared static listener field that setListener writes.
 * Each forwards only when a listener is present and does nothing otherwise. The native methods
 * have no Java body and do not touch the listener.
 */
package com.galmevik;

/**
 * 原生方法桥接类
 * 声明原生方法，并把加载完成和事件通知转发给监听器
 */
public final class gkusfl {
	/**
	 * Single shared slot: each setListener call replaces the previous value, so only the most
	 * recently set listener is notified, and while it is null every notification is silently
	 * dropped.
	 */
	private static Listener listener;
	//  ========== 事件码 ===========
	public static final int CODE_0 = 0;
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_4 = 4;
	public static final int CODE_5 = 5;
	public static final int CODE_6 = 6;
	public static final int CODE_7 = 7;
	public static final int CODE_8 = 8;

	/**
	 * Private constructor, since every member is static and the class is never instantiated.
	 */
	private gkusfl() {
	}

	/**
	 * A native method has no Java body, so calling this or any other native declaration here
	 * throws UnsatisfiedLinkError unless the matching native library has been loaded first.
	 */
	public static native void AGkzRenKixVWBi();

	public static native void BVPMLulQR(String text);

	public static native boolean Bvoe(String text);

	public static native void CbTndwpwyGXzEIYzcQ(String text, int first, int second);

	public static native void EBHDzEuK(String text);

	/**
	 * 事件通知，转发给监听器
	 *
	 * @param code 事件代码
	 */
	public static void ELzMyp(int code) {
		// Copies the field into a local once, so the null check and the call use the same
		// reference even if setListener runs between them.
		Listener current = listener;
		if (current != null) {
			// The code reaches the listener unchanged; with codes 0 to 8 defined above, a value
			// such as 12 is still delivered as 12.
			current.onEvent(code);
		}
	}

	public static native void EfwcbPAmFcTyz(int first, int second);

	public static native void FYFuoz(String text);

	public static native void GSXBcewpXysAKVt(int value);

	public static native int GhBgots();

	public static native boolean HcUIEv(String text);

	public static native void HcczmC(int first, int second);

	public static native void JEOHjoEhXDMbBIs(String text);

	public static native void JqIF(int value);

	public static native boolean KVrfsm(String text);

	public static native boolean KYAnx(String text);

	public static native int KkUYhmEelRXiiWNyS(String text);

	public static native boolean LJJhKsmnUrtjkegCdI();

	public static native void LiANInWyFECVsYo(String text);

	public static native void MpLrEW(String text);

	public static native void NeVJtt(String text);

	/**
	 * 加载完成通知，转发给监听器
	 */
	public static void OHXMiCTNMIzUcEi() {
		// Same single-read pattern as ELzMyp, but the callback carries no argument.
		Listener current = listener;
		if (current != null) {
			current.onLoaded();
		}
	}

	public static native boolean QuHvtOqREyzXroSFhn(String text);

	public static native String RZOB(String text, String other);

	public static native boolean RpQYrJstrlUtGKgHEbUG(String text);

	public static native String RwYFQqnzHLFPw(String text);

	public static native void SFmRFWPREEfEfo(int first, int second);

	public static native String UhNkYIbhwrIdQRuRC(String text, int first, int second, int third, int fourth, int fifth);

	public static native void VDMbAK();

	public static native boolean VxyGPEmblGLKrB(String text, int value);

	public static native String XNszJNpPrLszx(String text);

	public static native void YKmNfLCdzX(int value, String text);

	public static native boolean bSItxzbfQlEWdvgKSQun();

	public static native void cIIFBOucYwOQl();

	public static native void cqGQEgePSWgouoY(String text);

	public static native String dKNDQTJgzcLtAtPIGMC(String text);

	public static native void dfbYXWyxMYQXrlQBPVW(int first, int second);

	public static native int ekczjI(String text, int first, int second);

	public static native void hLiVLgLiJvVDZp(String text, int first, int second, int third, int fourth);

	public static native int lVGQRS();

	public static native String lzsNYNTMnPnebtHo(String text);

	public static native void ozASRd(int first, int second, int third);

	public static native void rbYysQmtDTPDpOeIfx(int value);

	public static native void rddiPVNPXVkubcPiS();

	public static native int snNQNpFofPNopruJB();

	public static native int tkKSoAbm(String text);

	public static native void vLVcoQZiXW();

	public static native boolean wLgIFl(String text);

	public static native void wVPcCbnyPD(int first, int second, int third);

	public static native void yGnrAn(String text);

	public static native int zGFfRyIT();

	public static native void zHgerNrHlQGpDM(boolean flag);

	/**
	 * 设置监听器，用于接收加载完成和事件通知
	 *
	 * @param l 监听器实例
	 */
	public static void setListener(Listener l) {
		// Passing null unregisters the current listener. There is no synchronization, so which
		// value a concurrent notification sees depends on timing.
		listener = l;
	}

	/**
	 * 加载完成和事件通知的监听器接口
	 */
	public interface Listener {
		/**
		 * 加载完成回调
		 */
		void onLoaded();

		/**
		 * 事件回调
		 *
		 * @param code 事件代码
		 */
		void onEvent(int code);
	}
}
