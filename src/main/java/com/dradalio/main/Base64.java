/*
 * Thin wrapper over java.util.Base64: encode gives standard Base64 with no line breaks, and decode
 * uses the MIME decoder, which skips line separators.
 */
package com.dradalio.main;

//协议使用的标准Base64编码(不换行)
public class Base64
{
  public static String encode(byte[] data)
  {
    return java.util.Base64.getEncoder().encodeToString(data);
  }

  public static byte[] decode(String text)
  {
    return java.util.Base64.getMimeDecoder().decode(text);
  }
}
