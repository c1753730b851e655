/*
 * Base for configurators that keep parameters and a context and apply settings to a SceneObject
 * through configurate. configurate takes its own context argument, separate from the stored one.
 * copy yields a new configurator.
 */
package com.mivarix.oge.objects;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.utils.Parameters;

public abstract class AObjectConfigurator {

    private Parameters params;
    private OGEContext context;

    public AObjectConfigurator(Parameters params, OGEContext context) {
        setParams(params);
        setContext(context);
    }

    public Parameters getParams() {
        return params;
    }

    public void setParams(Parameters params) {
        this.params = params;
    }

    public OGEContext getContext() {
        return context;
    }

    public void setContext(OGEContext context) {
        this.context = context;
    }

    public abstract void configurate(SceneObject object, OGEContext context);

    public abstract AObjectConfigurator copy();
}
