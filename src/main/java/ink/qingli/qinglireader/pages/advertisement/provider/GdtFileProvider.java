/*
 * FileProvider subclass that adds no behaviour of its own.
 */
package ink.qingli.qinglireader.pages.advertisement.provider;

import androidx.core.content.FileProvider;

public class GdtFileProvider extends FileProvider {

}
