/*
 * Callback that receives a result code and an untyped result object.
 */
package ui.insets;

public interface Callback2 {

	void onResult(int retCode, Object obj);

}
