/*
 * Defines spacing constants in three sizes (2, 5 and 10 pixels), shared Insets objects for common
 * side combinations, two empty borders, and a helper that computes the top gap needed to center a
 * vertical stack of components. Every field is public, static and not final, and Insets has public
 * mutable fields, so changing one shared object changes it for every layout that uses it.
 */
package ch.cern.light.publisher.gui.util;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Insets utility class. The class defines the various defined granularity.
 */
public class LInsets {

    // Define some insets levels
    public static int MINI_SEP = 2;
    /**
     * Copied when the class loads; reassigning MINI_SEP later does not change ASEP or any Insets
     * built from it.
     */
    public static int ASEP = MINI_SEP;

    /**
     * SEP and MIDI_SEP are separate fields of equal value: the midi Insets use SEP, while BSEP and
     * the midi border use MIDI_SEP.
     */
    public static int SEP = 5;
    public static int MIDI_SEP = 5;
    public static int BSEP = MIDI_SEP;

    public static int MAXI_SEP = 10;
    public static int CSEP = MAXI_SEP;

    // Define some zero sized inset objects 
    public static Insets EMPTY_INSETS = new Insets(0, 0, 0, 0); 


    // Defines some insets objects 
    public static Insets BOTH_MINI_INSETS = new Insets(MINI_SEP, MINI_SEP, MINI_SEP, MINI_SEP); 
    /**
     * Insets takes top, left, bottom, right, so this one leaves out only the bottom side.
     */
    public static Insets HORIZONTAL_TOP_MINI_INSETS = new Insets(MINI_SEP, MINI_SEP, 0, MINI_SEP); 
    public static Insets HORIZONTAL_BOTTOM_MINI_INSETS = new Insets(0, MINI_SEP, MINI_SEP, MINI_SEP); 
    public static Insets HORIZONTAL_MINI_INSETS = new Insets(0, MINI_SEP, 0, MINI_SEP); 
    /**
     * VERTICAL_LEFT keeps top, left and bottom and leaves out the right side.
     */
    public static Insets VERTICAL_LEFT_MINI_INSETS = new Insets(MINI_SEP, MINI_SEP, MINI_SEP, 0); 
    public static Insets VERTICAL_RIGHT_MINI_INSETS = new Insets(MINI_SEP, 0, MINI_SEP, MINI_SEP); 
    public static Insets VERTICAL_MINI_INSETS = new Insets(MINI_SEP, 0, MINI_SEP, 0); 
    public static Insets TOP_LEFT_MINI_INSETS = new Insets(MINI_SEP, MINI_SEP, 0, 0); 
    public static Insets TOP_RIGHT_MINI_INSETS = new Insets(MINI_SEP, 0, 0, MINI_SEP); 
    public static Insets BOTTOM_LEFT_MINI_INSETS = new Insets(0, MINI_SEP, MINI_SEP, 0); 
    public static Insets BOTTOM_RIGHT_MINI_INSETS = new Insets(0, 0, MINI_SEP, MINI_SEP); 
    public static Insets TOP_MINI_INSETS = new Insets(MINI_SEP, 0, 0, 0); 
    public static Insets LEFT_MINI_INSETS = new Insets(0, MINI_SEP, 0, 0); 
    public static Insets BOTTOM_MINI_INSETS = new Insets(0, 0, MINI_SEP, 0); 
    public static Insets RIGHT_MINI_INSETS = new Insets(0, 0, 0, MINI_SEP); 

    /**
     * Same side combinations as the mini set above, built with SEP.
     */
    public static Insets BOTH_MIDI_INSETS = new Insets(SEP, SEP, SEP, SEP); 
    public static Insets HORIZONTAL_TOP_MIDI_INSETS = new Insets(SEP, SEP, 0, SEP); 
    public static Insets HORIZONTAL_BOTTOM_MIDI_INSETS = new Insets(0, SEP, SEP, SEP); 
    public static Insets HORIZONTAL_MIDI_INSETS = new Insets(0, SEP, 0, SEP); 
    public static Insets VERTICAL_LEFT_MIDI_INSETS = new Insets(SEP, SEP, SEP, 0); 
    public static Insets VERTICAL_RIGHT_MIDI_INSETS = new Insets(SEP, 0, SEP, SEP); 
    public static Insets VERTICAL_MIDI_INSETS = new Insets(SEP, 0, SEP, 0); 
    public static Insets TOP_LEFT_MIDI_INSETS = new Insets(SEP, SEP, 0, 0); 
    public static Insets TOP_RIGHT_MIDI_INSETS = new Insets(SEP, 0, 0, SEP); 
    public static Insets BOTTOM_LEFT_MIDI_INSETS = new Insets(0, SEP, SEP, 0); 
    public static Insets BOTTOM_RIGHT_MIDI_INSETS = new Insets(0, 0, SEP, SEP); 
    public static Insets TOP_MIDI_INSETS = new Insets(SEP, 0, 0, 0); 
    public static Insets LEFT_MIDI_INSETS = new Insets(0, SEP, 0, 0); 
    public static Insets BOTTOM_MIDI_INSETS = new Insets(0, 0, SEP, 0); 
    public static Insets RIGHT_MIDI_INSETS = new Insets(0, 0, 0, SEP); 

    public static Insets BOTH_MAXI_INSETS = new Insets(MAXI_SEP, MAXI_SEP, MAXI_SEP, MAXI_SEP); 

    /**
     * Built once at class load and shared by every component that sets it.
     */
    public static Border EMPTY_BOTH_MAXI_BORDER =
        BorderFactory.createEmptyBorder(MAXI_SEP, MAXI_SEP, MAXI_SEP, MAXI_SEP);
 
    public static Border EMPTY_BOTH_MIDI_BORDER =
        BorderFactory.createEmptyBorder(MIDI_SEP, MIDI_SEP, MIDI_SEP, MIDI_SEP);
 
    /**
     * Example: height 100, three components of height 20 with sep 5 take 60 + 10 = 70, so (100 -
     * 70) / 2 = 15; a height of 50 gives -10 and is clamped to 0.
     */
    public static int countTopSeparator(int height, int ncomp, int compHeight, int sep) {
        // Integer division drops an odd leftover pixel; with ncomp 0 the term (ncomp - 1) * sep is
        // negative, so the result is (height + sep) / 2.
        int vsep = (height - (ncomp * compHeight + (ncomp - 1) * sep)) / 2;
        if (vsep < 0) vsep = 0;
        return vsep;
    }
}
