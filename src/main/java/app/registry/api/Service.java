/*
 * Marker interface with no methods, implemented by ServiceImpl and returned by ServiceLocator.
 */
package app.registry.api;

public interface Service {
}
