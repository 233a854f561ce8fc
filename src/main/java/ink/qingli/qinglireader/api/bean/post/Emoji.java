package ink.qingli.qinglireader.api.bean.post;

/**
 * One expression of a character mould: its type id, icon URL and name.
 */
public class Emoji {
    private String emoji_type_id;
    private String icon;
    private String name;

    public String getEmoji_type_id() {
        return emoji_type_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
