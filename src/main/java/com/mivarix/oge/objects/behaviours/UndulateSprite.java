/*
 * Sways a sprite sideways by rewriting three entries of its model's vertex buffer in place each
 * step. The phase accumulates dt, wraps at period, and a sine of that phase, times sin(angle) and
 * the object's width, is added to the half-width values written back. Either constructor sets the
 * factor, period and start phase; copies restart from the start phase.
 */
package com.mivarix.oge.objects.behaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.utils.Parameters;

import java.nio.FloatBuffer;

public class UndulateSprite extends ASceneObjectBehaviour {

    public static final String ATTR_ANGLE = "Angle";
    public static final String ATTR_PERIOD = "Period";
    public static final String ATTR_START_TIME = "StartTime";

    /**
     * Amplitude factor, the sine of the angle; dt multiplies it by the width.
     */
    protected float dtX = 0;
    protected int period = 1000;
    /**
     * Current phase, seeded with the start time and kept in [0, period) by dt.
     */
    protected long lifeTime = 0;
    // The code constructor's arguments, kept for copies, as it has no parameters.
    protected float angle = 0;
    protected int startTime = 0;

    public UndulateSprite(OGEContext context, float angle, int period, int startTime) {
        super(null, context);
        this.angle = angle;
        this.startTime = startTime;
        // Converts degrees to radians, so angle 30 gives a factor of 0.5.
        dtX = (float) Math.sin(angle * 0.017453292f);
        this.period = period;
        this.lifeTime = startTime;
    }

    public UndulateSprite(Parameters params, OGEContext context) {
        super(params, context);
        dtX = (float) Math.sin(params.getFloat(ATTR_ANGLE, 0.f) * 0.017453292f);
        // Falls back to the field's initial 1000, because field initializers run before this body.
        period = params.getInt(ATTR_PERIOD, period);
        lifeTime = params.getInt(ATTR_START_TIME, 0);
    }

    @Override
    public boolean dt(SceneObject obj, long t, int dt, float dtS) {
        float width = obj.getSize()[0];
        lifeTime += dt;
        // A period of 0 throws ArithmeticException here.
        lifeTime %= period;
        // The local shadows the field; this.dtX is the factor. With factor 0.5, width 2 and
        // lifeTime 250 of 1000: sin(π/2)·0.5·2 = 1, so the written values move from -1 and 1 to 0
        // and 2.
        float dtX = (float) (Math.sin(((float) lifeTime / period) * Math.PI * 2) * this.dtX * width);
        FloatBuffer buffer = obj.getModel().getVertexBuffer();
        buffer.position(0);
        buffer.put(-width/2 + dtX);
        buffer.position(3);
        buffer.put(width/2 + dtX);
        buffer.position(12);
        buffer.put(width/2 + dtX);
        // Rewinds so later readers of the buffer start from its first entry.
        buffer.position(0);
        return false;
    }

    @Override
    public ASceneObjectBehaviour getNewInstance() {
        return getParams() != null ?
            new UndulateSprite(getParams(), getContext()) :
            new UndulateSprite(getContext(), angle, period, startTime);
    }
}
