/*
 * Pulls an object's speed toward the world wind each step: the wind minus the speed is scaled by
 * air density, step time and air resistance over weight, then added.
 */
package com.mivarix.oge.objects.behaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.utils.Parameters;

public class Wind extends ASceneObjectBehaviour {

    public Wind(Parameters params, OGEContext context) {
        super(params, context);
    }

    @Override
    public boolean dt(SceneObject obj, long t, int dt, float dtS) {
        float[] wind = obj.getScene().getWorld().getWind();
        float[] speed = obj.getSpeed();
        float[] normWind = new float[] {wind[0] - speed[0], wind[1] - speed[1], wind[2] - speed[2]};
        // Density 1, dtS 0.1, resistance 0.5 and weight 2 give 0.025; a zero weight gives an
        // infinite or NaN factor.
        float mod = context.getWorld().getDensity() * dtS * obj.getAirResistance() / obj.getWeight();
        obj.addSpeed(normWind[0] * mod, normWind[1] * mod, normWind[2] * mod);
        return false;
    }

    @Override
    public ASceneObjectBehaviour getNewInstance() {
        return new Wind(getParams(), getContext());
    }
}
