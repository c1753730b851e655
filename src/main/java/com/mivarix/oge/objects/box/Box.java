/*
 * Scene object shaped as a box centred on the origin. The size constructors build a cuboid model
 * with BoxModelFactory and then call init, which installs the default textured drawer only when
 * none is set.
 */
package com.mivarix.oge.objects.box;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.resources.Resources;
import com.mivarix.oge.utils.Parameters;

public class Box extends SceneObject {

    public Box(String tag, OGEContext scene, Parameters params) {
        super(tag, scene, params);
    }

    public Box(String tag, float size, int texture, OGEContext scene) {
        super(tag, scene);
        // A cube of edge size; -1 means no bump texture.
        setModel((new BoxModelFactory()).createModel(size, size, size, texture, -1));
        init();
    }

    public Box(String tag, float sizeX, float sizeY, float sizeZ, int texture, int bump,  OGEContext scene) {
        super(tag, scene);
        setModel((new BoxModelFactory()).createModel(sizeX, sizeY, sizeZ, texture, bump));
        init();
    }

    protected void init() {
        // Keeps a drawer that was already assigned.
        if (getModelDrawer() == null) setModelDrawer(getScene().getResources().getDefaultDrawer(Resources.EDefaultDrawers.TEXTURED_NO_POINT_LIGHT));
    }
}
