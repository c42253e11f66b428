package com.mitaro.sett.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 加密音频（secret != 0）的解码，MusicSecretUtil 使用。
 * <p>
 * 算法：与密钥字节循环异或。文件第 n 个字节（从 0 起算）与 key[n % key.length]
 * 异或，密钥取字符串的 UTF-8 字节。异或是对称运算，加密和解密是同一个变换，
 * 服务端加密音频时用 {@link #xor} 做同样的处理。
 */
public class Utils {

	private static final String TAG = "Utils";

	// 为 true 时正在进行的解码提前结束
	private volatile boolean mStop = false;

	/**
	 * 开始解码前清除停止标志
	 */
	public void startDecode() {
		mStop = false;
	}

	/**
	 * 让正在进行的解码提前结束（已写出的部分留在目标文件中）
	 */
	public void stopDecode() {
		mStop = true;
	}

	/**
	 * 把 srcPath 的内容变换后写到 dstPath，源文件保留。解码完成或被 stopDecode 中止后返回。
	 * 
	 * @param isDecode
	 *            true 解密，false 加密；异或对称，两者是同一变换
	 */
	public void decode(String srcPath, String dstPath, String key,
			boolean isDecode) {
		// Key bytes come from UTF-8, so a non-ASCII key is longer in bytes than in characters.
		byte[] keyBytes = key.getBytes(Charset.forName("UTF-8"));
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(srcPath);
			out = new FileOutputStream(dstPath);
			// Reads 8 KB at a time; position carries the file offset across chunks.
			byte[] buffer = new byte[8192];
			long position = 0;
			int len;
			// Stop is checked before each read, so it takes effect at a chunk boundary and the
			// bytes written so far stay in the file.
			while (!mStop && (len = in.read(buffer)) != -1) {
				// Example: with a 6-byte key, the second chunk starts at position 8192 and uses
				// key[8192 % 6] = key[2] for its first byte.
				xor(buffer, len, keyBytes, position);
				out.write(buffer, 0, len);
				position += len;
			}
		} catch (IOException e) {
			LogUtil.e(TAG, "decode failed: " + e.getMessage());
			// 不留下不完整的输出，调用方播放时按解码失败处理
			new File(dstPath).delete();
		} finally {
			close(in);
			close(out);
		}
	}

	private static void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				LogUtil.e(TAG, "close failed: " + e.getMessage());
			}
		}
	}

	/**
	 * 音频加解密变换：buffer 前 length 个字节与密钥循环异或。
	 * 
	 * @param position
	 *            buffer[0] 在整个文件中的位置，分段（或从 Range 偏移处）处理时保证密钥对齐
	 */
	public static void xor(byte[] buffer, int length, byte[] key, long position) {
		for (int i = 0; i < length; i++) {
			// The long offset keeps the index right in files larger than 2 GB.
			buffer[i] ^= key[(int) ((position + i) % key.length)];
		}
	}
}
