/*
 * Provides both sides of a Binder interface with five calls, numbered 1 to 5: two string getters,
 * a boolean flag and two string getters keyed by package name. On the serving side, a subclass of
 * IdentifierServiceStub implements the five methods, and onTransact dispatches incoming codes to
 * them. On the client side, asInterface wraps a remote binder in IdentifierServiceProxy, whose
 * methods send the matching codes. Each proxy method swallows failures and returns null, or false
 * for the flag, so callers never see a RemoteException.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import obfuscator.strings.strings.decoder.decoder.StringDecoder;
import obfuscator.strings.strings.decoder.decoder.StringDecoder2;

public interface IdentifierService extends IInterface {

    /**
     * @return oaid
     */
    String getOaid();

    /**
     * @return aaid
     */
    String getAaid();

    /**
     * @return tracking limit flag
     */
    boolean isTrackingLimited();

    /**
     * get oaid for the package
     * @return oaid
     */
    String getOaidForPackage(String packageName);

    /**
     * get aaid for the package
     * @return aaid
     */
    String getAaidForPackage(String packageName);

    /**
     * Concrete subclasses supply the five interface methods, and this class only does the wire
     * dispatch for them.
     */
    abstract class IdentifierServiceStub extends Binder implements IdentifierService {
        public IdentifierServiceStub() {
        }

        public static IdentifierService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A local object registered under the descriptor is returned directly, and anything
            // else is wrapped in a proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder2.timer(new byte[]{}, 14));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IdentifierService)) {
                return new IdentifierServiceProxy(iBinder);
            }
            return (IdentifierService) queryLocalInterface;
        }

        /**
         * Each case checks the interface token, calls the matching method, writes the no-exception
         * marker and then the result, which is the layout the proxy reads back. For example, code
         * 3 with a limited result writes the marker followed by the int 1.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = StringDecoder2.timer(new byte[]{}, 55);
            switch (code) {
                case 1:
                    // enforceInterface throws when the caller wrote a different token, so a parcel
                    // meant for another interface is rejected before any method runs.
                    data.enforceInterface(descriptor);
                    String oaid = getOaid();
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    String aaid = getAaid();
                    reply.writeNoException();
                    reply.writeString(aaid);
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    // A boolean travels as an int, 1 for true and 0 for false, and the proxy
                    // treats any non-zero value as true.
                    int limited = isTrackingLimited() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(limited);
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    // The package name is the only argument for codes 4 and 5, so it is read right
                    // after the token.
                    String oaidForPackage = getOaidForPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(oaidForPackage);
                    return true;
                case 5:
                    data.enforceInterface(descriptor);
                    String aaidForPackage = getAaidForPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(aaidForPackage);
                    return true;
                default:
                    // INTERFACE_TRANSACTION: reply with the descriptor
                    if (code == IBinder.INTERFACE_TRANSACTION) {
                        // The descriptor is returned so a caller can ask which interface this
                        // binder implements.
                        reply.writeString(descriptor);
                        return true;
                    }
                    break;
            }
            // Unknown codes fall through to Binder's own handling, which covers the other system
            // transactions.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Each method writes a token, sends its code and reads either a string or an int from the
         * reply. The codes must match the switch in onTransact.
         */
        public static class IdentifierServiceProxy implements IdentifierService {
            private IBinder remote;

            public IdentifierServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.client(new byte[]{}, 137));
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.timer(new byte[]{}, 21));
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isTrackingLimited() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // False is the result when the call fails or the remote side reports an exception.
                boolean limited = false;
                try {
                    data.writeInterfaceToken(StringDecoder2.timer(new byte[]{}, 151));
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as true, which matches the 1/0 encoding in
                    // onTransact.
                    if (reply.readInt() != 0) {
                        limited = true;
                    }
                    reply.recycle();
                    data.recycle();
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                }
                return limited;
            }

            @Override
            public String getOaidForPackage(String str) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.timer(new byte[]{}, 119));
                    // The package name must follow the token so the stub's readString picks it up
                    // as the argument.
                    data.writeString(str);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAaidForPackage(String str) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.client(new byte[]{}, 243));
                    data.writeString(str);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
