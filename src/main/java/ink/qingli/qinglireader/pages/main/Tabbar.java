/*
 * Declares an empty Tabbar class with no fields or methods.
 */
package ink.qingli.qinglireader.pages.main;

public class Tabbar {
}
