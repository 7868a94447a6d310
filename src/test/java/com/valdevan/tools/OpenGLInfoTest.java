/*
 * Checks that OpenGLInfo takes device fields from Build and GL strings from the GLES20 shadow.
 * Each case sets the shadow's extension string before asking for the best texture compression.
 */
package com.valdevan.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import gpu.ShadowGLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenGLInfoTest
{
	@Test
	public void infoComesFromTheDeviceAndItsGpu()
	{
		// S3TC is the only compression extension in this string, so the best one is DXT.
		ShadowGLES20.extensions = "GL_OES_rgb8_rgba8 GL_EXT_texture_compression_s3tc";
		assertTrue(OpenGLInfo.GetDeviceInfo().contains("\tMODEL: " + Build.MODEL + "\n"));
		assertEquals("Stand-in", OpenGLInfo.GetOpenGL2Vendor());
		assertEquals("Stand-in GPU", OpenGLInfo.GetOpenGL2Renderer());
		assertEquals("OpenGL ES 2.0", OpenGLInfo.GetOpenGL2Version());
		assertEquals(ShadowGLES20.extensions, OpenGLInfo.GetOpenGL2Extensions());
		assertEquals("DXT", OpenGLInfo.GetBestSupportedCompression());
	}

	@Test
	public void bestCompressionIsTheFirstSupportedOfPvrtcAtcDxtEtc2()
	{
		// Each pair is an extension string and the expected answer; an empty string falls back to
		// ETC, and the upper- and lower-case S3TC names both give DXT.
		String[][] cases = { { "", "ETC" }, { "GL_OES_compressed_ETC1_RGB8_texture", "ETC" },
			{ "GL_ARB_ES3_compatibility", "ETC2" }, { "GL_OES_compressed_ETC2_RGBA8_texture", "ETC2" },
			{ "GL_OES_texture_compression_S3TC GL_ARB_ES3_compatibility", "DXT" },
			{ "GL_ATI_texture_compression_atitc GL_EXT_texture_compression_s3tc", "ATC" },
			{ "GL_AMD_compressed_ATC_texture", "ATC" },
			{ "GL_AMD_compressed_ATC_texture GL_IMG_texture_compression_pvrtc", "PVRTC" } };
		for (String[] c : cases)
		{
			ShadowGLES20.extensions = c[0];
			// The extension string is the failure message, so a failing case names itself.
			assertEquals(c[0], c[1], OpenGLInfo.GetBestSupportedCompression());
		}
	}
}
