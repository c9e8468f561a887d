/*
 * Empty implementation of Service, which ServiceLocator asks its factory for by class.
 */
package app.registry;

import app.registry.api.Service;

public class ServiceImpl implements Service {
}
