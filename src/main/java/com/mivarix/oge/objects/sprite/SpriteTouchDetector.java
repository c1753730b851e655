/*
 * Hit-tests a touch ray against an object as a rectangle facing the camera: it intersects the ray
 * with the plane at the object's z, then checks the hit lies within the scaled width and height
 * centered on the object's position.
 */
package com.mivarix.oge.objects.sprite;

import android.view.MotionEvent;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.utils.CollisionDetector;

public class SpriteTouchDetector implements SceneObject.ITouchDetector {
    @Override
    public boolean touched(OGEContext context, SceneObject obj, MotionEvent e, float[] eye, float[] dir) {
        final float w = obj.getSize()[0] * obj.getScaling()[0] * obj.getScaleMultiplier();
        final float h = obj.getSize()[1] * obj.getScaling()[1] * obj.getScaleMultiplier();
        final float[] collisionPoint = CollisionDetector.getCollisionPointWithZPlane(eye, dir, obj.getPosition()[2]);
        // Doubling the offset compares it against the full width, so the bounds are exclusive. For
        // example, with w 4, a hit 1.5 from center gives 3 < 4 and counts. Rotation is not taken
        // into account.
        return (Math.abs((collisionPoint[0] - obj.getPosition()[0]) * 2) < w && Math.abs((collisionPoint[1] - obj.getPosition()[1]) * 2) < h);

    }
}
