/*
 * A small stand-in for ORO 1.x com.oroinc.text.regex, written for this
 * project. It holds only what LCPPAnalyzer and GieParser use and hands on
 * to org.apache.oro.text.regex (oro 2.0.8) for the matching itself.
 */

package com.oroinc.text.regex;

/**
 * A pattern compiled by Perl5Compiler. It holds the oro 2.0.8 pattern
 * that Perl5Matcher uses.
 */

public final class Perl5Pattern implements Pattern {

	/** the compiled oro 2.0.8 pattern */
	final org.apache.oro.text.regex.Pattern pattern;

	Perl5Pattern(org.apache.oro.text.regex.Pattern pattern) {
		this.pattern = pattern;
	}
}
