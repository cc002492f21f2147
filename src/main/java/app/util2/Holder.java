/*
 * Abstract generic base class exposing a public, reassignable Wrapper reference to subclasses and
 * other callers.
 */
package app.util2;

public abstract class Holder<T> {
    public Wrapper wrapper;
}
