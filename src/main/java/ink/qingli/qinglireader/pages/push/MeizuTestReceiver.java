/*
 * Subclasses the library's Meizu push receiver without adding or overriding any behavior.
 */
package ink.qingli.qinglireader.pages.push;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {
}
