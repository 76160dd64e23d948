/*
 * Binds to an external identifier service from a worker thread and asks it for an identifier tied
 * to the caller's package name and signing-certificate digest. A single shared instance holds the
 * service proxy, the cached caller details and a lock. getIdentifier binds when no proxy is held,
 * waits on that lock until the connection callback fills the proxy or a timeout passes, and then
 * hands off to fetchId. isServiceAvailable checks separately that a given package is installed
 * with a version code of at least 1.
 */
package HttpClient.sdk.core.device.id.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.xiaomi.onetrack.util.oaid.aidl.AppIdService;

import stringcodec.runtime.support.decode.impl.ByteStringDecoder;
import stringcodec.runtime.support.decode.impl.IndexedStringDecoder;

/**
 * 绑定标识服务并获取标识的辅助类
 */
public class IdBinderHelper {
    /**
     * The JVM creates INSTANCE only when SingletonHolder is first used, so every caller shares one
     * lazily built instance.
     */
    public static class SingletonHolder {
        public static final IdBinderHelper INSTANCE = new IdBinderHelper();
    }

    /**
     * Stays null until onServiceConnected runs and is reset to null on disconnect; getIdentifier
     * uses null to decide whether it must bind first.
     */
    public AppIdService service = null;
    // 调用方包名
    public String packageName = null;
    // 调用方签名摘要
    public String signatureHash = null;
    // 等待服务连接的锁
    public final Object lock = new Object();

    private IdBinderHelper() {
    }

    /**
     * onServiceConnected wraps the binder in a proxy and then wakes the thread that getIdentifier
     * left waiting on lock.
     */
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            service = AppIdService.AppIdServiceStub.asInterface(iBinder);
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            service = null;
        }
    };

    /**
     * Check if the service is available
     *
     * @return It returns true if the service is available, otherwise it returns false.
     */
    public boolean isServiceAvailable(Context context) {
        // Starts false, so a missing package (NameNotFoundException) or a version code below 1
        // reports the service as unavailable.
        boolean available = false;
        try {
            final PackageManager manager = context.getPackageManager();
            final String pkgName = ByteStringDecoder.decode(new byte[]{}, 145);
            final PackageInfo pkg = manager.getPackageInfo(pkgName, 0);
            // From API 28 the long version code replaces the deprecated int field; both branches
            // apply the same test of at least 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (pkg != null && pkg.getLongVersionCode() >= 1) {
                    available = true;
                }
            } else {
                if (pkg != null && pkg.versionCode >= 1) {
                    available = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return available;
    }

    /**
     * Works out the package name and signature hash on first use and caches them for later calls.
     * It needs service to be non-null and to be a proxy instance, because of the cast below.
     */
    public final String fetchId(Context context, String key) throws RemoteException {
        if (TextUtils.isEmpty(this.packageName)) {
            this.packageName = context.getPackageName();
        }
        if (TextUtils.isEmpty(this.signatureHash)) {
            Signature[] sigs = null;
            try {
                final PackageInfo pkg = context.getPackageManager().getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES);
                sigs = pkg.signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String hash = null;
            // Only the first signature is hashed. If the lookup failed or returned none, the hash
            // stays null, and because null counts as empty the next call tries again.
            if (sigs != null && sigs.length > 0) {
                final Signature sig = sigs[0];
                final String algorithm = IndexedStringDecoder.decode(new byte[]{}, 106);
                try {
                    final MessageDigest digest = MessageDigest.getInstance(algorithm);
                    byte[] digestBytes = null;
                    if (digest != null) {
                        digestBytes = digest.digest(sig.toByteArray());
                        final StringBuilder builder = new StringBuilder();
                        for (byte b : digestBytes) {
                            // Each byte becomes two lowercase hex digits, with a leading zero
                            // kept: -1 gives 0x1FF, so "1ff" becomes "ff", and 0x0A gives 0x10A,
                            // so "10a" becomes "0a".
                            builder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1,3));
                        }
                        hash = builder.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            this.signatureHash = hash;
        }
        String oaid = ((AppIdService.AppIdServiceStub.AppIdServiceProxy) service).getOaidWithParams(this.packageName, this.signatureHash, key);
        // A null or empty reply becomes "", so callers never receive null.
        if (TextUtils.isEmpty(oaid)) {
            oaid = "";
        }
        return oaid;
    }


    /**
     * Fetch the identifier for the given key
     *
     * @return Return an empty string if the service is not available or the identifier is empty, otherwise it will return the identifier.
     */
    public synchronized String getIdentifier(Context context, String key) {
        // The main thread is refused because this call may block for up to 3000 ms, and the
        // connection callback is delivered on the main thread by default, so waiting there could
        // never see it arrive.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(IndexedStringDecoder.decode(new byte[]{}, 57));
        } else {
            if (service == null) {
                final Intent intent = new Intent();
                intent.setComponent(new ComponentName(ByteStringDecoder.decode(new byte[]{}, 77),
                        IndexedStringDecoder.decode(new byte[]{}, 176)));
                intent.setAction(ByteStringDecoder.decode(new byte[]{}, 144));
                // BIND_AUTO_CREATE starts the service if it is not running; if binding fails,
                // there is no wait and the null check below returns "".
                boolean isSuccess = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (isSuccess) {
                    synchronized (lock) {
                        try {
                            // Waits at most 3000 ms; a timeout or an interrupt falls through to
                            // the null check.
                            lock.wait(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (service == null) {
                    return "";
                }
                try {
                    return this.fetchId(context, key);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return "";
                }
            }
            // This path is reached when a proxy from an earlier call is still connected.
            try {
                return this.fetchId(context, key);
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
