/*
 * Declares an empty interface, so implementers provide no method.
 */
package function;

public interface Invocable {
}
