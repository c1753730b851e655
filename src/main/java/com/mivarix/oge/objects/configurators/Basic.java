/*
 * Sets up scene objects with randomised starting properties. Each property has a From and an
 * optional To value read from parameters; configurate draws uniformly between them, or uses From
 * alone when To is missing. A sentinel per property (null arrays, -1 for air resistance and
 * z-index, 0 for weight) leaves that property untouched. The Std fields keep the parameter values,
 * so the apply*Configuration methods rescale the live ranges from a fixed baseline and repeated
 * calls do not compound.
 */
package com.mivarix.oge.objects.configurators;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.AObjectConfigurator;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.utils.Parameters;

import java.util.Random;

public class Basic extends AObjectConfigurator {

    public static final String ATTR_SPEED_FROM = "SpeedFrom";
    public static final String ATTR_SPEED_TO = "SpeedTo";
    public static final String ATTR_AIR_RESISTANCE_FROM = "AirResistanceFrom";
    public static final String ATTR_AIR_RESISTANCE_TO = "AirResistanceTo";
    public static final String ATTR_WEIGHT_FROM = "WeightFrom";
    public static final String ATTR_WEIGHT_TO = "WeightTo";
    public static final String ATTR_POSITION_FROM = "PositionFrom";
    public static final String ATTR_POSITION_TO = "PositionTo";
    public static final String ATTR_ROTATION_FROM = "RotationFrom";
    public static final String ATTR_ROTATION_TO = "RotationTo";
    public static final String ATTR_SCALING_FROM = "ScalingFrom";
    public static final String ATTR_SCALING_TO = "ScalingTo";
    public static final String ATTR_ZINDEX_FROM = "ZIndexFrom";
    public static final String ATTR_ZINDEX_TO = "ZIndexTo";

    public Basic(Parameters params, OGEContext context) {
        super(params, context);
        speedFrom = params.getFloatArray(ATTR_SPEED_FROM, null);
        speedFromStd = params.getFloatArray(ATTR_SPEED_FROM, null);
        speedTo = params.getFloatArray(ATTR_SPEED_TO, null);
        speedToStd = params.getFloatArray(ATTR_SPEED_TO, null);
        // -1 marks an unset bound, so a configured value of exactly -1 is ignored.
        airResistanceFrom = params.getFloat(ATTR_AIR_RESISTANCE_FROM, -1.f);
        airResistanceFromStd = airResistanceFrom;
        airResistanceTo = params.getFloat(ATTR_AIR_RESISTANCE_TO, -1.f);
        airResistanceToStd = airResistanceTo;
        // 0 marks an unset weight, so a weight of 0 is never applied.
        weightFrom = params.getFloat(ATTR_WEIGHT_FROM, 0.f);
        weightFromStd = weightFrom;
        weightTo = params.getFloat(ATTR_WEIGHT_TO, 0.f);
        weightToStd = weightTo;
        positionFrom = params.getFloatArray(ATTR_POSITION_FROM, null);
        positionTo = params.getFloatArray(ATTR_POSITION_TO, null);
        rotationFrom = params.getFloatArray(ATTR_ROTATION_FROM, null);
        rotationTo = params.getFloatArray(ATTR_ROTATION_TO, null);
        scalingFrom = params.getFloatArray(ATTR_SCALING_FROM, null);
        // Cloned so that rescaling the live arrays in place leaves the baseline intact.
        scalingFromStd = cloneFloatArray(scalingFrom);
        scalingTo = params.getFloatArray(ATTR_SCALING_TO, null);
        scalingToStd = cloneFloatArray(scalingTo);
        // -1 marks an unset z-index bound.
        zindexFrom = params.getInt(ATTR_ZINDEX_FROM, -1);
        zindexTo = params.getInt(ATTR_ZINDEX_TO, -1);
    }

    /**
     * Copy that tolerates null, used for the scaling baselines.
     */
    protected float[] cloneFloatArray(float[] src) {
        return src != null ? src.clone() : null;
    }

