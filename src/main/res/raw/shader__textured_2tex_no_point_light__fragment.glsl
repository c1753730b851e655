// DefaultTextured2TexDrawerNoPointLight: u_texture0 is the colour, u_texture1 the bump texture
// that bends the normal. Scene ambient and directional light with Phong highlights; u_antiEye,
// the way the eye looks, turns faces seen from behind towards the eye.
precision mediump float;

uniform vec3 u_sceneAmbientColor;
uniform vec3 u_directionalLightDirection;
uniform vec3 u_directionalLightColor;
uniform vec3 u_eyePosition;
uniform vec3 u_antiEye;
uniform float u_specularCoefficient;
uniform sampler2D u_texture0;
uniform sampler2D u_texture1;

varying vec3 v_position;
varying vec3 v_normal;
varying vec2 v_textureCoords;

void main() {
	vec4 base = texture2D(u_texture0, v_textureCoords);
	vec3 normal = normalize(v_normal);
	if (dot(normal, u_antiEye) > 0.0) {
		normal = -normal;
	}
	normal = normalize(normal + texture2D(u_texture1, v_textureCoords).rgb * 2.0 - 1.0);
	vec3 toEye = normalize(u_eyePosition - v_position);
	vec3 toDirectional = normalize(-u_directionalLightDirection);

	vec3 diffuse = u_directionalLightColor * max(dot(normal, toDirectional), 0.0);
	vec3 specular = u_directionalLightColor
			* pow(max(dot(reflect(-toDirectional, normal), toEye), 0.0), max(u_specularCoefficient, 1.0));

	gl_FragColor = vec4(base.rgb * (u_sceneAmbientColor + diffuse) + specular, base.a);
}
