// DefaultTexturedDrawer: scene ambient, directional and point light, Phong highlights in the
// lights' colours. A texture slot of -1 means none: white is used, and no bump texture leaves the
// normal as it is.
precision mediump float;

uniform vec3 u_sceneAmbientColor;
uniform vec3 u_directionalLightDirection;
uniform vec3 u_directionalLightColor;
uniform vec3 u_pointLightPosition;
uniform vec3 u_pointLightColor;
uniform vec3 u_eyePosition;
uniform sampler2D u_texture0;
uniform sampler2D u_texture1;

varying vec3 v_position;
varying vec3 v_normal;
varying vec2 v_textureCoords;
varying vec3 v_material;

vec4 slotTexture(float slot) {
	if (slot > 0.5) {
		return texture2D(u_texture1, v_textureCoords);
	}
	return texture2D(u_texture0, v_textureCoords);
}

void main() {
	vec4 base = vec4(1.0);
	if (v_material.x > -0.5) {
		base = slotTexture(v_material.x);
	}
	vec3 normal = normalize(v_normal);
	if (v_material.y > -0.5) {
		normal = normalize(normal + slotTexture(v_material.y).rgb * 2.0 - 1.0);
	}
	vec3 toEye = normalize(u_eyePosition - v_position);
	vec3 toDirectional = normalize(-u_directionalLightDirection);
	vec3 toPoint = normalize(u_pointLightPosition - v_position);
	float shininess = max(v_material.z, 1.0);

	vec3 diffuse = u_directionalLightColor * max(dot(normal, toDirectional), 0.0)
			+ u_pointLightColor * max(dot(normal, toPoint), 0.0);
	vec3 specular = u_directionalLightColor * pow(max(dot(reflect(-toDirectional, normal), toEye), 0.0), shininess)
			+ u_pointLightColor * pow(max(dot(reflect(-toPoint, normal), toEye), 0.0), shininess);

	gl_FragColor = vec4(base.rgb * (u_sceneAmbientColor + diffuse) + specular, base.a);
}
