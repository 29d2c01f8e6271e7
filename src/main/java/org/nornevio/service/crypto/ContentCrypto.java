package org.nornevio.service.crypto;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.nornevio.core.exception.CoreException;

/**
 * Encrypts content with AES/GCM under the key in the system property nornevio.crypto.key (16, 24
 * or 32 bytes in hex). The result is Base64 of a random 12-byte IV followed by the ciphertext.
 */
public class ContentCrypto {

	public static final String KEY_SETTING = "nornevio.crypto.key";

	public String encrypt(String content) {
		String key = Objects.requireNonNull(System.getProperty(KEY_SETTING), KEY_SETTING + " is not set");
		try {
			byte[] iv = new byte[12];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexFormat.of().parseHex(key), "AES"), new GCMParameterSpec(128, iv));
			byte[] sealed = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array());
		} catch (GeneralSecurityException e) {
			throw new CoreException(e);
		}
	}
}
