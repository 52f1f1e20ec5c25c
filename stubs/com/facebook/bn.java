// Stand-in for the callback of a "who am I" request.
package com.facebook;

import com.facebook.c.j;

public interface bn {
    void a(j user, bz response);
}
