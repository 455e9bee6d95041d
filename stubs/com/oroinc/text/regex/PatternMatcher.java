/*
 * A small stand-in for ORO 1.x com.oroinc.text.regex, written for this
 * project. It holds only what LCPPAnalyzer and GieParser use and hands on
 * to org.apache.oro.text.regex (oro 2.0.8) for the matching itself.
 */

package com.oroinc.text.regex;

/**
 * Matches compiled patterns against input.
 */

public interface PatternMatcher {

	/**
	 * Tells if the pattern matches at the current offset of the input.
	 * The offset is not moved.
	 */
	boolean matchesPrefix(PatternMatcherInput input, Pattern pattern);

	/**
	 * Looks for the pattern from the current offset of the input. When
	 * found, the offset is moved past the match.
	 */
	boolean contains(PatternMatcherInput input, Pattern pattern);

	/** the last match found, or null if the last search found none */
	MatchResult getMatch();
}
