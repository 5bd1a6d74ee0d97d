// Slicing: the volume's value at the fragment, coloured through the transfer function.
#version 120

uniform sampler3D volume_tex;
uniform sampler1D transfer_tex;

void main()
{
	float value = texture3D(volume_tex, gl_TexCoord[1].xyz).r;
	gl_FragColor = texture1D(transfer_tex, value);
}
