/*
 * Gives data models a common Serializable base with a fixed serial version.
 */
package app.framework.support.model;

import java.io.Serializable;

/**
 * Base of the plain data models.
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
