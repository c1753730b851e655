/*
 * Base for per-frame object behaviours. SceneObject.dt calls dt on each one in list order and
 * stops at the first that returns true. getNewInstance lets cloned objects get their own behaviour
 * instance.
 */
package com.mivarix.oge.objects;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.utils.Parameters;

public abstract class ASceneObjectBehaviour {
    protected Parameters params;
    protected OGEContext context;

    public ASceneObjectBehaviour(Parameters params, OGEContext context){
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

    public abstract boolean dt(SceneObject object, long time, int dtMS, float dtS);
    public abstract ASceneObjectBehaviour getNewInstance();


}
