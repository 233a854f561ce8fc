/*
 * Declares an empty class with no fields or methods.
 */
package ink.qingli.qinglireader.base.store;

public class TagStore {
}
