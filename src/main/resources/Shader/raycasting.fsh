// Ray casting: the ray enters at this fragment of the front face (its texture coordinate on unit 1,
// the point that front_tex also holds) and leaves at the point that back_tex holds here.
// Mode 1 composites the transfer function's colours front to back, mode 2 shows the maximum
// intensity; gradient_selected 1 shades the samples with diffuse light along the ray.
#version 120

uniform sampler3D volume_tex;
uniform sampler2D front_tex;
uniform sampler2D back_tex;
uniform sampler1D transfer_tex;
uniform sampler3D gradient_tex;
uniform float canvas_width;
uniform float canvas_height;
uniform float stepsize;
uniform int mode;
uniform int gradient_selected;

// colour of a sample through the transfer function, shaded when the gradient is selected
vec4 sampleColor(vec3 pos, float value, vec3 dir)
{
	vec4 color = texture1D(transfer_tex, value);
	vec3 normal = texture3D(gradient_tex, pos).xyz;
	if (gradient_selected == 1 && length(normal) > 0.0) {
		color.rgb *= abs(dot(normalize(normal), dir));
	}
	return color;
}

void main()
{
	vec2 place = gl_FragCoord.xy / vec2(canvas_width, canvas_height);
	vec3 start = gl_TexCoord[1].xyz;
	vec3 ray = texture2D(back_tex, place).xyz - start;
	float len = length(ray);
	if (len <= 0.0) {
		discard;
	}
	vec3 dir = ray / len;

	vec4 dst = vec4(0.0);
	float maxValue = 0.0;
	vec3 maxPos = start;
	for (int i = 0; i < 1000; i++) {
		float t = float(i) * stepsize;
		if (t > len) {
			break;
		}
		vec3 pos = start + t * dir;
		float value = texture3D(volume_tex, pos).r;
		if (mode == 2) {
			if (value > maxValue) {
				maxValue = value;
				maxPos = pos;
			}
		} else {
			vec4 src = sampleColor(pos, value, dir);
			dst.rgb += (1.0 - dst.a) * src.a * src.rgb;
			dst.a += (1.0 - dst.a) * src.a;
			if (dst.a > 0.95) {
				break;
			}
		}
	}
	if (mode == 2) {
		dst = sampleColor(maxPos, maxValue, dir);
	}
	gl_FragColor = dst;
}
