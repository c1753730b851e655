// DefaultDrawer: lit model with per-vertex material colours and texture slots. Positions and
// normals go through u_MV_Matrix for lighting.
uniform mat4 u_MVP_Matrix;
uniform mat4 u_MV_Matrix;

attribute vec4 a_position;
attribute vec2 a_textureCoords;
attribute float a_textureIndex;
attribute vec3 a_normal;
attribute vec3 a_ambientColor;
attribute vec3 a_diffuseColor;
attribute vec3 a_specularColor;
attribute float a_specularCoefficient;
attribute float a_bumpTextureIndex;

varying vec3 v_position;
varying vec3 v_normal;
varying vec2 v_textureCoords;
varying vec3 v_ambientColor;
varying vec3 v_diffuseColor;
varying vec3 v_specularColor;
// texture slot, bump texture slot, specular coefficient
varying vec3 v_material;

void main() {
	v_position = vec3(u_MV_Matrix * a_position);
	v_normal = vec3(u_MV_Matrix * vec4(a_normal, 0.0));
	v_textureCoords = a_textureCoords;
	v_ambientColor = a_ambientColor;
	v_diffuseColor = a_diffuseColor;
	v_specularColor = a_specularColor;
	v_material = vec3(a_textureIndex, a_bumpTextureIndex, a_specularCoefficient);
	gl_Position = u_MVP_Matrix * a_position;
}
