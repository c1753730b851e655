// DefaultTexturedDrawer: lit model whose vertices pick a texture, a bump texture and a specular
// coefficient. Positions and normals go through u_MV_Matrix for lighting.
uniform mat4 u_MVP_Matrix;
uniform mat4 u_MV_Matrix;

attribute vec4 a_position;
attribute vec2 a_textureCoords;
attribute float a_textureIndex;
attribute vec3 a_normal;
attribute float a_specularCoefficient;
attribute float a_bumpTextureIndex;

varying vec3 v_position;
varying vec3 v_normal;
varying vec2 v_textureCoords;
// texture slot, bump texture slot, specular coefficient
varying vec3 v_material;

void main() {
	v_position = vec3(u_MV_Matrix * a_position);
	v_normal = vec3(u_MV_Matrix * vec4(a_normal, 0.0));
	v_textureCoords = a_textureCoords;
	v_material = vec3(a_textureIndex, a_bumpTextureIndex, a_specularCoefficient);
	gl_Position = u_MVP_Matrix * a_position;
}
