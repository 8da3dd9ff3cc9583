/*
 * Declares an empty package-private class with no fields or behaviour.
 */
package game;

final class Placeholder {
    Placeholder() {
        super();
    }
}
