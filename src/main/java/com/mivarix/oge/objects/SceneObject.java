/*
 * A scene entity that holds a transform (position, rotation about a pivot, and scaling times a
 * multiplier), motion values, drawing state, touch and click hooks, and per-frame behaviours. dt
 * adds to lifeTime and runs the behaviours unless the object is INACTIVE; draw calls the drawer
 * only when it is VISIBLE. getModelMatrix builds translate, rotate and scale and puts the parent's
 * matrix before it, recursively. cloneBasicParams and getNewInstance copy values into another
 * object with copied arrays, new behaviour instances and a shared configurator list.
 */
package com.mivarix.oge.objects;

import android.opengl.Matrix;
import android.view.MotionEvent;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.randomobjects.RandomObjectsGroup;
import com.mivarix.oge.resources.models.Model;
import com.mivarix.oge.utils.Parameters;

import java.util.ArrayList;
import java.util.List;

public class SceneObject {

    public interface ITouchDetector{
        boolean touched(OGEContext context, SceneObject object, MotionEvent event, float[] eyePos, float[] clickVec);
    }

    public interface IOnTouchListener{
        void onTouch(MotionEvent event, SceneObject object, OGEContext context, float[] eyePos, float[] clickVec);
    }

    public interface IOnClickListener{
        void onClick(MotionEvent event, SceneObject object, OGEContext context, float[] eyePos, float[] clickVec);
    }

    public interface SceneObjectZIndexChangeListener{
        void onZIndexChange(SceneObject object, int oldValue, int newValue);
    }

    /**
     * VISIBLE objects update and draw, INVISIBLE ones update but skip draw, and INACTIVE ones do
     * neither.
     */
    public enum ESceneObjectState{
        VISIBLE,
        INVISIBLE,
        INACTIVE
    }

    private String id;
    private OGEContext scene;
    private Model model;
    private ITouchDetector touchDetector;
    private IDrawer modelDrawer;
    private IOnTouchListener onTouchListener;
    private IOnClickListener onClickListener;
    private SceneObjectZIndexChangeListener listener;
    private int zindex = 0;
    /**
     * Milliseconds summed from dtMS while the object is not INACTIVE.
     */
    private long lifeTime = 0;
    private RandomObjectsGroup rog;
    private ESceneObjectState state = ESceneObjectState.VISIBLE;

    private SceneObject parent = null;
    private final List<SceneObject> childs = new ArrayList<SceneObject>();

    /**
     * Generic per-object values that this class only stores and returns.
     */
    private float fParam1, fParam2;
    private float[] fvParam1, fvParam2;
    private long lParam1, lParam2;
    private Parameters params;

    private SceneObject prototype;

    /**
     * Kept apart from scaling; getModelMatrix does not read it.
     */
    private float[] size = new float[]{1f, 1f, 1f};

    //physics/positioning params
    private float[] speed = new float[3], position = new float[3];
    /**
     * Angles in degrees, as Matrix.rotateM expects, applied about rotationCenter.
     */
    private float[] rotation = new float[]{0f, 0f, 0f}, rotationCenter = new float[]{0f, 0f, 0f}, scaling = new float[]{1f, 1f, 1f};
    private float scaleMultiplier = 1f;
    /**
     * setWeight keeps weightAbs equal to the absolute value of weight; both start at 1.
     */
    private float airResistance = 0f, weight = 1f, weightAbs = 1f;
    private boolean touchable = false, clickable = false;

    private List<ASceneObjectBehaviour> behaviours = new ArrayList<ASceneObjectBehaviour>();
    private List<AObjectConfigurator> configurators = new ArrayList<AObjectConfigurator>();

    public SceneObject(String id, OGEContext scene) {
        setScene(scene);
        setId(id);
    }

    public SceneObject(String id, OGEContext scene, Parameters params) {
        setScene(scene);
        setId(id);
        setParams(params);
    }

    public float getWeightAbs() {
        return weightAbs;
    }

    /**
     * Behaviours run in list order, and a true return skips the rest for this frame: in [A, B, C],
     * if B returns true, C does not run.
     */
    public void dt(long time, int dtMS, float dtS){
        if(getState() != ESceneObjectState.INACTIVE){
            lifeTime+=dtMS;
            for(ASceneObjectBehaviour b:getBehaviours()){
                if(b.dt(this, time, dtMS, dtS)) break;
            }
        }
    }

