// Stand-in for Play services' LogOptions: which logs go with a feedback report. The caller passes
// none, so it has no members.
package com.google.android.gms.feedback;

public class LogOptions {
}
