/*
 * A small stand-in for ORO 1.x com.oroinc.text.regex, written for this
 * project. It holds only what LCPPAnalyzer and GieParser use and hands on
 * to org.apache.oro.text.regex (oro 2.0.8) for the matching itself.
 */

package com.oroinc.text.regex;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The text of a stream, searched by Perl5Matcher.contains() match after
 * match. The stream is read as it is needed, size chars at a time, one char
 * per byte, so the offsets of a match are byte offsets from the start of the
 * stream. Text before the end of the last match is dropped.
 * <p>
 * A match is only taken once size chars past its end have been read, or the
 * stream has ended; text with no match in it is kept for the last size chars
 * only. So a match as long as size, or one needing to see further than size
 * chars past its end, may be missed or cut short.
 */

public final class Perl5StreamInput {

	/** the stream, one char per byte */
	private final Reader reader;

	/** chars read at a time, and how far past a match the text must be read */
	final int size;

	/** text read and not yet dropped */
	char[] buffer;

	/** number of chars in buffer */
	int length = 0;

	/** stream offset of buffer[0] */
	int start = 0;

	/** buffer index where the next search begins */
	int current = 0;

	/** true once the stream has no more text */
	boolean ended = false;

	public Perl5StreamInput(InputStream in, int size) {
		reader = new InputStreamReader(in, StandardCharsets.ISO_8859_1);
		this.size = Math.max(size, 1);
		buffer = new char[2 * this.size];
	}

	/**
	 * Drops the text before the current offset and reads up to size more
	 * chars. Sets ended when the stream has no more.
	 */
	void read() throws IOException {
		length -= current;
		System.arraycopy(buffer, current, buffer, 0, length);
		start += current;
		current = 0;
		if (buffer.length - length < size)
			buffer = Arrays.copyOf(buffer, length + 2 * size);
		int n = reader.read(buffer, length, size);
		if (n < 0)
			ended = true;
		else
			length += n;
	}
}
