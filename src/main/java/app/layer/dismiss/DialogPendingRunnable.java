/*
 * Runnable bound to one layer. It casts the layer to II1ii1l_2 and throws NullPointerException if
 * its il1LIt is null.
 */
package app.layer.dismiss;

import java.util.Objects;

import per.goweii.anylayer.tIltLII1I_2;
import per.goweii.anylayer.dialog.II1ii1l_2;

public class DialogPendingRunnable implements Runnable {
    public final tIltLII1I_2 layer;

    public DialogPendingRunnable(tIltLII1I_2 layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        Objects.requireNonNull(((II1ii1l_2) this.layer).il1LIt);
    }
}
