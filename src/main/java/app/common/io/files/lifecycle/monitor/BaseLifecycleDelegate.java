package app.common.io.files.lifecycle.monitor;

public interface AdLoadModeBase extends AdLoadMode {

}
