package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import support.strings.common.internal.decoder.StringDecoder;

public interface f extends IInterface {

    String a() ;
    public static abstract class b extends Binder implements f{
        public b()
        {
            this.attachInterface(this, StringDecoder.decode(new byte[]{}, 137));
        }
        public f a(IBinder binder)
        {
            if(binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface(StringDecoder.decode(new byte[]{},116));
            if(localInterface instanceof f)
                return (f) localInterface;
            return new f.a(binder);
        }


    }
    public static class a implements f
    {
        private IBinder a;
        public a(IBinder remote)
        {
            this.a = remote;
        }
        @Override
        public IBinder asBinder()
        {
            return this.a;
        }

        @Override
        public String a()
        {
            String result = null;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {

                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 155));

                this.a.transact(1,data,reply,0);
                reply.readException();

                result = reply.readString();

            } catch (Throwable e) {
                e.printStackTrace();
            }

            reply.recycle();
            data.recycle();

            return result;

        }


    }

}
