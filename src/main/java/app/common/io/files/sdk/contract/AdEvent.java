/*
 * Adds no members to AdLoadMode, so implementers supply only timer(String).
 */
package app.common.io.files.sdk.contract;

import app.common.io.files.sdk.core.api.AdLoadMode;

public interface AdEvent extends AdLoadMode {

}
