/*
 * Gathers device and graphics details as strings. GetDeviceInfo builds a multi-line report from
 * android.os.Build fields, and the GetOpenGL2 methods query glGetString.
 * GetBestSupportedCompression scans that extension list to name a texture compression family. The
 * GL getters need a GL context current on the calling thread.
 */
package com.valdevan.tools;

import android.opengl.GLES20;
import android.os.Build;

import javax.microedition.khronos.opengles.GL10;

public class OpenGLInfo {

	// Get information from Build class
	public static String GetDeviceInfo()
	{
		// Built by repeated string concatenation; each entry becomes one tab-indented line ending
		// in a newline.
		String deviceInfo = "android.os.Build() class info:\n";

		deviceInfo += "	VERSION.CODENAME: " + Build.VERSION.CODENAME + "\n";
		deviceInfo += "	VERSION.INCREMENTAL: " + Build.VERSION.INCREMENTAL + "\n";
		deviceInfo += "	VERSION.RELEASE: " + Build.VERSION.RELEASE + "\n";
		deviceInfo += "	VERSION.SDK: " + Build.VERSION.SDK_INT + "\n";
		deviceInfo += "	BOARD: " + Build.BOARD + "\n";
		deviceInfo += "	BOOTLOADER: " + Build.BOOTLOADER + "\n";
		deviceInfo += "	CPU_ABI: " + Build.CPU_ABI + "\n";
		deviceInfo += "	CPU_ABI2: " + Build.CPU_ABI2 + "\n";
		deviceInfo += "	DEVICE: " + Build.DEVICE + "\n";
		deviceInfo += "	DISPLAY: " + Build.DISPLAY + "\n";
		deviceInfo += "	FINGERPRINT: " + Build.FINGERPRINT + "\n";
		deviceInfo += "	HARDWARE: " + Build.HARDWARE + "\n";
		deviceInfo += "	HOST: " + Build.HOST + "\n";
		deviceInfo += "	ID: " + Build.ID + "\n";
		deviceInfo += "	MANUFACTURER: " + Build.MANUFACTURER + "\n";
		deviceInfo += "	MODEL: " + Build.MODEL + "\n";
		deviceInfo += "	PRODUCT: " + Build.PRODUCT + "\n";
		// RADIO comes from the getRadioVersion() method rather than a static field like the other
		// entries.
		deviceInfo += "	RADIO: " + Build.getRadioVersion() + "\n";
		deviceInfo += "	SERIAL: " + Build.SERIAL + "\n";
		deviceInfo += "	TAGS: " + Build.TAGS + "\n";
		deviceInfo += "	TIME: " + Build.TIME + "\n";
		deviceInfo += "	TYPE: " + Build.TYPE + "\n";
		deviceInfo += "	USER: " + Build.USER + "\n";
		deviceInfo += "	TAGS: " + Build.TAGS + "\n";
		deviceInfo += "	TAGS: " + Build.TAGS + "\n";

		return deviceInfo;
	}

	// Get device info from OpenGL chipset
	public static String GetOpenGL2Vendor()
	{
		// GL10 constants serve as name arguments here because GLES20.glGetString accepts the same
		// enum values.
		return GLES20.glGetString(GL10.GL_VENDOR);
	}

	public static String GetOpenGL2Renderer()
	{
		return GLES20.glGetString(GL10.GL_RENDERER);
	}

	public static String GetOpenGL2Version()
	{
		return GLES20.glGetString(GL10.GL_VERSION);
	}

	public static String GetOpenGL2Extensions()
	{
		return GLES20.glGetString(GL10.GL_EXTENSIONS);
	}

	public static String GetBestSupportedCompression()
	{
		String texCompressionString = OpenGLInfo.GetOpenGL2Extensions();

		// Tests run in a fixed priority: PVRTC, then ATC, then DXT, then ETC2, else ETC. A list
		// naming both an S3TC and an ETC2 extension yields DXT, since that test comes first. A
		// null extension string makes contains throw NullPointerException.
		if (texCompressionString.contains("GL_IMG_texture_compression_pvrtc"))
			return "PVRTC";
		else if (texCompressionString.contains("GL_AMD_compressed_ATC_texture") || texCompressionString.contains("GL_ATI_texture_compression_atitc"))
			return "ATC";
		else if (texCompressionString.contains("GL_OES_texture_compression_S3TC") || texCompressionString.contains("GL_EXT_texture_compression_s3tc"))
			return "DXT";
		else if (texCompressionString.contains("OES_compressed_ETC2_RGBA8_texture") || texCompressionString.contains("ARB_ES3_compatibility"))
			return "ETC2";
		else
			return "ETC";
	}
}
