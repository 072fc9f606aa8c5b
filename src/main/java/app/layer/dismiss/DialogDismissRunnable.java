/*
 * Tears down a dialog layer when run. It tells the first group of listeners, detaches the layer's
 * view from its parent, and unregisters the component callbacks. It then tells the second group of
 * listeners and drops its view-tree listeners. After that it removes empty container views,
 * recycles a bitmap backdrop, and clears the view manager's references. The layer passed in must
 * be an II1ii1l_2, because each cast in run() assumes it.
 */
package app.layer.dismiss;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import per.goweii.anylayer.FrameLayer;
import per.goweii.anylayer.il1LIt_2;
import per.goweii.anylayer.tIltLII1I_2;
import per.goweii.anylayer.dialog.II1ii1l_2;

public class DialogDismissRunnable implements Runnable {
    public final tIltLII1I_2 layer;

    public DialogDismissRunnable(tIltLII1I_2 layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        // Notifies the listeners in il1LIt.i11ltlt before any view is removed; a null list means
        // none are registered.
        tIltLII1I_2 dismissingLayer = (II1ii1l_2) this.layer;
        List<tIltLII1I_2.LIIl_2> list = dismissingLayer.il1LIt.i11ltlt;
        if (list != null) {
            for (tIltLII1I_2.LIIl_2 listener : list) {
                listener.tIltLII1I(dismissingLayer);
            }
        }
        il1LIt_2 viewManager = this.layer.II1ii1l;
        // The view is removed from lltiLLI1 only when lltiLLI1() reports true, so a layer that is
        // not currently attached is skipped.
        if (viewManager.lltiLLI1()) {
            viewManager.II1ii1l();
            viewManager.lltiLLI1.removeView(viewManager.tIltLII1I);
        }
        II1ii1l_2 dialogLayer = (II1ii1l_2) this.layer;
        dialogLayer.l1t11lIIL.unregisterComponentCallbacks(dialogLayer.I1lliI1);
        List<tIltLII1I_2.lI1I_2> list2 = dialogLayer.il1LIt.tIltLII1I;
        if (list2 != null) {
            for (tIltLII1I_2.lI1I_2 listener : list2) {
                listener.lltiLLI1(dialogLayer);
            }
        }
        // Removing listeners from a ViewTreeObserver that is no longer alive throws
        // IllegalStateException, hence the check.
        if (dialogLayer.i11ltlt().isAlive()) {
            dialogLayer.i11ltlt().removeOnGlobalLayoutListener(dialogLayer.tIltLII1I);
            dialogLayer.i11ltlt().removeOnPreDrawListener(dialogLayer.lltiLLI1);
        }
        FrameLayout container = dialogLayer.I1It11i();
        if (container != null) {
            // Find the level container (level 3000) that holds this layer.
            int childCount = container.getChildCount();
            FrameLayer.LevelLayout levelLayout = null;
            for (int i = 0; i < childCount; i++) {
                View childAt = container.getChildAt(i);
                if (childAt instanceof FrameLayer.LevelLayout) {
                    FrameLayer.LevelLayout candidate = (FrameLayer.LevelLayout) childAt;
                    dialogLayer.LIIl();
                    if (3000 == candidate.getLevel()) {
                        levelLayout = candidate;
                        break;
                    }
                }
            }
            if (levelLayout != null) {
                // The level layout is dropped only once it has no children. Removing it first is
                // what lets the container become empty in the next check.
                if (levelLayout.getChildCount() == 0) {
                    container.removeView(levelLayout);
                }
                // The container is removed from its parent only when no level layouts of any level
                // remain in it.
                if (container.getChildCount() == 0) {
                    dialogLayer.tt1lLt().II1ii1l.removeView(container);
                }
            }
        }
        II1ii1l_2.II1ii1l_3 viewHolder = dialogLayer.tt1lLt();
        // Recycling frees the bitmap's pixel memory, so the bitmap must not be drawn again
        // afterward.
        if (viewHolder.il1LIt.getDrawable() instanceof BitmapDrawable) {
            ((BitmapDrawable) viewHolder.il1LIt.getDrawable()).getBitmap().recycle();
        }
        tIltLII1I_2 dismissedLayer = (II1ii1l_2) this.layer;
        il1LIt_2 viewManager2 = dismissedLayer.II1ii1l;
        // Clears the parent and child references held by the view manager so the dismissed layer
        // no longer points at its views.
        viewManager2.lltiLLI1 = null;
        viewManager2.i11ltlt(null);
        il1LIt_2 viewManager3 = dismissedLayer.II1ii1l;
        viewManager3.il1LIt = null;
        viewManager3.II1ii1l();
    }
}
