/*
 * Serializable holder for the ordered list of update option codes passed along with the update
 * request.
 */
package cloud.melberio.ipc.support.update.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The update request handed to the bridge activity ("intent.extra.update.info"): the update ways
 * to offer (UpdateOption codes), most preferred first.
 */
public class UpdateInfo2 implements Serializable {
    /**
     * A fixed value keeps serialized instances readable after the class is rebuilt.
     */
    private static final long serialVersionUID = 1L;

    private ArrayList<Integer> options = new ArrayList<>();

    public ArrayList<Integer> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Integer> options) {
        // Null is turned into an empty list, so getOptions never returns null. A non-null list is
        // kept as given, not copied.
        this.options = options == null ? new ArrayList<Integer>() : options;
    }
}
