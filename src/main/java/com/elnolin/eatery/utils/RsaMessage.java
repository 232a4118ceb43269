/*
 * Decrypts and verifies hex-encoded messages with an RSA public key. The key is first read from a
 * Java-serialized stream with readFromStream. decrypt and verifySign both turn their hex input
 * into bytes through fromHex, which throws NumberFormatException for bad input.
 */
package com.elnolin.eatery.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * RSA 消息：授权服务器用私钥加密并签名，本地用公钥解密、验签。密文和签名都是十六进制串。
 */
public class RsaMessage {

	private static final String CIPHER = "RSA/ECB/PKCS1Padding";

	private static final String SIGNATURE = "SHA1withRSA";

	/**
	 * 读出以 Java 序列化保存的密钥对象（如 pk.dat 中的公钥）。
	 */
	public static Object readFromStream(InputStream in) throws Exception {
		ObjectInputStream oin = new ObjectInputStream(in);
		try {
			return oin.readObject();
		} finally {
			// Closing the ObjectInputStream also closes the underlying stream, so the caller's
			// stream is finished after this call.
			oin.close();
		}
	}

	/**
	 * 用公钥解密十六进制密文；密文可由多个与密钥等长的块组成。十六进制不合法时抛出 NumberFormatException。
	 */
	public byte[] decrypt(String hex, RSAPublicKey key) throws Exception {
		byte[] data = fromHex(hex);
		// Block size is the modulus length in whole bytes: a 1024-bit key gives (1024+7)/8 = 128,
		// so 256 bytes of ciphertext are decrypted as two blocks.
		int blockSize = (key.getModulus().bitLength() + 7) / 8;
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.DECRYPT_MODE, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += blockSize) {
			// doFinal resets the cipher after each block, so the same instance can decrypt the
			// next block; the plaintext pieces are joined in order.
			out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
		}
		return out.toByteArray();
	}

	/**
	 * 用公钥校验内容（UTF-8）的十六进制签名。
	 */
	public boolean verifySign(String content, String signHex, RSAPublicKey key) throws Exception {
		Signature signature = Signature.getInstance(SIGNATURE);
		signature.initVerify(key);
		// The content is hashed as UTF-8 bytes, so the signer must have signed the same UTF-8
		// encoding.
		signature.update(content.getBytes("UTF-8"));
		return signature.verify(fromHex(signHex));
	}

	private static byte[] fromHex(String hex) {
		if (hex.length() % 2 != 0) {
			throw new NumberFormatException("十六进制串长度不是偶数: " + hex.length());
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Each pair of hex digits becomes one byte; the cast keeps the low 8 bits, so "ff"
			// (255) is stored as -1.
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
