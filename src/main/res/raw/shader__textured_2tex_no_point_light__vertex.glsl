// DefaultTextured2TexDrawerNoPointLight: lit model with one texture and one bump texture.
// Positions and normals go through u_MV_Matrix for lighting.
uniform mat4 u_MVP_Matrix;
uniform mat4 u_MV_Matrix;

attribute vec4 a_position;
attribute vec2 a_textureCoords;
attribute vec3 a_normal;

varying vec3 v_position;
varying vec3 v_normal;
varying vec2 v_textureCoords;

void main() {
	v_position = vec3(u_MV_Matrix * a_position);
	v_normal = vec3(u_MV_Matrix * vec4(a_normal, 0.0));
	v_textureCoords = a_textureCoords;
	gl_Position = u_MVP_Matrix * a_position;
}
