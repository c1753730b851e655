/*
 * Sprite object settings, including which sub-rectangle of the texture to show. ResourcesReader
 * calls processTexParams before building the Sprite. That call converts the optional texPos list
 * into the four normalised texture coordinates. For the five-value form, it also fills in a width
 * or height left at zero.
 */
package com.mivarix.oge.configuration.resources;

import com.mivarix.oge.utils.Parameters;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("SceneObjectSprite")
public class ObjectSpriteConf extends SceneObjectConf
{
    @XStreamAsAttribute
    public float width;

    @XStreamAsAttribute
    public float height;
 
    /**
     * The texture coordinates default to the full texture, 0 to 1 on both axes, when texPos is
     * absent.
     */
    @XStreamAsAttribute
    public float texXFrom = 0;
 
    @XStreamAsAttribute
    public float texYFrom = 0;
 
    @XStreamAsAttribute
    public float texXTo = 1;
 
    @XStreamAsAttribute
    public float texYTo = 1;
 
    @XStreamAsAttribute
    public String texPos;
    
    public void processTexParams( )
    {
        if (texPos != null)
        {
            float vals[] = Parameters.parseFloatArray( texPos );
            // Five values give pixel coordinates on a square texture whose side is vals[0]. For
            // example, 256,0,0,64,32 gives coordinates 0, 0, 0.25 and 0.125, and an unset width
            // and height become 64 and 32.
            if (vals.length == 5) // txtW[0], startX[1], startY[2], endX[3], endY[4]
            {
                // The cast truncates a fractional side. A side of zero makes the float divisions
                // give infinity or NaN rather than throw.
                int txtDims = (int) vals[0];
                float xFrom = vals[1];
                float yFrom = vals[2];
                float xTo = vals[3];
                float yTo = vals[4];
                
                texXFrom = xFrom / txtDims;
                texYFrom = yFrom / txtDims;
                texXTo = xTo / txtDims;
                texYTo = yTo / txtDims;
                
                if (width  == 0) width  = xTo - xFrom;
                if (height == 0) height = yTo - yFrom;
            }
            else if (vals.length == 4) // startX[0], startY[1], endX[2], endY[3]
            {
                // Four values are taken as already normalised coordinates and leave width and
                // height alone. Any other count throws IllegalArgumentException.
                texXFrom = vals[0];
                texYFrom = vals[1];
                texXTo   = vals[2];
                texYTo   = vals[3];
            }
            else
                throw new IllegalArgumentException( );
        }
    }
}
