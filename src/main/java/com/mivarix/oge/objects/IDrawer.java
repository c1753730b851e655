/*
 * Renders scene objects: init takes the Android context, scene and parameters, and draw renders
 * one SceneObject.
 */
package com.mivarix.oge.objects;

import android.content.Context;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.utils.Parameters;

public interface IDrawer {
    void init(Context context, OGEContext scene, Parameters parameters);
    void draw(SceneObject object);
}
