/*
 * Wraps an ActivityComplaint so its sendComplaint call runs on whatever thread or handler executes
 * this Runnable.
 */
package com.lannera.generalfiles;

class ComplaintRunnable
  implements Runnable
{
  ComplaintRunnable(ActivityComplaint activitycomplaint)
  {
    complaint = activitycomplaint;
  }

  @Override
  public void run()
  {
    complaint.sendComplaint();
  }

  final ActivityComplaint complaint;
}
