// Stand-in for AndroidAutoSize's CancelAdapt marker (me.jessyan:autosize): no screen adaptation
// library is on the class path here (it is published on JitPack only), so the marker has no effect.
package me.jessyan.autosize.internal;

/** Marks an Activity that AutoSize should leave unscaled. */
public interface CancelAdapt {
}
