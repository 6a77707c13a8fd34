/*
 * Creates and checks salted PBKDF2-HMAC-SHA256 password hashes. getSaltedHash draws a fresh
 * 16-byte random salt, derives a 256-bit key over 65536 iterations and joins the algorithm tag,
 * iteration count, salt and key into one colon-separated string. check splits that string, derives
 * again with the stored salt and count, and compares the two keys with MessageDigest.isEqual.
 */
package lanvarex.lib.misc;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Salted PBKDF2 password hashes, stored as one string "pbkdf2sha256:iterations:salt:hash" (Base64
 * salt and hash).
 */
public class PasswordHash
{
	public static String getSaltedHash(String password) throws Exception
	{
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		Base64.Encoder b64 = Base64.getEncoder();
		return ALGORITHM + ":" + ITERATIONS + ":" + b64.encodeToString(salt) + ":" + b64.encodeToString(hash(password, salt, ITERATIONS));
	}

	public static boolean check(String password, String storedHash) throws Exception
	{
		if (password == null || storedHash == null)
		{
			return false;
		}
		String[] parts = storedHash.split(":");
		if (parts.length != 4 || !parts[0].equals(ALGORITHM))
		{
			return false;
		}
		Base64.Decoder b64 = Base64.getDecoder();
		// The iteration count is read from the stored string rather than from ITERATIONS, so
		// hashes made with another count still check.
		byte[] hash = hash(password, b64.decode(parts[2]), Integer.parseInt(parts[1]));
		return MessageDigest.isEqual(hash, b64.decode(parts[3]));
	}

	private static byte[] hash(String password, byte[] salt, int iterations) throws Exception
	{
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, 256);
		return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
	}

	private static final String ALGORITHM = "pbkdf2sha256";
	private static final int ITERATIONS = 65536;

	private PasswordHash()
	{
	}
}
