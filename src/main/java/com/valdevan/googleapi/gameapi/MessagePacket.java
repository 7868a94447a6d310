/*
 * Message of tag, code and detail serialized in that order through ArgsBuffer; the static
 * serialize helper builds one and returns its Base64 form.
 */
package com.valdevan.googleapi.gameapi;

import android.util.Log;

import com.valdevan.serialization.ArgsBuffer;

import java.io.IOException;

public class MessagePacket extends ArgsBuffer {

	private String tag;
	private int code;
	private String detail;

	@Override
	protected void writeFields() throws IOException {
		writeString(tag);
		writeInt(code);
		writeString(detail);
	}

	public MessagePacket(String tag, int code, String detail) {
		this.tag = tag;
		this.code = code;
		this.detail = detail;
	}

	public static String serialize(String tag, int code, String detail) {

		MessagePacket packet = new MessagePacket(tag, code, detail);

		// Stays null when encoding throws, so after the error is logged the caller receives null
		// instead of a string.
		String result = null;
		try {
			result = packet.serializeToBase64();
		} catch (IOException e) {
			Log.e("CommonError", "Serialization ecxeptio: " + e.getLocalizedMessage());
			e.printStackTrace();
		}

		return result;
	}


	@Override
	protected void readFields() throws IOException {
		tag = readString();
		code = readInt();
		detail = readString();
	}

}
