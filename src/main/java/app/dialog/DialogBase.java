/*
 * Declares an empty abstract base type with no fields or methods.
 */
package app.dialog;

public abstract class DialogBase {
}
