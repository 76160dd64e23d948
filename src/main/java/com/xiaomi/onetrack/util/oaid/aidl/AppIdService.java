/*
 * Provides a Binder client for a remote service that takes three strings and returns one string. A
 * caller passes the service IBinder to asInterface, which returns either the same-process object
 * or an AppIdServiceProxy that marshals calls across processes. The proxy prints any failure and
 * returns null instead of throwing.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import obfuscator.strings.strings.decoder.decoder.StringDecoder;
import obfuscator.strings.strings.decoder.decoder.StringDecoder2;

public interface AppIdService extends IInterface {
    abstract class AppIdServiceStub extends Binder implements AppIdService {
        public AppIdServiceStub() {
        }

        public static AppIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface gives a non-null object only when the binder lives in this
            // process under the same descriptor; otherwise every call must go through the proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder2.timer(new byte[]{}, 238));
            // The instanceof test also sends a local object of some other type to the proxy path,
            // so the cast below cannot fail.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof AppIdService)) {
                return new AppIdServiceProxy(iBinder);
            }
            return (AppIdService) queryLocalInterface;
        }

        public static class AppIdServiceProxy implements AppIdService {
            public IBinder remote;

            public AppIdServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            /**
             * The interface token goes first and the three strings follow in argument order,
             * because the receiver reads them in that order. Transaction code 1 with flags 0
             * blocks until the reply arrives.
             */
            public String getOaidWithParams(String str, String secondParam, String thirdParam) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.client(new byte[]{}, 183));
                    data.writeString(str);
                    data.writeString(secondParam);
                    data.writeString(thirdParam);
                    this.remote.transact(1, data, reply, 0);
                    // readException rethrows an exception the remote side wrote into the reply,
                    // and the catch below turns it into a null result.
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block recycles both parcels on every path, including the return
                    // inside try.
                    data.recycle();
                    reply.recycle();
                }
                return null;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
