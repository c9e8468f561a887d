/*
 * Checked exception raised for any scene loading or parameter lookup failure.
 */
package anim.scene;

public class AnimSceneException extends Exception {
    public AnimSceneException() {
    }

    public AnimSceneException(String message) {
        super(message);
    }
}
