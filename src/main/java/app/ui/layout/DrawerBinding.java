/*
 * Groups the views of three different screen layouts into one immutable holder, with one
 * constructor per layout. Every constructor sets every final field. The Object fields get
 * different view types depending on which constructor ran, so a caller must know its layout and
 * cast each item to the type that constructor passed. The second layout nests another
 * DrawerBinding and a HeaderBinding in its items.
 */
package app.ui.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

// Shared holder for several layouts; the Object fields hold different view types per constructor.
public final class DrawerBinding {
    /**
     * Always the root ConstraintLayout, whichever constructor builds the binding.
     */
    public final ConstraintLayout mainLayout;
    /**
     * A ConstraintLayout from the first and third constructors, a DrawerLayout from the second.
     */
    public final Object contentView;
    public final ImageView primaryIcon;
    public final ImageView secondaryIcon;
    /**
     * Items one to ten are typed Object because their types differ by layout. For example,
     * firstItem is a RelativeLayout from the first two constructors but an ImageView from the
     * third, so casting it to RelativeLayout after the third throws ClassCastException.
     */
    public final Object firstItem;
    public final Object secondItem;
    public final Object thirdItem;
    public final Object fourthItem;
    public final Object fifthItem;
    public final Object sixthItem;
    public final Object seventhItem;
    public final Object eighthItem;
    public final Object ninthItem;
    public final Object tenthItem;
    public final TextView titleText;

    /**
     * Fills all ten items with RelativeLayout rows in order and stores closeIcon as the secondary
     * icon. Each constructor must assign every final field, so a new field needs an assignment in
     * all three.
     */
    public DrawerBinding(ConstraintLayout rootLayout, ConstraintLayout headerLayout, ConstraintLayout contentView,
            ImageView primaryIcon, ImageView closeIcon, RelativeLayout firstRow, RelativeLayout secondItem,
            RelativeLayout thirdItem, RelativeLayout fourthRow, RelativeLayout fifthRow, RelativeLayout sixthItem,
            RelativeLayout seventhRow, RelativeLayout eighthRow, RelativeLayout ninthItem, RelativeLayout tenthItem,
            TextView titleText, TextView versionText) {
        mainLayout = rootLayout;
        this.contentView = contentView;
        this.primaryIcon = primaryIcon;
        secondaryIcon = closeIcon;
        firstItem = firstRow;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        fourthItem = fourthRow;
        fifthItem = fifthRow;
        this.sixthItem = sixthItem;
        seventhItem = seventhRow;
        eighthItem = eighthRow;
        this.ninthItem = ninthItem;
        this.tenthItem = tenthItem;
        this.titleText = titleText;
    }

    /**
     * Here secondItem is a DrawerLayout, thirdItem a nested DrawerBinding and fourthItem a
     * HeaderBinding. Items seven to nine are TextViews.
     */
    public DrawerBinding(DrawerLayout contentView, ConstraintLayout rootLayout, ConstraintLayout navigationLayout,
            DrawerBinding thirdItem, HeaderBinding header, DrawerLayout secondItem, ImageView primaryIcon,
            ImageView menuIcon, ImageView premiumIcon, LinearLayout sixthItem, RelativeLayout bottomRow,
            TextView titleText, TextView statusText, TextView locationText, TextView timerText,
            TextView ninthItem, View tenthItem) {
        this.contentView = contentView;
        mainLayout = rootLayout;
        this.thirdItem = thirdItem;
        fourthItem = header;
        this.secondItem = secondItem;
        this.primaryIcon = primaryIcon;
        secondaryIcon = menuIcon;
        fifthItem = premiumIcon;
        this.sixthItem = sixthItem;
        firstItem = bottomRow;
        this.titleText = titleText;
        seventhItem = locationText;
        eighthItem = timerText;
        this.ninthItem = ninthItem;
        this.tenthItem = tenthItem;
    }

    /**
     * Stores the signal and flag ImageViews in fourthItem and fifthItem, and the country and city
     * TextViews in seventhItem and eighthItem.
     */
    public DrawerBinding(ConstraintLayout rootLayout, ConstraintLayout cardLayout, ConstraintLayout contentView,
            ConstraintLayout secondItem, ConstraintLayout thirdItem, ImageView primaryIcon, ImageView backIcon,
            ImageView flagIcon, ImageView signalIcon, ImageView arrowIcon, FrameLayout ninthItem,
            LinearLayout sixthItem, LinearLayout tenthItem, TextView titleText, TextView labelText,
            TextView countryText, TextView cityText) {
        mainLayout = rootLayout;
        this.contentView = contentView;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.primaryIcon = primaryIcon;
        secondaryIcon = backIcon;
        fifthItem = flagIcon;
        fourthItem = signalIcon;
        firstItem = arrowIcon;
        this.ninthItem = ninthItem;
        this.sixthItem = sixthItem;
        this.tenthItem = tenthItem;
        this.titleText = titleText;
        seventhItem = countryText;
        eighthItem = cityText;
    }
}
