package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji;

/**
 * One cell of the emoji panel: the face's tag as written into text (e.g. "[微笑]"), the character
 * shown for it, and a picture resource (only the delete cell has one; its tag is empty).
 */
public class EmojiItem {
    private int resId;
    private String faceName;
    private String character;

    public EmojiItem(String faceName, String character) {
        this.faceName = faceName;
        this.character = character;
    }

    public EmojiItem(int resId) {
        this.resId = resId;
        this.faceName = "";
        this.character = "";
    }

    public int getResId() {
        return resId;
    }

    public String getFaceName() {
        return faceName;
    }

    public String getCharacter() {
        return character;
    }
}
