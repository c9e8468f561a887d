/*
 * Marker interface: a Message2 type tagged as a module request, with no members.
 */
package app.module.host;

import app.Message2;

public interface ModuleRequest extends Message2 {

}
