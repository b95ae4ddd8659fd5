/*
 * Holds an activity reference with an index and a list of items, all set once by the constructor.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.ArrayList;

class ControlState {
   int index = -1;
   ArrayList items = new ArrayList();
   final ACActivity activity;
   public ControlState(ACActivity act, int dex, ArrayList p) {
      activity = act;
      index = dex;
      items = p;
   }
}
