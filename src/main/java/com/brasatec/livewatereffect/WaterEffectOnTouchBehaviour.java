/*
 * Turns a screen touch into a water point: the touch ray is intersected with the plane z = -500,
 * the hit is mapped to 0..1 texture space, and the point is pushed onto the shared stack the
 * shader reads. Accepted touches are rate-limited, and when WATER_EFFECT_ONLY_ON_TAP is set only
 * finger-down events count.
 */
package com.brasatec.livewatereffect;

import android.view.MotionEvent;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnTouchBehaviour;
import com.mivarix.oge.utils.CollisionDetector;
import com.mivarix.oge.utils.Parameters;

public class WaterEffectOnTouchBehaviour extends AOnTouchBehaviour {

    public static boolean WATER_EFFECT_ONLY_ON_TAP = true;
    /**
     * Minimum milliseconds between accepted touches.
     */
    long minTouchPeriod = 75;
    long lastTouchTime = 0;


    public WaterEffectOnTouchBehaviour(Parameters parameters) {
        super(parameters);
    }

    @Override
    public void onTouch(MotionEvent event, OGEContext scene, float[] eye, float[] vector) {
        if ((!WATER_EFFECT_ONLY_ON_TAP || event.getAction() == MotionEvent.ACTION_DOWN) &&
                System.currentTimeMillis() - lastTouchTime > minTouchPeriod)
        {
            float clickPos[] = CollisionDetector.getCollisionPointWithZPlane(eye, vector, -500);
            // Only hits within ±512 on both axes are kept.
            if (Math.abs(clickPos[0]) < 512 && Math.abs(clickPos[1])<512) {
                // Example: a hit at (0, 256) gives x = 512/1024 = 0.5 and y = 1 - 768/1024 = 0.25;
                // y is flipped relative to the plane's axis.
                WaterShader.Touch touch = new WaterShader.Touch((clickPos[0]+512f)/1024f, 1-(clickPos[1]+512f)/1024f, System.currentTimeMillis());
                WaterShader.touches.touches.add(0, touch);
                WaterShader.touches.touches.pop();
            }
            // Updated even when the hit falls outside the plane, so a missed touch still starts
            // the cooldown.
            lastTouchTime = System.currentTimeMillis();
        }
    }

}
