/*
 * Applies once-per-second polling to a RongerNumber: while it is showing, the tick that brings its
 * counter to 3 cancels its dialog, resets the counter to 0 and clears showing, which stops the
 * loop.
 */
package com.dradalio.ad;

final class NumberCountdown implements Runnable {
    private RongerNumber number;

    NumberCountdown(RongerNumber number) {
        this.number = number;
    }

    public final void run() {
        while((this.number.showing)){
            this.number.counter++;
            if(this.number.counter==3){
                this.number.dialog.cancel();
                this.number.counter = 0;
                this.number.showing = false;
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
