/*
 * Holds the buffer positions of a C++ object in its inherited value map. Each setter boxes a long
 * as a Long under a fixed key, and each getter reads it back and unboxes it.
 */
package ch.cern.light.ipt.cpp;

import ch.cern.light.common.datastructure.LIDObject;

/**
 * C++ LIGHT object storing token and buffer positions
 */

 public class LCPPObject
    extends LIDObject
 {
     /**
      * The token keys locate the highlighted name. The visualizer subtracts the root's OFFSET from
      * them, so a token at 130 with length 5, in a root at 100, spans characters 30 to 35.
      */
     public static final String TOKEN_OFFSET = "token_offset";
     public static final String TOKEN_LEN    = "token_len";
     public static final String OFFSET    = "offset";
     public static final String LENGTH    = "length";
    
     public void setTokenOffset( long tokenOffset)
        { getValues().put( TOKEN_OFFSET, new Long(tokenOffset) ); }
     public void setTokenLen( long tokenLen)
        { getValues().put( TOKEN_LEN, new Long(tokenLen) ); }
     public void setOffset( long offset)
        { getValues().put( OFFSET, new Long(offset) ); }
     public void setLen( long len)
        { getValues().put( LENGTH, new Long(len) ); }

     /**
      * Each getter casts the stored value to Long, so it relies on the matching setter having
      * stored a value first.
      */
     public long getTokenOffset()  
        { return ( (Long)getValues().get(TOKEN_OFFSET) ).longValue(); }
     public long getTokenLen()  { return ( (Long)getValues().get(TOKEN_LEN) ).longValue(); }
     public long getOffset()    { return ( (Long)getValues().get(OFFSET) ).longValue(); }
     public long getLen()       { return ( (Long)getValues().get(LENGTH) ).longValue(); }

 }
