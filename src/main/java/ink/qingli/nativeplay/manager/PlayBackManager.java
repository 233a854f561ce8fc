/*
 * Turns a list of play script commands into grouped playback screens. megreData first folds runs
 * of narrator lines, and runs of lines from one character with the same emoji, behavior and
 * perspective, into single entries. createPlayBack then replays the commands in order against one
 * running ImagesLayout: character commands change the stage, and each scene or content command
 * emits an item holding a snapshot of it. createPlayBackMultis packs neighbouring items that share
 * a background into groups of at most five. Image URLs are looked up in the PreloadResource, and
 * the characterMap field carries Character objects from createPlayBack into the grouping step.
 */
package ink.qingli.nativeplay.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.nativeplay.bean.ActionControl;
import ink.qingli.nativeplay.bean.Character;
import ink.qingli.nativeplay.bean.CharacterData;
import ink.qingli.nativeplay.bean.EmojiData;
import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.nativeplay.bean.PreloadResource;
import ink.qingli.nativeplay.bean.SenceData;
import ink.qingli.nativeplay.playback.CharacterBack;
import ink.qingli.nativeplay.playback.ContentBack;
import ink.qingli.nativeplay.playback.ImagesLayout;
import ink.qingli.nativeplay.playback.PlayBackItem;
import ink.qingli.nativeplay.playback.PlayBackMultiItem;
import ink.qingli.nativeplay.utils.NativePlayLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayBackManager {
    /**
     * Character objects keyed by character_id. Only characters that have an avatar config are
     * stored, and a later command for the same id replaces the earlier one. The map is filled in
     * createPlayBack and read in createPlayBackMultis, and it is kept across calls on the same
     * instance.
     */
    private Map<String, Character> characterMap = new HashMap<>();

    /**
     * True only when both entries are content lines spoken by a character and all four fields
     * match: character id, emoji type, behavior and perspective. A change of expression alone
     * keeps two lines apart.
     */
    private boolean samePerson(PlayData data1, PlayData data2) {
        boolean result = false;
        if (TextUtils.equals(data1.getAction_type(), "content")
                && TextUtils.equals(data2.getAction_type(), "content")) {
            if (TextUtils.equals(data1.getAction_control().getContent_type(), "character")
                    && TextUtils.equals(data2.getAction_control().getContent_type(), "character")) {
                // Only data1 is checked here, so an entry whose character is null never starts a
                // merge.
                if (data1.getAction_control().getCharacter() == null) {
                    return false;
                }
                boolean character_equal = TextUtils.equals(data1.getAction_control().getCharacter().getCharacter_id(), data2.getAction_control().getCharacter().getCharacter_id());
                boolean emoji_equal = TextUtils.equals(data1.getAction_control().getCharacter().getEmoji_type_id(), data2.getAction_control().getCharacter().getEmoji_type_id());
                boolean behavior_equal = TextUtils.equals(data1.getAction_control().getCharacter().getBehavior(), data2.getAction_control().getCharacter().getBehavior());
                boolean perspective_equal = TextUtils.equals(data1.getAction_control().getCharacter().getPerspective(), data2.getAction_control().getCharacter().getPerspective());
                if (character_equal && behavior_equal && perspective_equal && emoji_equal) {
                    result = true;
                }
            }
        }
        return result;
    }


    private boolean isNarrator(PlayData data1, PlayData data2) {
        boolean result = false;
        if (TextUtils.equals(data1.getAction_type(), "content")
                && TextUtils.equals(data2.getAction_type(), "content")) {
            if (TextUtils.equals(data1.getAction_control().getContent_type(), "narrator")
                    && TextUtils.equals(data2.getAction_control().getContent_type(), "narrator")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Appends data2's text to data1, with a blank line between narrator paragraphs and a single
     * newline between character lines. data1 keeps the merged text and lists data2's stream id,
     * and data2 is flagged as merged.
     */
    private void megreContent(PlayData data1, PlayData data2) {
        StringBuilder content = new StringBuilder(data1.getAction_control().getContent());
        if (TextUtils.equals(data1.getAction_control().getContent_type(), "narrator")) {
            content.append("\n\n");
        } else {
            content.append("\n");
        }                    content.append(data2.getAction_control().getContent());
        // If data2 was already absorbed, the built text is thrown away and neither entry changes.
        if (data2.isMegre()) {
            return;
        }
        data1.getAction_control().setContent(content.toString());

        // The merged entry keeps every source stream id, so a combined line can still be traced
        // back to each command it came from.
        data1.getStreamids().add(data2.getStream_id());
        data2.setMegre(true);
    }

    /**
     * Scans forward from each entry and absorbs every following entry that is a narrator line or
     * the same speaker, stopping at the first entry that is neither. For example, [N1, N2, C1]
     * with two narrators gives [N1 (N1+N2 text), C1]. Only the absorbing entries are returned.
     */
    private List<PlayData> megreData(List<PlayData> datas) {
        List<PlayData> zhPlayDataList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            PlayData data = datas.get(i);
            for (int j = i + 1; j < datas.size(); j++) {
                if (isNarrator(data, datas.get(j))) {
                    megreContent(data, datas.get(j));
                    // Advancing i together with j makes the outer loop skip the absorbed entry
                    // once this run ends.
                    i++;
                } else if (samePerson(data, datas.get(j))) {
                    megreContent(data, datas.get(j));
                    i++;
                } else {
                    break;
                }
            }
            zhPlayDataList.add(data);
        }
        return zhPlayDataList;
    }


    /**
     * Returns null for a null list, which differs from the empty list it returns for an empty
     * input. Each group starts at an item and then takes following items until a break rule fires,
     * so every item ends up in exactly one group.
     */
    public List<PlayBackMultiItem> createPlayBackMultis(List<PlayData> list, PreloadResource res) {
        List<PlayBackMultiItem> multiItems = new ArrayList<>();
        if (list == null) {
            return null;
        }
        list = megreData(list);
        List<PlayBackItem> items = createPlayBack(list, res);
        for (int i = 0; i < items.size(); i++) {
            PlayBackItem item = items.get(i);
            PlayBackMultiItem multiItem = new PlayBackMultiItem();
            // Math.random() is in [0, 1), so the value lies in [1, 3) and the cast gives either 1
            // or 2 at random.
            int dir = (int) (Math.random() * 2 + 1);
            multiItem.setSplitDir(dir);
            multiItem.getContents().add(item.getContentBack());
            // Attaches the full Character to each on-stage figure of the group's first item. Only
            // that layout is used for the whole group, so later members' layouts are not filled
            // in.
            for (String key : item.getImagesLayout().getCharacterMap().keySet()) {
                CharacterBack characterBack = item.getImagesLayout().getCharacterMap().get(key);
                if (characterBack != null) {
                    characterBack.setCharacter(characterMap.get(characterBack.getCharacter_id()));
                }
            }
            multiItem.setImagesLayout(item.getImagesLayout());
            for (int j = i + 1; j < items.size(); j++) {
                PlayBackItem nextItem = items.get(j);
                // A group closes before a third-person character line or once it holds five
                // contents. It also closes before any character line once it already holds a
                // third-person line, and when the background URL differs from the first item's. So
                // a third-person line never shares a group with another character line.
                if (isThirdCharacter(nextItem) || multiItem.getContents().size() >= 5) {
                    break;
                } else if (constainsThirdCharacter(multiItem.getContents()) && isCharacter(nextItem)) {
                    break;
                } else if (!TextUtils.equals(item.getImagesLayout().getBackgroundUrl(),
                        nextItem.getImagesLayout().getBackgroundUrl())) {
                    break;
                } else {
                    multiItem.getContents().add(nextItem.getContentBack());
                    // Consumed items are skipped by the outer loop, so none starts a group of its
                    // own.
                    i++;
                }
            }
            multiItems.add(multiItem);
        }
        // The whole result is dumped as JSON to the play log before returning.
        NativePlayLog.printJson("result_data", new Gson().toJson(multiItems), "json-data");
        return multiItems;
    }

    private boolean isThirdCharacter(PlayBackItem item) {
        if (TextUtils.equals(item.getContentBack().getContent_type(), "character") &&
                TextUtils.equals(item.getContentBack().getPerspective(), "third")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isCharacter(PlayBackItem item) {
        return TextUtils.equals(item.getContentBack().getContent_type(), "character");
    }

    private boolean constainsThirdCharacter(List<ContentBack> backList) {
        for (ContentBack back : backList) {
            if (TextUtils.equals(back.getContent_type(), "character")
                    && TextUtils.equals(back.getPerspective(), "third")) {
                return true;
            }
        }
        return false;
    }


    /**
     * Walks the commands in order with a single mutable layout. Commands of type character only
     * change that layout and emit nothing. Scene commands set the background and emit an empty
     * scene item, and every other command emits a content item. Each emitted item gets its own
     * copy of the layout at that moment.
     */
    private List<PlayBackItem> createPlayBack(List<PlayData> list, PreloadResource res) {
        ImagesLayout layout = new ImagesLayout();
        List<PlayBackItem> playBackItems = new ArrayList<>();
        for (PlayData data : list) {
            // The character is recorded before the command is dispatched, so even a stage-only
            // command makes the character available to createPlayBackMultis.
            if (data.getAction_control().getCharacter() != null && data.getAction_control().getCharacter().getAvatar_config() != null) {
                Character character = data.getAction_control().getCharacter();
                characterMap.put(character.getCharacter_id(), character);
            }
            if (TextUtils.equals(data.getCmd_type(), "character")) {
                findCharacteState(layout, data.getAction_type(), data.getAction_control(), res);
            } else if (TextUtils.equals(data.getCmd_type(), "sence")) {
                PlayBackItem contentItem = new PlayBackItem();
                ContentBack contentBack = createSenceContent();
                contentItem.setContentBack(contentBack);
                String backgroundUrl = findBackGroundUrl(data.getAction_control(), res);
                layout.setBackgroundUrl(backgroundUrl);
                // A Gson round trip makes a deep copy, so later moves, emoji changes or hides on
                // the shared layout do not alter stages already captured. If the copy fails, the
                // stack trace is printed and this item is dropped.
                try {
                    Gson gson = new Gson();
                    String responseString = gson.toJson(layout);
                    ImagesLayout copyLayout = gson.fromJson(responseString, new TypeToken<ImagesLayout>() {
                    }.getType());
                    contentItem.setImagesLayout(copyLayout);
                    playBackItems.add(contentItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PlayBackItem contentItem = new PlayBackItem();
                ContentBack contentBack = createContent(data.getAction_control(), data.getStream_id(), data.getStreamids(), res);
                contentItem.setContentBack(contentBack);
                try {
                    Gson gson = new Gson();
                    String responseString = gson.toJson(layout);
                    ImagesLayout copyLayout = gson.fromJson(responseString, new TypeToken<ImagesLayout>() {
                    }.getType());
                    contentItem.setImagesLayout(copyLayout);
                    playBackItems.add(contentItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return playBackItems;
    }

    /**
     * Copies the text, type and stream ids. Character lines also get behavior, perspective, name,
     * location, the character's emoji and base image URL. Extra lines get only the extra's name,
     * and narrator lines or other types get nothing more.
     */
    private ContentBack createContent(ActionControl control, String stream_id, List<String> streamids, PreloadResource res) {
        ContentBack content = new ContentBack();
        content.setContent_type(control.getContent_type());
        content.setContent(control.getContent());
        content.setStream_id(stream_id);
        content.setStreamids(streamids);
        if (TextUtils.equals(control.getContent_type(), "character")) {
            content.setBehavior(control.getCharacter().getBehavior());
            content.setPerspective(control.getCharacter().getPerspective());
            content.setName(control.getCharacter().getName());
            content.setLocation(control.getCharacter_location());
            content.setEmojiUrl(findEmoji(control, res));
            content.setCharacter(control.getCharacter());
            content.setCharacterUrl(findCharacterUrl(control, res));
        } else if (TextUtils.equals(control.getContent_type(), "narrator")) {
            // narrator content carries no name
        } else if (TextUtils.equals(control.getContent_type(), "extra")) {
            content.setName(control.getExtra().getName());
        }
        return content;
    }

    /**
     * Scene items carry empty text. Their type "sence" keeps them out of the character checks used
     * for grouping.
     */
    private ContentBack createSenceContent() {
        ContentBack content = new ContentBack();
        content.setContent_type("sence");
        content.setContent("");
        return content;
    }

    /**
     * Returns the URL of the first scene whose background id matches, or an empty string if there
     * is no scene list or no match.
     */
    private String findBackGroundUrl(ActionControl control, PreloadResource res) {
        List<SenceData> senceDataList = res.getSence_data();
        String url = "";
        if (senceDataList == null) {
            return url;
        }
        for (SenceData senceData : res.getSence_data()) {
            if (TextUtils.equals(control.getSence_background_id(), senceData.getSence_background_id())) {
                url = senceData.getUrl();
                break;
            }
        }
        return url;
    }

    /**
     * Sends each stage command to its handler by action type. Any other action type leaves the
     * layout unchanged.
     */
    private void findCharacteState(ImagesLayout layout, String action_type, ActionControl control, PreloadResource res) {
        if (TextUtils.equals(action_type, "depth")) {
            changeDepth(layout, control);
        } else if (TextUtils.equals(action_type, "move")) {
            changeMove(layout, control, res);
        } else if (TextUtils.equals(action_type, "emoji")) {
            changeEmoji(layout, control, res);
        } else if (TextUtils.equals(action_type, "state")) {
            changeState(layout, control, res);
        }
    }

    /**
     * "show" places a new figure at the control's location, replacing any figure already there.
     * "hide" removes whatever is at that location. Other values do nothing.
     */
    private void changeState(ImagesLayout layout, ActionControl control, PreloadResource res) {
        if (TextUtils.equals(control.getTo(), "show")) {
            CharacterBack characterBack = new CharacterBack();
            String url = findCharacterUrl(control, res);
            characterBack.setUrl(url);
            characterBack.setEmoji_url(findEmoji(control, res));
            characterBack.setCharacter_id(control.getCharacter().getCharacter_id());
            // Only a figure shown at depth "front" is marked as speaking. Any other depth value,
            // including none, shows it in the back.
            if (TextUtils.equals(control.getDepth(), "front")) {
                characterBack.setSpeak(true);
            } else {
                characterBack.setSpeak(false);
            }
            layout.getCharacterMap().put(control.getLocation(), characterBack);
        } else if (TextUtils.equals(control.getTo(), "hide")) {
            layout.getCharacterMap().remove(control.getLocation());
        }
    }

    /**
     * Gives the base image URL of the first character data entry whose id matches. It returns an
     * empty string when there is no character list, no character on the control, or no match.
     */
    private String findCharacterUrl(ActionControl control, PreloadResource res) {
        String url = "";
        List<CharacterData> dataList = res.getCharacter_data();
        if (dataList == null || control.getCharacter() == null) {
            return url;
        }
        for (CharacterData data : res.getCharacter_data()) {
            if (TextUtils.equals(control.getCharacter().getCharacter_id(), data.getCharacter_id())) {
                url = data.getBase_url();
                break;
            }
        }
        return url;
    }

    /**
     * Finds the first character data entry with the matching id, then the first emoji of that
     * entry with the requested emoji type, and returns its diff URL. If any step finds nothing,
     * the result is an empty string.
     */
    private String findEmoji(ActionControl control, PreloadResource res) {
        String url = "";
        List<CharacterData> dataList = res.getCharacter_data();
        if (dataList == null || control.getCharacter() == null) {
            return url;
        }
        for (CharacterData data : res.getCharacter_data()) {
            if (TextUtils.equals(control.getCharacter().getCharacter_id(), data.getCharacter_id())) {
                if (data.getEmoji_data() == null) {
                    return url;
                }
                for (EmojiData emojiData : data.getEmoji_data()) {
                    if (TextUtils.equals(control.getCharacter().getEmoji_type_id(), emojiData.getEmoji_type_id())) {
                        url = emojiData.getDiff_url();
                        break;
                    }
                }
                // The search stops at the first entry with a matching id, even when that entry has
                // no matching emoji.
                break;
            }
        }
        return url;
    }

    /**
     * Swaps the emoji of the figure at the given location. An empty location is ignored.
     */
    private void changeEmoji(ImagesLayout layout, ActionControl control, PreloadResource res) {
        CharacterBack characterBack = layout.getCharacterMap().get(control.getLocation());
        if (characterBack != null) {
            characterBack.setEmoji_url(findEmoji(control, res));
        }
    }


    /**
     * Moves the figure from the "from" key to the "to" key of the stage map. If nothing stands at
     * "from", the remove call leaves the map as it was.
     */
    private void changeMove(ImagesLayout layout, ActionControl control, PreloadResource res) {
        CharacterBack characterBack = layout.getCharacterMap().get(control.getFrom());
        changeMoveTo(layout, characterBack, control, res);
        layout.getCharacterMap().remove(control.getFrom());
    }

    private void changeMoveTo(ImagesLayout layout, CharacterBack backs, ActionControl control, PreloadResource res) {
        if (backs == null) {
            return;
        }
        layout.getCharacterMap().put(control.getTo(), backs);
    }

    /**
     * Sets the speaking flag of the figure at the location: "back" clears it and "front" sets it.
     * An empty location or any other value changes nothing.
     */
    private void changeDepth(ImagesLayout layout, ActionControl control) {
        if (TextUtils.equals(control.getTo(), "back")) {
            CharacterBack characterBack = layout.getCharacterMap().get(control.getLocation());
            if (characterBack != null) {
                characterBack.setSpeak(false);
            }
        } else if (TextUtils.equals(control.getTo(), "front")) {
            CharacterBack characterBack = layout.getCharacterMap().get(control.getLocation());
            if (characterBack != null) {
                characterBack.setSpeak(true);
            }
        }
    }
}
