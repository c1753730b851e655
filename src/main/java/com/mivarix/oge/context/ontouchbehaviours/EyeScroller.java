/*
 * Maps finger drags to a pair of scroll offsets kept between 0 and 1, and reports them to an
 * action. On each touch, onTouch stores the latest scene context and passes the event to an
 * Android GestureDetector, which it builds on first use with this object as the listener. While a
 * finger drags, the detector calls back onScroll. onScroll scales the drag distance by the
 * sensitivity, adds it to the stored offsets, clamps them and passes them on, mirroring X when
 * reverseX is set. The other gesture callbacks consume nothing.
 */
package com.mivarix.oge.context.ontouchbehaviours;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnTouchBehaviour;
import com.mivarix.oge.context.eyescrolling.IEyeScrollerAction;
import com.mivarix.oge.utils.Parameters;

public class EyeScroller extends AOnTouchBehaviour implements GestureDetector.OnGestureListener {

    private float offsetX = .5f;
    private float offsetY = .5f;
    /**
     * Defaults to 0, so drags leave the offsets where they started until a sensitivity is set.
     */
    private float sensitivity;
    private IEyeScrollerAction action;
    private GestureDetector gestureDetector;
    private OGEContext context;

    protected boolean reverseX = false;

    public EyeScroller(IEyeScrollerAction action) {
        super(null);
        setAction(action);
    }

    public EyeScroller(IEyeScrollerAction action, boolean reverseX) {
        super(null);
        setAction(action);
        this.reverseX=reverseX;
    }
    /**
     * Sets no action, so scrolls still update the offsets but notify nobody until setAction is
     * called.
     */
    public EyeScroller(Parameters params) {
        super(params);
    }

    @Override
    public void onTouch(MotionEvent event, OGEContext context, float[] eyePos, float[] clickVec) {
        // The detector needs an Android Context, which only arrives with the first touch, so it is
        // built here once and reused.
        if(gestureDetector==null){
            gestureDetector = new GestureDetector(context.getContext(), this);
        }
        this.context = context;
        gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // GestureDetector gives distance as previous minus current position, so a drag to the left
        // or upward raises the offset. With sensitivity 0.002, a distanceX of 50 moves offsetX
        // from 0.5 to 0.6.
        offsetX += sensitivity * distanceX;
        offsetY += sensitivity * distanceY;

        if(offsetX < 0) offsetX = 0;
        if(offsetX > 1) offsetX = 1;
        if(offsetY < 0) offsetY = 0;
        if(offsetY > 1) offsetY = 1;

        // Only the value passed out is mirrored and the stored offset is left as is: with reverseX
        // true, an offsetX of 0.6 is reported as 0.4.
        if(action != null) action.onScroll(this.context, reverseX?1-offsetX:offsetX, offsetY);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public IEyeScrollerAction getAction() {
        return action;
    }

    public void setAction(IEyeScrollerAction action) {
        this.action = action;
    }

    public float getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    /**
     * Sets the sensitivity to 1/size, so a drag of size pixels sweeps the full 0 to 1 range; a
     * size of 400 gives 0.0025.
     */
    public void setSensitivityByFullSize(float size){
        setSensitivity(1/size);
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public OGEContext getContext() {
        return context;
    }

    public void setContext(OGEContext context) {
        this.context = context;
    }

    public boolean isReverseX() {
        return reverseX;
    }

    public void setReverseX(boolean reverseX) {
        this.reverseX = reverseX;
    }
}
