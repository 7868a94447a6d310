/*
 * Checks an RSA signature over a string. The Base64 signature is decrypted with the public key
 * under PKCS#1 padding, and the result's trailing bytes are compared with a SHA-1 hash of the
 * data. Hashing or decryption errors are printed and yield false.
 */
package com.valdevan.tools;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class SignatureValidator
{
	public static boolean verifySignature(PublicKey key, String signature, String signedData){
		// Android's Base64.decode throws IllegalArgumentException on malformed input; this runs
		// outside the try blocks, so it reaches the caller.
		byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);

		byte[] hashBytes = null;
		try {
			MessageDigest digester = MessageDigest.getInstance("SHA-1");
			digester.reset();
			// getBytes() uses the platform default charset, so non-ASCII data hashes according to
			// that encoding.
			digester.update(signedData.getBytes());
			hashBytes = digester.digest();
		} catch (NoSuchAlgorithmException e) {
			System.out.println("SSV::isValid() Hash generation error: " + e.getMessage());
			e.printStackTrace();
			return false;
		}

		byte[] decodedBytes = null;
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
			c.init(Cipher.DECRYPT_MODE, key);
			decodedBytes = c.doFinal(signatureBytes);
		} catch (Exception e) {
			System.out.println("SSV::isValid() Signature decode error: " + e.getMessage());
			e.printStackTrace();
			return false;
		}

		// The decoded block must end with the SHA-1 hash of the signed data
		if (decodedBytes == null || hashBytes == null || decodedBytes.length < hashBytes.length) {
			return false;
		} else {
			// Compares backwards: i = 1 pairs the last byte of each array, and i = 20 reaches the
			// first SHA-1 byte. Leading bytes of the decrypted block are not checked.
			for (int i = 1; i <= hashBytes.length; i++) {
				if (decodedBytes[decodedBytes.length - i] != hashBytes[hashBytes.length - i]) {
					return false;
				}
			}
			return true;
		}
	}
}
