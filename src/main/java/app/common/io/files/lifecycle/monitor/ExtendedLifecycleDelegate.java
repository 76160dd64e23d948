package app.common.io.files.lifecycle.monitor;

public interface StringDecoder2 extends AdLoadMode {

}
