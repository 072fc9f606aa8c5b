/*
 * One-shot pre-draw listener. On the first callback it unregisters itself and checks that the
 * dialog's il1LIt is non-null. It then passes the layer a Runnable that repeats that check.
 */
package app.layer.dismiss;

import android.view.ViewTreeObserver;

import java.util.Objects;

import per.goweii.anylayer.tIltLII1I_2;
import per.goweii.anylayer.dialog.II1ii1l_2;

public class DialogPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final tIltLII1I_2 layer;

    public DialogPreDrawListener(tIltLII1I_2 layer) {
        this.layer = layer;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself makes later frames skip this listener; a dead observer would throw, so
        // it is checked first.
        if (this.layer.i11ltlt().isAlive()) {
            this.layer.i11ltlt().removeOnPreDrawListener(this);
        }
        // Fails fast if the dialog's listener holder is missing.
        Objects.requireNonNull(((II1ii1l_2) this.layer).il1LIt);
        this.layer.il1LIt(new Runnable() {
            @Override
            public void run() {
                Objects.requireNonNull(((II1ii1l_2) layer).il1LIt);
            }
        });
        // Returning true lets the current frame draw.
        return true;
    }
}
