/*
 * Provides a Binder client for a remote service that takes three strings and returns a string. It
 * has the same shape as the other clients in this package: asInterface picks the local object or
 * wraps the binder in ExtraIdServiceProxy. The proxy reports any error by printing it and
 * returning null.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import obfuscator.strings.strings.decoder.decoder.StringDecoder2;

public interface ExtraIdService extends IInterface {
    abstract class ExtraIdServiceStub extends Binder implements ExtraIdService {
        public ExtraIdServiceStub() {
        }

        public static ExtraIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A non-null result means the binder is in this process and was registered under this
            // descriptor, so no marshalling is needed.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder2.timer(new byte[]{}, 173));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ExtraIdService)) {
                return new ExtraIdServiceProxy(iBinder);
            }
            return (ExtraIdService) queryLocalInterface;
        }

        public static class ExtraIdServiceProxy implements ExtraIdService {
            public IBinder remote;

            public ExtraIdServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Writes the token, then the three strings in order, and blocks on transaction code 1.
             * It returns the reply string, or null when the call, the remote side or the parcel
             * read fails.
             */
            public String getOaidWithParams(String str, String secondParam, String thirdParam) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.timer(new byte[]{}, 245));
                    data.writeString(str);
                    data.writeString(secondParam);
                    data.writeString(thirdParam);
                    // Flags 0 make this a two-way call, so the reply holds data by the time
                    // transact returns.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both parcels go back to the pool whether the call returned, threw or fell
                    // through to the null return.
                    data.recycle();
                    reply.recycle();
                }
                return null;
            }
        }
    }
}
