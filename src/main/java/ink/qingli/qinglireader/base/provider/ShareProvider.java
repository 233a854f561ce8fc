/*
 * FileProvider subclass that adds no behavior and inherits all file URI handling.
 */
package ink.qingli.qinglireader.base.provider;

import androidx.core.content.FileProvider;

public class ShareProvider extends FileProvider {
}
