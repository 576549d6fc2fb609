/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.types.CGSize;

/** Reads the frames of a plist in the assets: each name with its rectangle, {{x,y},{w,h}}. */
public class CCSpriteFrameCache {
    private static final Pattern FRAME = Pattern.compile(
            "<key>([^<]+)</key>\\s*<dict>\\s*<key>frame</key>\\s*<string>\\{\\{-?\\d+,-?\\d+\\},\\{(\\d+),(\\d+)\\}\\}</string>");
    private static CCSpriteFrameCache shared;

    private final HashMap<String, CGSize> frames = new HashMap<String, CGSize>();

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        if (shared == null) shared = new CCSpriteFrameCache();
        return shared;
    }

    /**
     * Unlike cocos2d, this loads no texture and keeps only each frame's size; offsets, rotation
     * and other plist formats are ignored.
     */
    public void addSpriteFrames(String plist) {
        try (InputStream in = CCDirector.sharedDirector().openAsset(plist); Scanner scanner = new Scanner(in, "UTF-8")) {
            Matcher m = FRAME.matcher(scanner.useDelimiter("\\A").next());
            while (m.find()) {
                frames.put(m.group(1), CGSize.make(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("no sprite frames " + plist, e);
        }
    }

    CGSize frameSize(String name) {
        CGSize size = frames.get(name);
        if (size == null) throw new IllegalArgumentException("no sprite frame " + name);
        return size;
    }
}
