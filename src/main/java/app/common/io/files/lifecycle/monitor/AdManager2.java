/*
 * Declares an empty interface with no methods to implement.
 */
package app.common.io.files.lifecycle.monitor;

public interface AdManager2 {

}