    /**
     * Applies each configured property to object, drawing from the context's Random in a fixed
     * order: speed, air resistance, weight, position, rotation, scaling, then z-index.
     */
    @Override
    public void configurate(SceneObject object, OGEContext context) {
        Random r = context.getRandom();
        if (speedFrom != null) {
            // Drawn per component between the bounds; with no SpeedTo the From array is cloned so
            // the object does not share it with this configurator.
            if (speedTo != null) object.setSpeed(getRandFloatArray(speedFrom, speedTo, r));
            else object.setSpeed(speedFrom.clone());
        }
        if (airResistanceFrom != -1.f) {
            // From 0.2 and To 0.6 with a draw of 0.5 give 0.4.
            if (airResistanceTo != -1.f) object.setAirResistance(airResistanceFrom + (airResistanceTo - airResistanceFrom) * r.nextFloat());
            else object.setAirResistance(airResistanceFrom);
        }

        if (weightFrom != 0.f) {
            if (weightTo != 0.f) object.setWeight(weightFrom + (weightTo - weightFrom) * r.nextFloat());
            else object.setWeight(weightFrom);
        }

        if (positionFrom != null) {
            if (positionTo != null) object.setPosition(getRandFloatArray(positionFrom, positionTo, r));
            else object.setPosition(positionFrom.clone());
        }
        if (rotationFrom != null) {
            if (rotationTo != null) object.setRotation(getRandFloatArray(rotationFrom, rotationTo, r));
            else object.setRotation(rotationFrom.clone());
        }
        if (scalingFrom != null) {
            if (scalingTo != null) {
                // A one-element range draws a uniform multiplier; a longer one draws each axis
                // separately.
                if (scalingFrom.length > 1) {
                    object.setScaling(getRandFloatArray(scalingFrom, scalingTo, r));
                } else object.setScaleMultiplier(scalingFrom[0] + (scalingTo[0] - scalingFrom[0]) * r.nextFloat());
            }
            else {
                // Without ScalingTo a single value sets the multiplier and a longer array is
                // passed as is.
                if (scalingFrom.length == 1) object.setScaleMultiplier(scalingFrom[0]);
                else object.setScaling(scalingFrom);
            }
        }
        if (zindexFrom != -1) {
            // The cast truncates: From 1 and To 3 give 1 + 2·u in [1, 3), so only 1 or 2 result.
            if (zindexTo != -1) object.setZIndex((int)(zindexFrom + (zindexTo - zindexFrom) * r.nextFloat()));
            else object.setZIndex(zindexFrom);
        }
    }

    /**
     * Rescales the speed range from its baselines, From by minMult and To by maxMult. speedTo and
     * both baselines need at least speedFrom.length entries, and the live arrays are overwritten
     * in place, so anyone holding them sees the change.
     */
    public void applySpeedConfiguration(float minMult, float maxMult) {
        for (int i = 0; i < speedFrom.length; i++) {
            speedFrom[i] = speedFromStd[i] * minMult;
            speedTo[i] = speedToStd[i] * maxMult;
        }
    }

    /**
     * Same multiplier for both bounds.
     */
    public void applySpeedConfiguration(float mult) {
        applySpeedConfiguration(mult, mult);
    }

    /**
     * The product replaces the live bound, not the baseline: a baseline of 0.5 with minMult 2
     * gives From 1.0 however often it is called.
     */
    public void applyAirResistanceConfiguration(float minMult, float maxMult) {
        if (airResistanceFromStd != -1.0f) airResistanceFrom = airResistanceFromStd * minMult;
        if (airResistanceTo != -1.0f) airResistanceTo = airResistanceToStd * maxMult;
    }

    public void applyAirResistanceConfiguration(float mult) {
         applyAirResistanceConfiguration(mult, mult);
    }

    /**
     * Multiplies the baseline, not the current value, so applying 2 twice still gives twice the
     * parameter weight.
     */
    public void applyWeightConfiguration(float minMult, float maxMult) {
        if (weightFromStd != -1.0f) weightFrom = weightFromStd * minMult;
        if (weightToStd != -1.0f) weightTo = weightToStd * maxMult;
    }

    public void applyWeightConfiguration(float mult) {
        applyWeightConfiguration(mult, mult);
    }

    /**
     * Writes into the live scaling arrays in place; the baselines and live arrays must be non-null
     * and each live array at least as long as its baseline.
     */
    public void applyScallingConfiguration(float minMult, float maxMult) {
        for (int i = 0; i < scalingFromStd.length; i++) scalingFrom[i] = scalingFromStd[i] * minMult;
        for (int i = 0; i < scalingToStd.length; i++) scalingTo[i] = scalingToStd[i] * maxMult;
    }

    public void applyScallingConfiguration(float mult) {
        applyScallingConfiguration(mult, mult);
    }

    /**
     * Uniform per-component draw in [min, max). The result length follows min, so max needs at
     * least as many entries; min (0,1) and max (2,5) with draws 0.5 and 0.25 give (1,2).
     */
    public static float[] getRandFloatArray(float[] min, float[] max, Random r) {
        float[] res = new float[min.length];
        for (int i = 0; i < res.length; i++) res[i] = min[i] + (max[i] - min[i]) * r.nextFloat();
        return res;
    }

    /**
     * Single-value form of the same draw, with u in [0, 1).
     */
    public static float getRand(float from, float to, Random r) {
        return (to - from) * r.nextFloat() + from;
    }

    /**
     * Rebuilt from the stored parameters, so multipliers and setter changes are not carried into
     * the copy.
     */
    @Override
    public AObjectConfigurator copy() {
        return new Basic(getParams(), getContext());
    }

    public float[] getSpeedFrom() {
        return speedFrom;
    }

