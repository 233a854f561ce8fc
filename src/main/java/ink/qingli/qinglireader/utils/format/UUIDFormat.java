package ink.qingli.qinglireader.utils.format;

import java.util.UUID;

public class UUIDFormat {
    /**
     * A random UUID without its dashes: 32 lowercase hex digits.
     */
    public static String getUUID32() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
