// DefaultTexturedDrawerNoLights: textures only, no lighting.
uniform mat4 u_MVP_Matrix;

attribute vec4 a_position;
attribute vec2 a_textureCoords;
attribute float a_textureIndex;

varying vec2 v_textureCoords;
varying float v_textureIndex;

void main() {
	v_textureCoords = a_textureCoords;
	v_textureIndex = a_textureIndex;
	gl_Position = u_MVP_Matrix * a_position;
}
