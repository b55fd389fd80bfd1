/*
 * Callback that the caller gives to WallAD to learn whether the purchase succeeded or failed.
 */
package com.dradalio.adappend;

public interface WallAbEnd {
    public void success();
    public void defeated();
}
