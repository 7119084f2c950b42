package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoji table. Faces are written into text as "[name]" tags and shown as the matching
 * character; the panel pages hold 20 faces and a delete cell each.
 */
public class EmojiManager {

    private static final int FACES_PER_PAGE = 20;

    private static final String[][] FACES = {
            {"[微笑]", "\uD83D\uDE0A"}, {"[大笑]", "\uD83D\uDE04"}, {"[偷笑]", "\uD83D\uDE0F"},
            {"[可爱]", "\uD83D\uDE1A"}, {"[色]", "\uD83D\uDE0D"}, {"[得意]", "\uD83D\uDE0E"},
            {"[调皮]", "\uD83D\uDE1C"}, {"[眨眼]", "\uD83D\uDE09"}, {"[害羞]", "\uD83D\uDE33"},
            {"[惊讶]", "\uD83D\uDE32"}, {"[流泪]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"},
            {"[发怒]", "\uD83D\uDE20"}, {"[生气]", "\uD83D\uDE21"}, {"[难过]", "\uD83D\uDE1E"},
            {"[冷汗]", "\uD83D\uDE13"}, {"[睡]", "\uD83D\uDE34"}, {"[晕]", "\uD83D\uDE35"},
            {"[疑问]", "\uD83E\uDD14"}, {"[嘘]", "\uD83E\uDD10"}, {"[再见]", "\uD83D\uDC4B"},
            {"[强]", "\uD83D\uDC4D"}, {"[弱]", "\uD83D\uDC4E"}, {"[握手]", "\uD83E\uDD1D"},
            {"[胜利]", "\u270C\uFE0F"}, {"[OK]", "\uD83D\uDC4C"}, {"[鼓掌]", "\uD83D\uDC4F"},
            {"[拳头]", "\u270A"}, {"[爱心]", "\u2764\uFE0F"}, {"[心碎]", "\uD83D\uDC94"},
            {"[玫瑰]", "\uD83C\uDF39"}, {"[礼物]", "\uD83C\uDF81"}, {"[蛋糕]", "\uD83C\uDF82"},
            {"[太阳]", "\u2600\uFE0F"}, {"[月亮]", "\uD83C\uDF19"}, {"[星星]", "\u2B50"},
            {"[咖啡]", "\u2615"}, {"[书]", "\uD83D\uDCD6"}, {"[奖杯]", "\uD83C\uDFC6"},
            {"[加油]", "\uD83D\uDCAA"},
    };

    private static EmojiManager instance;

    /** The panel pages, each FACES_PER_PAGE faces and the delete cell. */
    public List<List<EmojiItem>> emojiGroups;

    private final Map<String, String> characters = new LinkedHashMap<String, String>();

    private EmojiManager() {
        emojiGroups = new ArrayList<List<EmojiItem>>();
        List<EmojiItem> page = null;
        for (String[] face : FACES) {
            characters.put(face[0], face[1]);
            if (page == null) {
                page = new ArrayList<EmojiItem>();
            }
            page.add(new EmojiItem(face[0], face[1]));
            if (page.size() == FACES_PER_PAGE) {
                page.add(new EmojiItem(R.drawable.face_del_icon));
                emojiGroups.add(page);
                page = null;
            }
        }
        if (page != null) {
            page.add(new EmojiItem(R.drawable.face_del_icon));
            emojiGroups.add(page);
        }
    }

    public static synchronized EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    /** Whether tag ("[name]") is a known face. */
    public boolean isEmoji(String tag) {
        return tag != null && characters.containsKey(tag);
    }

    /** Writes the face's tag into the edit text at the cursor. */
    public void insertEmoji(Context context, int resId, String faceName, EditText editText) {
        if (editText == null || TextUtils.isEmpty(faceName)) {
            return;
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), start);
        editText.getText().replace(start, end, faceName);
    }

    /** Replaces the face tags in text by their characters and shows it in view. */
    public void showEmojiText(Context context, SpannableStringBuilder text, TextView view) {
        replaceTags(text);
        if (view != null) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? TextView.GONE : TextView.VISIBLE);
        }
    }

    /** Replaces every known "[name]" tag in text by its character, keeping other spans. */
    public void replaceTags(SpannableStringBuilder text) {
        if (text == null) {
            return;
        }
        int from = 0;
        while (true) {
            String s = text.toString();
            int open = s.indexOf('[', from);
            if (open < 0) {
                return;
            }
            int close = s.indexOf(']', open);
            if (close < 0) {
                return;
            }
            String tag = s.substring(open, close + 1);
            String ch = characters.get(tag);
            if (ch != null) {
                text.replace(open, close + 1, ch);
                from = open + ch.length();
            } else {
                from = open + 1;
            }
        }
    }
}
