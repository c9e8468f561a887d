/*
 * Declares two constants, CLASS and NamedClass, with no fields or behaviour.
 */
package app.aidl.connect;

public enum ServiceKind
{
    CLASS,
    NamedClass
}
