/*
 * A small stand-in for ORO 1.x com.oroinc.text.regex, written for this
 * project. It holds only what LCPPAnalyzer and GieParser use and hands on
 * to org.apache.oro.text.regex (oro 2.0.8) for the matching itself.
 */

package com.oroinc.text.regex;

/**
 * A compiled pattern, as returned by a PatternCompiler.
 * The only kind there is here is Perl5Pattern.
 */

public interface Pattern {
}
