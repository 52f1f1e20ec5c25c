// Stand-in for the sliding panel's listener.
package com.sothree.slidinguppanel;

import android.view.View;

public interface e {

    /** The panel is expanded. */
    void a(View panel);

    /** The panel has slid to the given offset (0 collapsed, 1 expanded). */
    void a(View panel, float slideOffset);

    /** The panel is collapsed. */
    void b(View panel);

    /** The panel is anchored; this stand-in has no anchor point, so it never calls it. */
    void c(View panel);

    /** The panel is hidden; this stand-in never hides it. */
    void d(View panel);
}
