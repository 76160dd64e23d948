package app.common.io.files.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.common.io.files.task.BackgroundTask;
import sdk.core.widget.util.common.DelayedRunner;
import sdk.core.widget.util.common.Logger2;
import app.io.io.files.files.StringDecoder;
import app.io.io.files.files.Strings;

public class StringDecoder2$3 extends BackgroundTask {
    public final StringDecoder2 this$0;
    public final String val$key;

    public final StringDecoder2.CacheListener val$listener;

    public StringDecoder2$3(StringDecoder2 cache, String s, StringDecoder2.CacheListener cachelistener) {
        super();
        this$0 = cache;
        val$key = s;
        val$listener = cachelistener;
    }

    @Override
    public void run() {
        File file = new File((String) StringDecoder2.getApplicationCache(this$0).get(val$key));
        if (file.exists()) {
            try {
                Logger2.i2(Strings.decode(new byte[]{}, 144), Strings.decode(new byte[]{}, 199) + (String) StringDecoder2.getApplicationCache(this$0).get(val$key));
                final Bitmap bmp = BitmapFactory.decodeFile((String) StringDecoder2.getApplicationCache(this$0).get(val$key));
                Logger2.i2(Strings.decode(new byte[]{}, 94), new StringBuilder().append(StringDecoder.decode(new byte[]{}, 241)).append(bmp == null).toString());
                Logger2.i2(Strings.decode(new byte[]{}, 165), Strings.decode(new byte[]{}, 253) + bmp.getByteCount() + Strings.decode(new byte[]{}, 54) + StringDecoder2.formatBytes(bmp.getByteCount()));
                if (bmp != null) {
                    DelayedRunner.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                val$listener.onLoaded(val$key, bmp);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Throwable throwable) {
                val$listener.onFailed(val$key, Strings.decode(new byte[]{}, 186));
                throwable.printStackTrace();
            }
        } else {
            val$listener.onFailed(val$key, Strings.decode(new byte[]{}, 112));
        }
    }
}
