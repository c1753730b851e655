/*
 * An empty class with no fields, methods or behaviour.
 */
package com.mivarix.oge.resources.sounds;

public class Sound {
}
