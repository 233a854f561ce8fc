/*
 * Integer theme ids from 1 to 4; the numeric order differs from the declaration order, with LOVE
 * at 2 and ACCENT at 3.
 */
package ink.qingli.nativeplay.base;

public interface ThemeConstance {
    int DEFAULT_THEME=1;
    int ACCENT_THEME=3;
    int LOVE_THEME=2;
    int MYSTERY_THEME=4;

}
