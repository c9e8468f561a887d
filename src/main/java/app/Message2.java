package app;

/**
 * Marks a message object that the module framework's BundleCodec writes into a Bundle and reads
 * back: its non-static, non-transient fields travel under their names.
 */
public interface Message2 {
}
