package ch.cern.light.common;

import java.io.Serializable;

/**
 * A message sent by the commands to the message displayers: a header, an optional body and
 * footer, and a status (0 information, 1 warning, 2 error).
 */
public class LMessage implements Serializable {

   private String header;
   private String body = "";
   private String footer;
   private int status;

   public LMessage() {
   }

   public LMessage(String header, int status) {
      this.header = header;
      this.status = status;
   }

   public String getHeader() { return header; }

   public void setHeader(String header) { this.header = header; }

   public String getBody() { return body; }

   public void setBody(String body) { this.body = body; }

   public String getFooter() { return footer; }

   public void setFooter(String footer) { this.footer = footer; }

   public int getStatus() { return status; }

   public void setStatus(int status) { this.status = status; }
}
