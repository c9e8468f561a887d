/*
 * Host-supplied source of the device list shown in the help centre's device category.
 */
package sdk.core;

import support.help.model.DeviceProduct;

import java.util.List;

/**
 * Supplies the user's devices shown in the device category of the help centre.
 */
public interface ListProvider {
    List<DeviceProduct> get();
}
