/*
 * A callback that takes one object argument and returns an object.
 */
package functions;

public interface ResultFunction {
    Object invoke(Object argument);
}
