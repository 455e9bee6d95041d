/*
 * A small stand-in for ORO 1.x com.oroinc.text.regex, written for this
 * project. It holds only what LCPPAnalyzer and GieParser use and hands on
 * to org.apache.oro.text.regex (oro 2.0.8) for the matching itself.
 */

package com.oroinc.text.regex;

import java.io.IOException;

/**
 * Matches Perl5Pattern objects with the oro 2.0.8 Perl5Matcher, against a
 * PatternMatcherInput or a Perl5StreamInput.
 */

public final class Perl5Matcher implements PatternMatcher {

	/** the oro 2.0.8 matcher doing the work */
	private final org.apache.oro.text.regex.Perl5Matcher matcher =
		new org.apache.oro.text.regex.Perl5Matcher();

	/** last match found, or null */
	private MatchResult match = null;

	public boolean matchesPrefix(PatternMatcherInput input, Pattern pattern) {
		return found(matcher.matchesPrefix(input.input, ((Perl5Pattern)pattern).pattern));
	}

	public boolean contains(PatternMatcherInput input, Pattern pattern) {
		return found(matcher.contains(input.input, ((Perl5Pattern)pattern).pattern));
	}

	/**
	 * Looks for the pattern in the stream from the end of the last match,
	 * reading more of the stream as needed (see Perl5StreamInput). The
	 * offsets of the match found are from the start of the stream.
	 * @return false when the rest of the stream holds no match.
	 * @exception IOException if the stream cannot be read.
	 */
	public boolean contains(Perl5StreamInput input, Pattern pattern) throws IOException {
		org.apache.oro.text.regex.Pattern p = ((Perl5Pattern)pattern).pattern;
		while (true) {
			boolean found = false;
			// After an empty match at the very end, current is past the text.
			if (input.current <= input.length) {
				org.apache.oro.text.regex.PatternMatcherInput text =
					new org.apache.oro.text.regex.PatternMatcherInput(input.buffer, 0, input.length);
				text.setCurrentOffset(input.current);
				found = matcher.contains(text, p);
			}
			if (found) {
				org.apache.oro.text.regex.MatchResult r = matcher.getMatch();
				int end = r.endOffset(0);
				if (input.ended || end + input.size <= input.length) {
					match = new Result(r, input.start);
					// An empty match moves the next search on by one char.
					input.current = (end > r.beginOffset(0)) ? end : end + 1;
					return true;
				}
			} else if (input.ended) {
				match = null;
				return false;
			} else {
				// No match begins more than size chars before the end of the text.
				input.current = Math.max(input.current, input.length - input.size);
			}
			input.read();
		}
	}

	public MatchResult getMatch() {
		return match;
	}

	/** keeps the match of the oro 2.0.8 matcher if there is one */
	private boolean found(boolean found) {
		match = found ? new Result(matcher.getMatch(), 0) : null;
		return found;
	}

	/**
	 * A copy of an oro 2.0.8 match, its offsets moved by base.
	 */
	private static final class Result implements MatchResult {

		private final String[] group;
		private final int[] begin;

		Result(org.apache.oro.text.regex.MatchResult r, int base) {
			group = new String[r.groups()];
			begin = new int[group.length];
			for (int i = 0; i < group.length; i++) {
				group[i] = r.group(i);
				begin[i] = (group[i] == null) ? -1 : base + r.beginOffset(i);
			}
		}

		public int length() {
			return group[0].length();
		}

		public String group(int g) {
			return group[g];
		}

		public int beginOffset(int g) {
			return begin[g];
		}

		public String toString() {
			return group[0];
		}
	}
}
