/*
 * Stores one event and starts its upload, off the caller's thread. The event is first saved to
 * EventDatabase, then passed to TrackRecordDatabase, logged, and finally handed to EventUploader
 * at its own priority. Any exception stops the rest of the steps and is only logged.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.cleanup.TrackRecordDatabase;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.decoder.impl.StringDecoder;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

public class SaveEventTask implements Runnable {
    public final EventDatabase database;
    public final EventPayload event;

    public SaveEventTask(EventDatabase database, EventPayload event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            EventDatabase.saveEvent(this.database, this.event);
            TrackRecordDatabase.getInstance().postEvent(this.event);
            Logger.log(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 106) + this.event.getCategory() + StringDecoder.decode(new byte[]{}, 1) + this.event.getExtras().toString());
            // Dispatch comes last, after the save, so the uploader can already read the new row
            // from the database.
            EventUploader.getInstance().dispatch(this.event.getPriority(), false);
        } catch (Exception e) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 171), e);
        }
    }
}
