/*
 * Pairs an item snapshot with an output file whose path is the snapshot's own name.
 */
package com.velbeno.gifshow.activity.record;

import com.velbeno.gifshow.entity.ItemSnapshot;

import java.io.File;

final class ClipInput {
  File outputFile = null;
  ItemSnapshot source;

  ClipInput(ItemSnapshot src) {
    this.source = src;
    outputFile = new File(src.name);
  }
}
