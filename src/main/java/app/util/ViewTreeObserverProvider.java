/*
 * Declares one accessor that returns a tLll1I11I_2 instance.
 */
package app.util;

import androidx.appcompat.widget.tLll1I11I_2;

public interface ViewTreeObserverProvider {
    tLll1I11I_2 getObserver();
}
