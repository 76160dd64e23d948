/*
 * Marker interface with no members; implementers share only the type.
 */
package app.common.io.files.sdk.core.api;

public interface Event
{
}
