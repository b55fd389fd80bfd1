/*
 * Runnable that calls reJuZiAdRun on the static JuZiAdRun.jar instance when run.
 */
package com.dradalio.main;

final class AdRerunTask
  implements Runnable
{
  @Override
  public final void run()
  {
	  JuZiAdRun.jar.reJuZiAdRun();
  }
}