    /**
     * Stores the caller's array itself; applySpeedConfiguration later overwrites its entries.
     */
    public void setSpeedFrom(float[] speedFrom) {
        this.speedFrom = speedFrom;
    }

    public float[] getSpeedTo() {
        return speedTo;
    }

    public void setSpeedTo(float[] speedTo) {
        this.speedTo = speedTo;
    }

    public float getAirResistanceFrom() {
        return airResistanceFrom;
    }

    public void setAirResistanceFrom(float airResistanceFrom) {
        this.airResistanceFrom = airResistanceFrom;
    }

    public float getAirResistanceTo() {
        return airResistanceTo;
    }

    public void setAirResistanceTo(float airResistanceTo) {
        this.airResistanceTo = airResistanceTo;
    }

    public float[] getPositionFrom() {
        return positionFrom;
    }

    public void setPositionFrom(float[] positionFrom) {
        this.positionFrom = positionFrom;
    }

    public float[] getPositionTo() {
        return positionTo;
    }

    public void setPositionTo(float[] positionTo) {
        this.positionTo = positionTo;
    }

    public float[] getRotationFrom() {
        return rotationFrom;
    }

    public void setRotationFrom(float[] rotationFrom) {
        this.rotationFrom = rotationFrom;
    }

    public float[] getRotationTo() {
        return rotationTo;
    }

    public void setRotationTo(float[] rotationTo) {
        this.rotationTo = rotationTo;
    }

    public float[] getSpeedFromStd() {
        return speedFromStd;
    }

    /**
     * Baselines read by the apply*Configuration methods; a change takes effect at the next such
     * call.
     */
    public void setSpeedFromStd(float[] speedFromStd) {
        this.speedFromStd = speedFromStd;
    }

    public float[] getSpeedToStd() {
        return speedToStd;
    }

    public void setSpeedToStd(float[] speedToStd) {
        this.speedToStd = speedToStd;
    }

    public float getAirResistanceFromStd() {
        return airResistanceFromStd;
    }

    public void setAirResistanceFromStd(float airResistanceFromStd) {
        this.airResistanceFromStd = airResistanceFromStd;
    }

    public float getAirResistanceToStd() {
        return airResistanceToStd;
    }

    public void setAirResistanceToStd(float airResistanceToStd) {
        this.airResistanceToStd = airResistanceToStd;
    }

    public float[] getScalingFromStd() {
        return scalingFromStd;
    }

    public void setScalingFromStd(float[] scalingFromStd) {
        this.scalingFromStd = scalingFromStd;
    }

    public float[] getScalingToStd() {
        return scalingToStd;
    }

    public void setScalingToStd(float[] scalingToStd) {
        this.scalingToStd = scalingToStd;
    }

    public float[] getScalingFrom() {
        return scalingFrom;
    }

    public void setScalingFrom(float[] scalingFrom) {
        this.scalingFrom = scalingFrom;
    }

    public float[] getScalingTo() {
        return scalingTo;
    }

    public void setScalingTo(float[] scalingTo) {
        this.scalingTo = scalingTo;
    }

    public int getZindexFrom() {
        return zindexFrom;
    }

    public void setZindexFrom(int zindexFrom) {
        this.zindexFrom = zindexFrom;
    }

    public int getZindexTo() {
        return zindexTo;
    }

    public void setZindexTo(int zindexTo) {
        this.zindexTo = zindexTo;
    }

    public float getWeightFromStd() {
        return weightFromStd;
    }

    public void setWeightFromStd(float weightFromStd) {
        this.weightFromStd = weightFromStd;
    }

    public float getWeightToStd() {
        return weightToStd;
    }

    public void setWeightToStd(float weightToStd) {
        this.weightToStd = weightToStd;
    }

    public float getWeightFrom() {
        return weightFrom;
    }

    public void setWeightFrom(float weightFrom) {
        this.weightFrom = weightFrom;
    }

    public float getWeightTo() {
        return weightTo;
    }

    public void setWeightTo(float weightTo) {
        this.weightTo = weightTo;
    }

    protected float[] speedFrom;
    protected float[] speedFromStd;
    protected float[] speedTo;
    protected float[] speedToStd;
    protected float airResistanceFrom;
    protected float airResistanceFromStd;
    protected float airResistanceTo;
    protected float airResistanceToStd;
    protected float weightFrom;
    protected float weightFromStd;
    protected float weightTo;
    protected float weightToStd;
    /**
     * Position and rotation ranges, like the z-index bounds, have no baseline and no apply method.
     */
    protected float[] positionFrom;
    protected float[] positionTo;
    protected float[] rotationFrom;
    protected float[] rotationTo;
    protected float[] scalingFrom;
    protected float[] scalingFromStd;
    protected float[] scalingTo;
    protected float[] scalingToStd;
    protected int zindexFrom;
    protected int zindexTo;
}
