/*
 * Declares an empty interface, separate from the same-named class in app.common.io.files.Strings.
 */
package app.common.io.files.internal.ads;

public interface AdLoadMode {

}
