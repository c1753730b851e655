/*
 * Scene behaviour that logs the frame's elapsed milliseconds on every dt call; context, time and
 * seconds go unused.
 */
package com.mivarix.oge.context.scenebehaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.ASceneBehaviour;
import com.mivarix.oge.utils.Parameters;
import com.amaxsoftware.common.util.Log;

public class TimeLogger extends ASceneBehaviour {
    public TimeLogger(Parameters params) {
        super(params);
    }

    @Override
    public void dt(OGEContext context, long contextTime, int dtMS, float dtS) {
        Log.i("TIME LOGGER", "dtMS: "+dtMS);
    }
}
