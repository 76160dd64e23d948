package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import support.strings.common.internal.decoder.ExtraStringDecoder;
import support.strings.common.internal.decoder.StringDecoder;

public interface g extends IInterface {
    String b() ;
    boolean c();
    boolean a();
    void d();
    public static abstract class a extends Binder implements g
    {
        public static class a_2 implements g
        {
            private IBinder a;
            public a_2(IBinder remote)
            {
                this.a = remote;
            }
            @Override
            public IBinder asBinder()
            {
                return this.a;
            }

            @Override
            public boolean a()
            {
                boolean result=false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(ExtraStringDecoder.decode(new byte[]{}, 23));
                    this.a.transact(2,data,reply,0);
                    reply.readException();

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

                    this.a.transact(6,data,reply,0);
                    reply.readException();


                }
                catch(Throwable e)
                {
                }

                reply.recycle();
                data.recycle();
            }

            @Override
            public String b()
            {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{},101));
                    this.a.transact(3,data,reply,0);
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
                return false;
            }



        }
    }
}
