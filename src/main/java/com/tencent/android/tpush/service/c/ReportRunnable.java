/*
 * Runnable that branches on the reportType given at construction. Type 1 calls access$10200 with a
 * null argument, type 2 calls access$11600 with -1L, and any other value only logs "unknown report
 * type".
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

class ReportRunnable implements Runnable {
  public ReportRunnable(a_2 manager, Context context, int type) {
    this.manager = manager;
    this.context = context;
    reportType = type;
  }
  
  final a_2 manager;
  Context context;
  int reportType;
  
  public void run() {
    switch (reportType) {
    case 1: 
      a_2.access$10200(manager, context, null);
      break;
    case 2: 
      a_2.access$11600(manager, context, -1L);
      break;
    default: 
      com.tencent.android.tpush.a.a_2.h("SrvMessageManager", "unknown report type");
    }
  }
}
