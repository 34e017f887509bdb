/*
 * Callback with one method that takes nothing and returns nothing.
 */
package basic.common.widget;

public interface VoidCallback {

    void execute();
}
