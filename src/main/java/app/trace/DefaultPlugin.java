/*
 * A concrete Tracer.TracerPlugin subtype that adds no fields or methods.
 */
package app.trace;

public final class DefaultPlugin extends Tracer.TracerPlugin {
}
