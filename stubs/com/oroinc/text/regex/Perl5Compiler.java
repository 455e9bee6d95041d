/*
 * A small stand-in for ORO 1.x com.oroinc.text.regex, written for this
 * project. It holds only what LCPPAnalyzer and GieParser use and hands on
 * to org.apache.oro.text.regex (oro 2.0.8) for the matching itself.
 */

package com.oroinc.text.regex;

/**
 * Compiles Perl5 regular expressions into Perl5Pattern objects with the
 * oro 2.0.8 Perl5Compiler.
 */

public final class Perl5Compiler implements PatternCompiler {

	/** the oro 2.0.8 compiler doing the work */
	private final org.apache.oro.text.regex.Perl5Compiler compiler =
		new org.apache.oro.text.regex.Perl5Compiler();

	/**
	 * Compiles the pattern with no options.
	 */
	public Pattern compile(String pattern) throws MalformedPatternException {
		return compile(pattern, 0);
	}

	/**
	 * Compiles the pattern. The options are the masks of oro 2.0.8, which
	 * have the same values, e.g. 1 for a case insensitive pattern.
	 */
	public Pattern compile(String pattern, int options) throws MalformedPatternException {
		try {
			return new Perl5Pattern(compiler.compile(pattern, options));
		} catch (org.apache.oro.text.regex.MalformedPatternException e) {
			throw new MalformedPatternException(e);
		}
	}
}
