/*
 * Declares an empty ACache class with no fields or methods.
 */
package onekeyshare.utils;

public class ACache {
}
