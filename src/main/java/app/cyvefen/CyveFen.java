package app.cyvefen;

import app.logging.BaseLogger;

/**
 * Logger of the CyveFen module.
 */
public class CyveFen extends BaseLogger {

    /**
     * Shared logger with tag "CyveFen" and base return code 1.
     */
    public static final CyveFen INSTANCE = new CyveFen();

    public CyveFen() {
        super("CyveFen", 1);
    }
}
