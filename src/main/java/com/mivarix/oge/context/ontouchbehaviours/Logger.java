/*
 * Touch behaviour that writes each event's action code and raw screen coordinates to the Android
 * log under a fixed tag. It ignores the scene context, eye position and click vector.
 */
package com.mivarix.oge.context.ontouchbehaviours;

import android.util.Log;
import android.view.MotionEvent;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnTouchBehaviour;
import com.mivarix.oge.utils.Parameters;

public class Logger extends AOnTouchBehaviour {

    public Logger(Parameters params) {
        super(params);
    }

    @Override
    public void onTouch(MotionEvent event, OGEContext context, float[] eyePos, float[] clickVec) {
        Log.i("ON TOUCH LOGGER", "action: "+event.getAction()+" x: "+event.getRawX()+", y: "+event.getRawY());
    }
}
