/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/** Keeps its text, font, size and colour; drawing text is the renderer's part. */
public class CCLabel extends CCSprite {
    public enum TextAlignment { LEFT, CENTER }

    private final String text;
    private final String fontName;
    private final float fontSize;
    private final TextAlignment alignment;
    private ccColor3B color = ccColor3B.ccWHITE;

    protected CCLabel(String text, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
        super(dimensions);
        this.text = text;
        this.alignment = alignment;
        this.fontName = fontName;
        this.fontSize = fontSize;
    }

    public static CCLabel makeLabel(String text, String fontName, float fontSize) {
        return new CCLabel(text, CGSize.make(0, 0), TextAlignment.CENTER, fontName, fontSize);
    }

    public static CCLabel makeLabel(String text, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
        return new CCLabel(text, dimensions, alignment, fontName, fontSize);
    }

    /** The last argument is a rendering option, of no use here. */
    public static CCLabel makeLabel(String text, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize, boolean renderOption) {
        return new CCLabel(text, dimensions, alignment, fontName, fontSize);
    }

    public String getString() {
        return text;
    }

    public void setColor(ccColor3B color) {
        this.color = color;
    }

    /** Rendering only. */
    public void useSelfRender() {
    }

    /** Rendering only. */
    public void updateColor() {
    }
}
