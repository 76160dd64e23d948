/*
 * Declares no members, so any class can implement it with no further code.
 */
package app.common.io.files.sdk.contract;

public interface  Marker
{
}
