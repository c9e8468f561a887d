/*
 * Declares an empty configuration class with no fields or methods.
 */
package base.config;

public class ReservedConfig {
}
