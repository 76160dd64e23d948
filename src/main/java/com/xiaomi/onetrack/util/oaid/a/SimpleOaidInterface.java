/*
 * A binder interface with a single getOaid call: Stub registers itself under an interface
 * descriptor so local lookups find it, asInterface picks the local object or wraps a remote binder
 * in Proxy, and Proxy sends transaction 1 and reads back a string.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import support.strings.common.internal.decoder.StringDecoder;

public interface SimpleOaidInterface extends IInterface {

    String getOaid() ;
    public static abstract class Stub extends Binder implements SimpleOaidInterface{
        public Stub()
        {
            // attachInterface lets queryLocalInterface return this object directly when client and
            // service share a process.
            this.attachInterface(this, StringDecoder.decode(new byte[]{}, 137));
        }
        public SimpleOaidInterface asInterface(IBinder binder)
        {
            // A null binder yields null rather than a proxy.
            if(binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface(StringDecoder.decode(new byte[]{},116));
            // Same-process case: the object itself is used and no parceling happens.
            if(localInterface instanceof SimpleOaidInterface)
                return (SimpleOaidInterface) localInterface;
            // Cross-process case: every call goes through transact on the binder.
            return new SimpleOaidInterface.Proxy(binder);
        }


    }
    public static class Proxy implements SimpleOaidInterface
    {
        private IBinder remote;
        public Proxy(IBinder remote)
        {
            this.remote = remote;
        }
        @Override
        public IBinder asBinder()
        {
            return this.remote;
        }

        @Override
        public String getOaid()
        {
            String result = null;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {

                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 155));

                this.remote.transact(1,data,reply,0);
                // readException rethrows an error sent by the service; it is caught below and the
                // result stays null.
                reply.readException();

                result = reply.readString();

            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The parcels are recycled after the catch, on both success and failure.
            reply.recycle();
            data.recycle();

            return result;

        }


    }

}
