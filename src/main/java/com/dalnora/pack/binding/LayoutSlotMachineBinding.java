/*
 * Binds the layout_slot_machine resource, finding a container, four WheelView slots and a top
 * LinearLayout under a RelativeLayout root. inflate builds the tree and passes it to bind, which
 * returns the populated holder or throws naming the first missing view. The holder keeps the root
 * in a private field and offers no getRoot.
 */
package com.dalnora.pack.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalnora.pack.view.tiger2.WheelView;
import com.zalnodex.easytalk.R;

public final class LayoutSlotMachineBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout lay;

  public final WheelView slot1;

  public final WheelView slot2;

  public final WheelView slot3;

  public final WheelView slot4;

  public final LinearLayout slotMachineTopLl;

  private LayoutSlotMachineBinding(RelativeLayout rootView, RelativeLayout lay, WheelView slot1,
      WheelView slot2, WheelView slot3, WheelView slot4, LinearLayout slotMachineTopLl) {
    this.rootView = rootView;
    this.lay = lay;
    this.slot1 = slot1;
    this.slot2 = slot2;
    this.slot3 = slot3;
    this.slot4 = slot4;
    this.slotMachineTopLl = slotMachineTopLl;
  }

  /**
   * No single-argument inflate exists, so callers without a container pass null and false. Passing
   * true requires a non-null parent, which receives the root through addView.
   */
  public static LayoutSlotMachineBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_slot_machine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSlotMachineBinding bind(View rootView) {
    int id;
    String missingId;
    // Slots are looked up in order from slot_1 to slot_4. With slot_2 and slot_4 both absent, the
    // message names only "slot2".
    missingId: {
      id = R.id.lay;
      RelativeLayout lay = rootView.findViewById(id);
      if (lay == null) {
        missingId = "lay";
        break missingId;
      }

      id = R.id.slot_1;
      WheelView slot1 = rootView.findViewById(id);
      if (slot1 == null) {
        missingId = "slot1";
        break missingId;
      }

      id = R.id.slot_2;
      WheelView slot2 = rootView.findViewById(id);
      if (slot2 == null) {
        missingId = "slot2";
        break missingId;
      }

      id = R.id.slot_3;
      WheelView slot3 = rootView.findViewById(id);
      if (slot3 == null) {
        missingId = "slot3";
        break missingId;
      }

      id = R.id.slot_4;
      WheelView slot4 = rootView.findViewById(id);
      if (slot4 == null) {
        missingId = "slot4";
        break missingId;
      }

      id = R.id.slot_machine_top_ll;
      LinearLayout slotMachineTopLl = rootView.findViewById(id);
      if (slotMachineTopLl == null) {
        missingId = "slotMachineTopLl";
        break missingId;
      }

      // All four slots share the WheelView type, so passing them in another order would still
      // compile and put wheels in the wrong fields.
      return new LayoutSlotMachineBinding((RelativeLayout) rootView, lay, slot1, slot2, slot3,
          slot4, slotMachineTopLl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
