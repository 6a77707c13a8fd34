package lanvarex.lib.misc;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible AES-GCM encryption of text with a key derived from the given key string; the result is
 * Base64 of IV and cipher text. A wrong key or altered text makes decrypt throw.
 */
public class EncryptionHnd
{
	public EncryptionHnd(String key)
	{
		_key = key;
	}

	public String encrypt(String text) throws Exception
	{
		// A fresh random 12-byte IV per call, so equal texts encrypt differently. GCM must never
		// reuse an IV under one key.
		byte[] iv = new byte[12];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(128, iv));
		byte[] enc = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + enc.length).put(iv).put(enc).array());
	}

	public String decrypt(String text) throws Exception
	{
		byte[] data = Base64.getDecoder().decode(text);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The first 12 bytes are the IV; the rest is cipher text followed by the 128-bit tag.
		cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(128, data, 0, 12));
		return new String(cipher.doFinal(Arrays.copyOfRange(data, 12, data.length)), StandardCharsets.UTF_8);
	}

	private SecretKeySpec getKey() throws Exception
	{
		// SHA-256 yields 32 bytes, so the key is AES-256. Changing SALT makes all existing
		// encrypted strings undecryptable.
		return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest((SALT + _key).getBytes(StandardCharsets.UTF_8)), "AES");
	}

	private static final String SALT = "lanvarex.EncryptionHnd:";
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private final String _key;
}
