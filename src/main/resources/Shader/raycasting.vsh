// Ray casting: hands the entry point of the ray (texture unit 1) on to the fragment shader.
#version 120

void main()
{
	gl_TexCoord[1] = gl_MultiTexCoord1;
	gl_Position = ftransform();
}
