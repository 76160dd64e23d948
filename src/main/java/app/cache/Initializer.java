package app.cache;

import android.app.Application;

/**
 * <pre>
 *     Abstract initializer that works on the {@link Application}
 * </pre>
 */

public abstract class Initializer {

    public abstract boolean initialize(Application app);
}