    /**
     * Android Matrix calls post-multiply, so a vertex is scaled first, then rotated, then moved to
     * position. With scaling (1,1,1), multiplier 2 and position (2,0,0), vertex (1,0,0) becomes
     * (2,0,0) and then (4,0,0).
     */
    public float[] getModelMatrix(){
        float[] result = new float[16];
        Matrix.setIdentityM(result, 0);
        Matrix.translateM(result, 0, position[0], position[1], position[2]);
        // Rotation is skipped when all angles are zero. Otherwise the matrix moves to
        // rotationCenter, rotates about X, then Y, then Z, and moves back, so the object turns
        // about that point.
        if(rotation[0]!=0 || rotation[1]!=0 || rotation[2]!=0){
            boolean translated = rotationCenter[0]!=0 || rotationCenter[1]!=0 || rotationCenter[2]!=0;
            if(translated) Matrix.translateM(result, 0, rotationCenter[0], rotationCenter[1], rotationCenter[2]);
            if(rotation[0]!=0) Matrix.rotateM(result, 0, rotation[0], 1, 0, 0);
            if(rotation[1]!=0) Matrix.rotateM(result, 0, rotation[1], 0, 1, 0);
            if(rotation[2]!=0) Matrix.rotateM(result, 0, rotation[2], 0, 0, 1);
            if(translated) Matrix.translateM(result, 0, -rotationCenter[0], -rotationCenter[1], -rotationCenter[2]);
        }
        Matrix.scaleM(result, 0, scaling[0]*scaleMultiplier, scaling[1]*scaleMultiplier, scaling[2]*scaleMultiplier);
        if(parent != null){
            // The parent's matrix goes on the left, so the child's transform is expressed in the
            // parent's space. multiplyMM must not write into one of its own inputs, hence the
            // copy. The chain is rebuilt up to the root on every call, so the parent links must
            // not form a cycle.
            Matrix.multiplyMM(result, 0, parent.getModelMatrix(), 0, result.clone(),0);
        }
        return result;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public OGEContext getScene() {
        return scene;
    }

    public void setScene(OGEContext scene) {
        this.scene = scene;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model modelData) {
        this.model = modelData;
    }

    public ITouchDetector getTouchDetector() {
        return touchDetector;
    }

    public void setTouchDetector(ITouchDetector touchDetector) {
        this.touchDetector = touchDetector;
    }

    public IDrawer getModelDrawer() {
        return modelDrawer;
    }

    public void setModelDrawer(IDrawer modelDrawer) {
        this.modelDrawer = modelDrawer;
    }

    public void draw(){
        // A VISIBLE object needs a drawer set before draw is called.
        if(getState() == ESceneObjectState.VISIBLE) modelDrawer.draw(this);
    }

    public float[] getPosition() {
        return position;
    }

    /**
     * Stores the array itself, so the move methods later change the caller's array; it needs at
     * least three elements.
     */
    public void setPosition(float[] position) {
        this.position = position;
    }

    /**
     * Puts in a new array, so an array taken earlier from getPosition no longer follows the
     * object.
     */
    public void setPosition(float x, float y, float z){
        setPosition(new float[]{x, y, z});
    }

    /**
     * These move methods change the position array in place, so an array returned by getPosition
     * sees the change.
     */
    public void movePosition(float[] delta){
        position[0]+=delta[0];
        position[1]+=delta[1];
        position[2]+=delta[2];
    }

    public void moveX(float deltaX){
        position[0]+=deltaX;
    }

    public void moveY(float deltaY){
        position[1]+=deltaY;
    }

    public void moveZ(float deltaZ){
        position[2]+=deltaZ;
    }

    public void move(float x, float y, float z){
        position[0]+=x;
        position[1]+=y;
        position[2]+=z;
    }

    public void moveXZ(float deltaX, float deltaZ){
        position[0]+=deltaX;
        position[2]+=deltaZ;
    }

    public void moveXY(float deltaX, float deltaY){
        position[0]+=deltaX;
        position[1]+=deltaY;
    }

    public float[] getSpeed() {
        return speed;
    }

    public void setSpeed(float[] speed) {
        this.speed = speed;
    }

    public void addSpeed(float x, float y, float z){
        speed[0]+=x;
        speed[1]+=y;
        speed[2]+=z;
    }

    /**
     * Puts in a new array, while the three-float overload below changes the array in place; an
     * array taken earlier from getRotation sees only the second kind.
     */
    public void addRotation(float[] angles){
        rotation = new float[]{rotation[0]+angles[0], rotation[1]+angles[1], rotation[2]+angles[2]};
    }

    public void addRotation(float x , float y, float z){
        rotation[0] += x;
        rotation[1] += y;
        rotation[2] += z;
    }

    public float getAirResistance() {
        return airResistance;
    }

    public void setAirResistance(float airResistance) {
        this.airResistance = airResistance;
    }

    public List<ASceneObjectBehaviour> getBehaviours() {
        return behaviours;
    }

    public IOnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(IOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public IOnTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    public void setOnTouchListener(IOnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public int getZIndex() {
        return zindex;
    }

    /**
     * The listener is called after the field changes, even when the value is the same.
     */
    public void setZIndex(int zindex) {
        int old = this.zindex;
        this.zindex = zindex;
        if(getZIndexListener()!=null) getZIndexListener().onZIndexChange(this, old, zindex);
    }

    public SceneObjectZIndexChangeListener getZIndexListener() {
        return listener;
    }

    public void setZIndexListener(SceneObjectZIndexChangeListener listener) {
        this.listener = listener;
    }

    public float getfParam1() {
        return fParam1;
    }

    public void setfParam1(float fParam1) {
        this.fParam1 = fParam1;
    }

    public float getfParam2() {
        return fParam2;
    }

    public void setfParam2(float fParam2) {
        this.fParam2 = fParam2;
    }

    public long getlParam1() {
        return lParam1;
    }

    public void setlParam1(long lParam1) {
        this.lParam1 = lParam1;
    }

    public long getlParam2() {
        return lParam2;
    }

    public void setlParam2(long lParam2) {
        this.lParam2 = lParam2;
    }

    public Parameters getParams() {
        return params;
    }

    public void setParams(Parameters params) {
        this.params = params;
    }

    public float[] getFvParam1() {
        return fvParam1;
    }

    public void setFvParam1(float[] fvParam1) {
        this.fvParam1 = fvParam1;
    }

    public float[] getFvParam2() {
        return fvParam2;
    }

    public void setFvParam2(float[] fvParam2) {
        this.fvParam2 = fvParam2;
    }

    public float[] getSize() {
        return size;
    }

    public void setSize(float[] size) {
        this.size = size;
    }

    public SceneObject getParent() {
        return parent;
    }

    public void setParent(SceneObject parent) {
        this.parent = parent;
    }

    public List<SceneObject> getChilds() {
        return childs;
    }

    public void cloneBasicParams(SceneObject newObject){
        cloneBasicParams(newObject, true, true);
    }

    /**
     * Arrays are cloned, so the copy moves on its own. The configurator list is shared, so adding
     * to one object's list shows in the other. Behaviour copies are appended to the target's list.
     * Setting the z-index fires the target's own listener. Model, drawer, listeners, state,
     * lifeTime and parent are not copied.
     */
    public void cloneBasicParams(SceneObject newObject, boolean cloneBehaviours, boolean cloneConfigurators){
        newObject.setZIndex(getZIndex());
        newObject.setAirResistance(getAirResistance());
        newObject.setPosition(getPosition().clone());
        newObject.setSpeed(getSpeed().clone());
        newObject.setSize(getSize().clone());
        newObject.rotation = rotation.clone();
        newObject.rotationCenter = rotationCenter.clone();
        newObject.setScaleMultiplier(getScaleMultiplier());
        newObject.setScaling(getScaling().clone());
        newObject.setWeight(getWeight());
        if(cloneConfigurators) newObject.setConfigurators(getConfigurators());
        if(cloneBehaviours) for(ASceneObjectBehaviour b:getBehaviours()) newObject.getBehaviours().add(b.getNewInstance());
    }

    /**
     * Copies fewer values than cloneBasicParams: z-index, rotationCenter, behaviours and
     * configurators are left untouched on obj.
     */
    public void applyPrototypeParams(SceneObject obj){
        obj.setAirResistance(getAirResistance());
        obj.setPosition(getPosition().clone());
        obj.setSpeed(getSpeed().clone());
        obj.setSize(getSize().clone());
        obj.rotation = rotation.clone();
        obj.setScaleMultiplier(getScaleMultiplier());
        obj.setScaling(getScaling().clone());
        obj.setWeight(getWeight());
    }

    /**
     * The new object shares this object's model and drawer, while its transform values and
     * behaviours are copied.
     */
    public SceneObject getNewInstance(String id){
        SceneObject result = new SceneObject(id, getScene());
        result.setModel(getModel());
        result.setModelDrawer(getModelDrawer());
        cloneBasicParams(result);
        return result;
    }

    public ESceneObjectState getState() {
        return state;
    }

    public void setState(ESceneObjectState state) {
        this.state = state;
    }

    public float[] getRotation() {
        return rotation;
    }

    public void setRotation(float[] rotation) {
        this.rotation = rotation;
    }

    public float[] getScaling() {
        return scaling;
    }

    public void setScaling(float[] scaling) {
        this.scaling = scaling;
    }

    public float getScaleMultiplier() {
        return scaleMultiplier;
    }

    public void setScaleMultiplier(float scaleMultiplier) {
        this.scaleMultiplier = scaleMultiplier;
    }

    public List<AObjectConfigurator> getConfigurators() {
        return configurators;
    }

    public void setConfigurators(List<AObjectConfigurator> configurators) {
        this.configurators = configurators;
    }

    public float[] getRotationCenter() {
        return rotationCenter;
    }

    public void setRotationCenter(float[] rotationCenter) {
        this.rotationCenter = rotationCenter;
    }

    public long getLifeTime() {
        return lifeTime;
    }

    public void setLifeTime(long lifeTime) {
        this.lifeTime = lifeTime;
    }

    public float getWeight() {
        return weight;
    }

    /**
     * weightAbs follows the sign-free value: a weight of -3 gives weightAbs 3.
     */
    public void setWeight(float weight) {
        this.weight = weight;
        this.weightAbs = Math.abs(weight);
    }

    public boolean isTouchable() {
        return touchable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public RandomObjectsGroup getROG() {
        return rog;
    }

    public void setROG(RandomObjectsGroup rog) {
        this.rog = rog;
    }

    public SceneObject getPrototype() {
        return prototype;
    }

    public void setPrototype(SceneObject prototype) {
        this.prototype = prototype;
    }
}
