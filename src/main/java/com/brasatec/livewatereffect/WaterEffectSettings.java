/*
 * Settings items that push user choices into the water effect: each apply() writes a static field
 * read by the shader or the behaviours, swaps the background's drawer or model, or recompiles the
 * shader. The XStream aliases name each item type in the serialized settings.
 */
package com.brasatec.livewatereffect;

import android.util.Log;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.sprite.Sprite;
import com.mivarix.oge.objects.sprite.SpriteModelFactory;
import com.mivarix.oge.resources.Resources;
import com.brasatec.opengllivewallpaperengine.settings.items.CheckBoxItem;
import com.brasatec.opengllivewallpaperengine.settings.items.OptionsListItem;
import com.brasatec.opengllivewallpaperengine.settings.items.SeekbarItem;
import com.thoughtworks.xstream.annotations.XStreamAlias;

public class WaterEffectSettings {

    @XStreamAlias("WaterEffectEnabled")
    public static class WaterEffectEnabled extends CheckBoxItem {

        public WaterEffectEnabled() {
            setTitle("@lwps_RGEnabled");
            setKey("waterEffect.enabled");
        }

        @Override
        public void apply(OGEContext scene) {
            // enable or disable water-effect, based on checkbox
            scene.getObjects().get("bg").setModelDrawer(getState() ? scene.getResources().getDrawer("waterDrawer") : scene.getResources().getDefaultDrawer(Resources.EDefaultDrawers.SPRITE));
        }
    }

    @XStreamAlias("WaterEffectWavePower")
    public static class WaterEffectWavePower extends SeekbarItem {
        @Override
        public void updateSeekbarDescription(int value) {
            // The label is value times ten as a percentage: a value of 5 shows "50%".
            setSeekBarDescription((value * 10) + "%");
        }

        @Override
        public void apply(OGEContext scene) {
            // Example: a value of 15 gives WAVE_POWER 0.495; the shader multiplies every ripple
            // displacement by it on the next draw.
            WaterShader.WAVE_POWER = getValue() * 0.033f;	//change wave power
        }
    }

    @XStreamAlias("WaterPoints")
    public static class WaterPoints extends SeekbarItem {
        @Override
        public void apply(OGEContext scene) {
            WaterShader ws = (WaterShader)scene.getResources().getDrawer("waterDrawer");   //recompile shader for the selected points count
            // Recompiles only when the count actually changes; when compilation fails,
            // setWaterPoints keeps the previous program, so only an error is logged.
            if (getValue() != ws.getWaterPointsCount()) {
                if (!ws.setWaterPoints(getValue())) {
                    Log.e("GPU ERROR", "Unable compile shader for " + getValue() + " points");
                }
            }
        }
    }

    @XStreamAlias("WaterEffectDetalizationLevel")
    public static class WaterEffectDetalizationLevel extends OptionsListItem {

        @Override
        public void apply(OGEContext scene) {
            Sprite sprite = (Sprite)scene.getObjects().get("bg");
            // The first selected option key must parse as an integer, otherwise
            // NumberFormatException is thrown; the ripple offset is computed per vertex in the
            // shader, so a finer grid gives smoother waves.
            int sizeOfPlane = Integer.parseInt(getSelectedKeys().get(0)); // grid resolution of the background plane
            sprite.setModel(SpriteModelFactory.createModel(2, 2, 0, 0, 0, 1, 1, sizeOfPlane, sizeOfPlane));
            // A scale of 512 matches the ±512 bounds the touch handler tests hits against.
            sprite.setScaleMultiplier(512);
        }
    }

    @XStreamAlias("WaterEffectOnlyOnTap")
    public static class WaterEffectOnlyOnTap extends CheckBoxItem {

        @Override
        public void apply(OGEContext scene) {
            // Read on every touch by the handler, so the change applies immediately.
            WaterEffectOnTouchBehaviour.WATER_EFFECT_ONLY_ON_TAP = getState();
        }
    }

    @XStreamAlias("WaterEffectRandomDrops")
    public static class WaterEffectRandomDrops extends CheckBoxItem {

        @Override
        public void apply(OGEContext scene) {
            // Read on every scene tick, so drops start or stop on the next tick.
            RandomDropsSceneBehaviour.ENABLED = getState();
        }
    }

}
