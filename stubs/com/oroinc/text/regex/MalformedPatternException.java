/*
 * A small stand-in for ORO 1.x com.oroinc.text.regex, written for this
 * project. It holds only what LCPPAnalyzer and GieParser use and hands on
 * to org.apache.oro.text.regex (oro 2.0.8) for the matching itself.
 */

package com.oroinc.text.regex;

/**
 * Thrown by Perl5Compiler when a pattern does not compile.
 */

public class MalformedPatternException extends Exception {

	/** wraps the error of the oro 2.0.8 compiler */
	MalformedPatternException(org.apache.oro.text.regex.MalformedPatternException cause) {
		super(cause.getMessage(), cause);
	}
}
