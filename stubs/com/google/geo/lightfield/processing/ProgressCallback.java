// Stand-in for the lightfield processing library's ProgressCallback: how a running processing task
// reports its progress (a fraction from 0 to 1) and a status line.
package com.google.geo.lightfield.processing;

public interface ProgressCallback {
  void setProgress(float progress);

  void setStatus(CharSequence status);
}
