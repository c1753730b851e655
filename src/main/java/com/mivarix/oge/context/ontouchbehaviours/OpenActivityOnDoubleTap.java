/*
 * Starts an activity, named by its class, when the user double-taps. The name comes from the
 * "ActivityClass" parameter, a Class, or a plain string. On the first touch, onTouch builds a
 * GestureDetector with an inner listener and keeps the Android Context. After that it only
 * forwards events. The listener's onDoubleTap resolves the name and launches the activity.
 */
package com.mivarix.oge.context.ontouchbehaviours;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnTouchBehaviour;
import com.mivarix.oge.utils.Parameters;

public class OpenActivityOnDoubleTap extends AOnTouchBehaviour {
    public OpenActivityOnDoubleTap(Parameters params) {
        super(params);
        className = params.get(ATTR_ACTIVITY_CLASS);
    }

    public OpenActivityOnDoubleTap(Class<?> activityClass){
        super(null);
        className = activityClass.getName();
    }

    public OpenActivityOnDoubleTap(String className){
        super(null);
        this.className = className;
    }

    protected String className;

    public static final String ATTR_ACTIVITY_CLASS = "ActivityClass";

    protected Context context;
    protected GestureDetector gestureDetector;

    @Override
    public void onTouch(MotionEvent event, OGEContext context, float[] eyePos, float[] clickVec) {
        // A null context marks the first call; the detector and the context are always set
        // together, so later calls reuse both.
        if(this.context==null){
            gestureDetector = new GestureDetector(context.getContext(), new GestureListener());
            this.context = context.getContext();
        }
        gestureDetector.onTouchEvent(event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // A name without a dot is taken as relative to the app package, so "Main" becomes the
            // package name plus ".Main". The field is overwritten, so the prefix is added only
            // once.
            if(!className.contains(".")){
                className = context.getPackageName()+"."+className;
            }
            try {
                Intent intent = new Intent(context, Class.forName(className));
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

    }
}
