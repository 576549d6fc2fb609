/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Scene graph node. Children are kept ordered by z, then by insertion. A point of the node maps
 * to its parent by: minus the anchor offset, times scale, turned clockwise by rotation, plus
 * position. The anchor offset is anchorPoint x contentSize while relativeAnchorPoint is set.
 */
public class CCNode {
    protected final ArrayList<CCNode> children = new ArrayList<CCNode>();
    protected CCNode parent;
    protected int zOrder;
    protected CGPoint position = CGPoint.make(0, 0);
    protected float scale = 1;
    protected float rotation;
    protected CGPoint anchorPoint = CGPoint.make(0, 0);
    protected CGSize contentSize = CGSize.make(0, 0);
    protected boolean visible = true;
    protected boolean relativeAnchorPoint = true;

    private final ArrayList<UpdateCallback> schedules = new ArrayList<UpdateCallback>();
    private final ArrayList<CCAction> actions = new ArrayList<CCAction>();
    private boolean paused;

    public void addChild(CCNode child) {
        addChild(child, 0);
    }

    public void addChild(CCNode child, int z) {
        int i = children.size();
        while (i > 0 && children.get(i - 1).zOrder > z) i--;
        child.zOrder = z;
        child.parent = this;
        children.add(i, child);
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (children.remove(child)) {
            child.parent = null;
            if (cleanup) child.cleanup();
        }
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null) parent.removeChild(this, cleanup);
    }

    public void removeSelf() {
        removeFromParentAndCleanup(true);
    }

    /** Stops the actions and schedule of this node and of its children. */
    public void cleanup() {
        actions.clear();
        schedules.clear();
        for (CCNode child : new ArrayList<CCNode>(children)) child.cleanup();
    }

    public CCNode getParent() {
        return parent;
    }

    public List<CCNode> getChildren() {
        return children;
    }

    public CGPoint getPosition() {
        return CGPoint.make(position.x, position.y);
    }

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    public void setPosition(float x, float y) {
        position = CGPoint.make(x, y);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float s) {
        scale = s;
    }

    public float getRotation() {
        return rotation;
    }

    /** @param degrees clockwise */
    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint = CGPoint.make(x, y);
    }

    public void setRelativeAnchorPoint(boolean relative) {
        relativeAnchorPoint = relative;
    }

    public CGSize getContentSize() {
        return contentSize;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public void schedule(UpdateCallback callback) {
        schedules.add(callback);
    }

    public void runAction(CCAction action) {
        action.start(this);
        actions.add(action);
    }

    public void pauseSchedulerAndActions() {
        paused = true;
    }

    public void resumeSchedulerAndActions() {
        paused = false;
    }

    /** One frame of the director: the scheduled callbacks, then the running actions. */
    void tick(float dt) {
        if (paused) return;
        for (UpdateCallback callback : new ArrayList<UpdateCallback>(schedules)) {
            if (schedules.contains(callback)) callback.update(dt);
        }
        for (CCAction action : new ArrayList<CCAction>(actions)) {
            if (!actions.contains(action)) continue;
            action.step(dt);
            if (action.isDone()) actions.remove(action);
        }
    }

    private float anchorX() {
        return relativeAnchorPoint ? anchorPoint.x * contentSize.width : 0;
    }

    private float anchorY() {
        return relativeAnchorPoint ? anchorPoint.y * contentSize.height : 0;
    }

    /** Applies this node's own translation, rotation and scale. */
    public void transform(GL10 gl) {
        gl.glTranslatef(position.x, position.y, 0);
        gl.glRotatef(-rotation, 0, 0, 1);
        gl.glScalef(scale, scale, 1);
        gl.glTranslatef(-anchorX(), -anchorY(), 0);
    }

    /** The touch in window coordinates, taken through the transforms from the root down to this node. */
    public CGPoint convertTouchToNodeSpace(MotionEvent event) {
        CGPoint p = CCDirector.sharedDirector().convertToGL(event.getX(), event.getY());
        ArrayList<CCNode> chain = new ArrayList<CCNode>();
        for (CCNode n = this; n != null; n = n.parent) chain.add(0, n);
        for (CCNode n : chain) {
            double rad = Math.toRadians(n.rotation);
            float dx = p.x - n.position.x;
            float dy = p.y - n.position.y;
            p = CGPoint.make((float) (dx * Math.cos(rad) - dy * Math.sin(rad)) / n.scale + n.anchorX(),
                    (float) (dx * Math.sin(rad) + dy * Math.cos(rad)) / n.scale + n.anchorY());
        }
        return p;
    }
}
