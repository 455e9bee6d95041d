/*
 * A small stand-in for ORO 1.x com.oroinc.text.regex, written for this
 * project. It holds only what LCPPAnalyzer and GieParser use and hands on
 * to org.apache.oro.text.regex (oro 2.0.8) for the matching itself.
 */

package com.oroinc.text.regex;

/**
 * A string searched by PatternMatcher.contains() match after match.
 * It holds the oro 2.0.8 input, which keeps the offset where the next
 * search begins.
 */

public final class PatternMatcherInput {

	/** the oro 2.0.8 input doing the work */
	final org.apache.oro.text.regex.PatternMatcherInput input;

	public PatternMatcherInput(String input) {
		this.input = new org.apache.oro.text.regex.PatternMatcherInput(input);
	}
}
