/*
 * Names the two kinds of light a scene tells apart: directional and point.
 */
package com.mivarix.oge.lights;

public enum ELightType {
    DIRECTIONAL,
    POINT
}
