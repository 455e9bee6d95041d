/*
 * A small stand-in for ORO 1.x com.oroinc.text.regex, written for this
 * project. It holds only what LCPPAnalyzer and GieParser use and hands on
 * to org.apache.oro.text.regex (oro 2.0.8) for the matching itself.
 */

package com.oroinc.text.regex;

/**
 * The result of a match: the text of the groups and where they begin.
 * Group 0 is the whole match.
 */

public interface MatchResult {

	/** length of the whole match */
	int length();

	/** text of the group, or null if the group took no part in the match */
	String group(int group);

	/** offset in the input where the group begins, or -1 if it took no part */
	int beginOffset(int group);

	/** text of the whole match */
	String toString();
}
