/*
 * Lets an owner free a held resource through a single call, release.
 */
package app.platform.kit.module;

/**
 * Something holding a resource that its owner gives back by calling release.
 */
public interface Releasable {
    void release();
}
