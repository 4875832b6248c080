/*
 * Empty abstract class; subclasses gain only this type, with no state or behavior.
 */
package app.core;

public abstract class OpaqueBaseC {}
