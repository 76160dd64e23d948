/*
 * Declares five void operations; implementers take int or String inputs and return nothing.
 */
package app.common.io.files.sdk.contract;

public interface AdConfig {

    void timer();

    void setLimit(int size);

    void application();

    void reset(String startName);


    void setValue(int value, String text);
}
