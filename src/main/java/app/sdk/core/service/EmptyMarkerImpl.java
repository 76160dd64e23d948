package app.sdk.core.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.common.api.service.hooks.EmptyMarker;

@ServiceImpl
public class EmptyMarkerImpl implements EmptyMarker {
}
