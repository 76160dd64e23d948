package app.cache;

import java.util.ArrayList;
import java.util.HashMap;

import app.lib.lib.core.core.KeyDecoder;
import app.common.io.files.prefs.PrefsStore;

/**
 * Reads stored event values from preferences and forwards listeners, entries
 * and dispatches to {@link CacheManager}.
 */
public class EventRegistry {

    public static EventRegistry instance;

    /**
     * Method to obtain a singleton instance of this EventRegistry
     *
     * @return EventRegistry
     */
    public static EventRegistry getInstance() {
        if (instance == null) {
            instance = new EventRegistry();
        }

        return instance;
    }

    /**
     * Method to get the stored int value for a key
     *
     * @param levelKey String The level / event key to read
     */
    public int getInt(String levelKey) {
        return PrefsStore.getInt(KeyDecoder.decode(new byte[]{}, 179) + levelKey, 0);
    }

    /**
     * Method to get the stored long value for a key
     *
     * @param levelKey String The level / event key to read
     */
    public long getLong(String levelKey) {
        return PrefsStore.getLong(KeyDecoder.decode(new byte[]{}, 62) + levelKey, -1);
    }

    /**
     * Method to set a listener to {@link CacheManager}
     *
     * @param listener {@link EventListener} The listener to be set
     */
    public void setListener(EventListener listener) {
        CacheManager.getInstance().setListener(listener);
    }

    /**
     * Method to get the stored int count for a key
     *
     * @param levelKey String The key of event to read
     */
    public int getCounter(String levelKey) {
        return PrefsStore.getInt(KeyDecoder.decode(new byte[]{}, 23) + levelKey, 0);
    }

    /**
     * Method to pass a list of entries to {@link CacheManager}
     *
     * @param levels ArrayList The entries to pass on
     */
    public void setEntries(ArrayList<String> levels) {
        CacheManager.getInstance().setEntries(levels);
    }

    /**
     * Method to get the stored boolean value for a key
     *
     * @param levelKey String The key of event to read
     */
    public boolean getBoolean(String levelKey) {
        return PrefsStore.getBoolean(KeyDecoder.decode(new byte[]{}, 63) + levelKey, false);
    }

    /**
     * Method to forward an event to {@link CacheManager#dispatch(String, HashMap)}
     *
     * @param levelName  String The action or event
     * @param levelsData HashMap The levels map that maps levels with their values
     */
    public void dispatch(String levelName, HashMap<String, String> levelsData) {
        CacheManager.getInstance().dispatch(levelName, levelsData);
    }

    /**
     * Interface used to listen for events
     */
    public interface EventListener {
        /**
         * Invoked with an event and its levels
         *
         * @param eventName String The name of the event
         * @param levels    HashMap The levels map of the event
         */
        void onEvent(String eventName, HashMap<String, String> levels);
    }

}
