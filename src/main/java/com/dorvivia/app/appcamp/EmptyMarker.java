/*
 * An empty final class with no fields, methods or behaviour.
 */
package com.dorvivia.app.appcamp;

public final class EmptyMarker {
}
