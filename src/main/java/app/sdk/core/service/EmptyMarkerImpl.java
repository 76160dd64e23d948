/*
 * Supplies an EmptyMarker implementation with no members, marked with @ServiceImpl.
 */
package app.sdk.core.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.common.io.files.sdk.contract.EmptyMarker;

@ServiceImpl
public class EmptyMarkerImpl implements EmptyMarker {
}
