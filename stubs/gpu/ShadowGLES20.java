// Stand-in for the device's GPU: a Robolectric shadow of android.opengl.GLES20 (registered in
// robolectric.properties) whose glGetString answers a stand-in GPU's vendor, renderer, version and
// extension list. The host may set the extension list; it is empty at first.
package gpu;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGLES20
{
	/**
	 * Real drivers report their own list; empty here.
	 */
	public static String extensions = "";

	@Implementation
	protected static String glGetString(int name)
	{
		switch (name)
		{
			case GLES20.GL_VENDOR: return "Stand-in";
			case GLES20.GL_RENDERER: return "Stand-in GPU";
			case GLES20.GL_VERSION: return "OpenGL ES 2.0";
			case GLES20.GL_EXTENSIONS: return extensions;
			default: return null;
		}
	}
}
