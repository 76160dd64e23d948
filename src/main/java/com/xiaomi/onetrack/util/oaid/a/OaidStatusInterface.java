/*
 * The client side of a binder interface for an identifier status service: the nested Proxy wraps a
 * remote IBinder and turns each method into a transact call with a fixed transaction code. Each
 * proxy call writes an interface token, sends the request synchronously, rethrows any remote
 * exception through readException, then reads the reply. Failures are swallowed, so callers get
 * false or null instead of an exception.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import support.strings.common.internal.decoder.ExtraStringDecoder;
import support.strings.common.internal.decoder.StringDecoder;

public interface OaidStatusInterface extends IInterface {
    String getOaid() ;
    boolean c();
    boolean isStatusOk();
    void d();
    /**
     * The Stub declares no methods of its own; it holds the nested Proxy used for remote calls.
     */
    public static abstract class Stub extends Binder implements OaidStatusInterface
    {
        public static class Proxy implements OaidStatusInterface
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
            public boolean isStatusOk()
            {
                boolean result=false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(ExtraStringDecoder.decode(new byte[]{}, 23));
                    // Transaction code 2 must match the code the service assigns to this method;
                    // the call blocks until the remote side replies.
                    this.remote.transact(2,data,reply,0);
                    reply.readException();

                    // A status int of 0 means ok; any other value leaves the result false.
                    int status = reply.readInt();
                    if(status == 0)
                    {
                        reply.recycle();
                        data.recycle();
                        result = true;
                    }
                    else
                    {
                        reply.recycle();
                        data.recycle();
                    }
                }
                catch(Throwable e)
                {
                    // On any failure the parcels are recycled here and the result stays false.
                    reply.recycle();
                    data.recycle();
                    e.printStackTrace();
                }
                return result;
            }


            @Override
            public void d()
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 148));

                    // Code 6 sends no payload and reads no result; only a remote exception is
                    // checked, and it is ignored.
                    this.remote.transact(6,data,reply,0);
                    reply.readException();


                }
                catch(Throwable e)
                {
                }

                // Both parcels are recycled after the try on every path, returning them to the
                // Parcel pool.
                reply.recycle();
                data.recycle();
            }

            @Override
            public String getOaid()
            {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{},101));
                    // Code 3; the reply carries a string, and the result stays null when the call
                    // fails.
                    this.remote.transact(3,data,reply,0);
                    reply.readException();

                    result = reply.readString();
                }
                catch(Throwable e)
                {
                }
                reply.recycle();
                data.recycle();
                return result;
            }


            @Override
            public boolean c()
            {
                // Makes no remote call and always returns false.
                return false;
            }



        }
    }
}
