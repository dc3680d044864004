/*
 * Declares an empty abstract class with no members, only for subclassing.
 */
package text;

public abstract class StringsBase {
}
