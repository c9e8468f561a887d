package app.platform.kit.module;

/**
 * Marks what a bridged call hands back on the side that answers it.
 */
public interface ResultType {
}
