package app.platform.kit.module;

/**
 * The calling side of a bridged call (the connection its answers arrive on); streams opened by the
 * answering side are found again through it (StreamBridge).
 */
public interface TaskContext {
}
