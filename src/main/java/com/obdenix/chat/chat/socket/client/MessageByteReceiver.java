/*
 * Buffers received bytes for one connection id in a file under the chat folder. write appends and
 * counts bytes, readBytes and transferToFile read ranges by byte offset, and compact drops a
 * consumed prefix by rewriting the rest. compact takes the remaining length from the byte count
 * rather than the file, so the two must stay equal.
 */
package com.obdenix.chat.chat.socket.client;

import com.obdenix.brokermarkclient.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MessageByteReceiver {

	protected final Log logger = LogFactory.getLog(getClass());
	private String outputfile;
	private OutputStream outputStream;
	private static final int OUTPUT_BUFFER_LENGTH = 256;
	/**
	 * Counts bytes appended since construction or the last reset; size returns this value.
	 */
	private int receivedByteSize;

	public MessageByteReceiver(long cid) {
		outputfile = new FileUtils().getChatPath() + cid + "_receiver.dat";
		File f = new File(outputfile);
		// Deletes a file left with the same id, so the file starts empty and matches a count of
		// zero.
		if (f.exists()) {
			f.delete();
		}
		logger.info("file:" + f.getAbsolutePath() + "\t" + f.length());
	}

	/**
	 * 清空接收缓存文件
	 */
	public void reset() throws IOException {
		File f = new File(outputfile);
		f.delete();
		receivedByteSize = 0;
	}

	/**
	 * 追加写入接收缓存文件
	 */
	public void write(byte[] bytes, int offset, int length) throws IOException {
		// Opens in append mode and closes on every call, so no stream stays open between writes.
		outputStream = new FileOutputStream(outputfile, true);
		try {
			outputStream.write(bytes, offset, length);
		} finally {
			outputStream.close();
		}
		receivedByteSize += length;
		logger.info("writed:" + length+"\ttotal:"+receivedByteSize);
	}

	/**
	 * Returns end minus offset bytes starting at offset; offset 10 and end 14 give 4 bytes. end
	 * must not be below offset.
	 */
	public byte[] readBytes(int offset, int end) throws IOException {
		InputStream is = new FileInputStream(outputfile);
		try {
			byte[] buff = new byte[end - offset];
			is.skip(offset);
			is.read(buff, 0, buff.length);
			return buff;
		} finally {
			is.close();
		}
	}

	public int transferToFile(int offset, int length, File out) throws IOException {
		InputStream is = new FileInputStream(outputfile);
		int readed = 0;
		try {
			// The target file is truncated, not appended to.
			OutputStream os = new FileOutputStream(out);
			try {
				is.skip(offset);
				logger.info("start:" + offset + ",length:" + length);
				// Copies in chunks of at most 256 bytes: a length of 600 goes as 256, 256 and 88,
				// and readed ends at 600.
				while (readed < length) {
					int remain = (length - readed);
					if (remain >= OUTPUT_BUFFER_LENGTH) {
						remain = OUTPUT_BUFFER_LENGTH;
					}
					byte[] buff = new byte[remain];
					is.read(buff, 0, buff.length);
					os.write(buff);
					readed += buff.length;
				}
			} finally {
				os.close();
			}
		} finally {
			is.close();
		}
		logger.info("file:" + out.getAbsolutePath() + "\t" + out.length());
		return readed;
	}

	/**
	 * 移除已经读取的标记前面的内容
	 * 
	 * @return 剩余字节数
	 */
	public int compact(int offset) throws IOException {
		InputStream is = new FileInputStream(outputfile);
		byte[] buff;
		try {
			int remain = receivedByteSize - offset;
			logger.info("--->compact remain:" + remain);
			buff = new byte[remain];
			is.skip(offset);
			is.read(buff, 0, buff.length);
		} finally {
			is.close();
		}

		this.reset();
		this.write(buff, 0, buff.length);
		logger.info("--->Writed remaining:" + buff.length);
		
		return buff.length;
	}

	public int size() {
		return receivedByteSize;
	}

	public static void main(String[] args) throws IOException {
	}
}
