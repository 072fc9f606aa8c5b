/*
 * Click handler for the four on/off switches on the settings screen. Each type flips the
 * BooleanRef it was given, swaps the matching switch image between the on and off drawables, and
 * writes the new value to MMKV under its own key. The BooleanRef is held by reference, so anyone
 * holding the same object sees the flipped value. Types map 0 to allow_lan, 1 to allow_auto_retry,
 * 2 to allow_auto_connect and any other value to allow_push.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;

import com.talrolor.free.proxy.R;
import com.talrolor.free.vpn.activity.SettingsActivity;
import com.tencent.mmkv.MMKV;

import app.ui.layout.DrawerBinding;
import kotlin.jvm.internal.Ref;

/**
 * 设置页开关的点击监听器：切换状态、更新图标并保存到 MMKV
 */
public final class SwitchToggleClickListener implements View.OnClickListener {

    /** 监听器的类型标识 */
    public final int type;
    /** 共享的布尔引用 */
    public final Ref.BooleanRef state;
    /** 持有的 Activity 实例 */
    public final SettingsActivity activity;
    /** MMKV 实例 */
    public final MMKV settingsStore;

    /**
     * 构造函数
     * 
     * @param state 布尔引用
     * @param activity SettingsActivity 实例
     * @param settingsStore MMKV 存储实例
     * @param type 监听器类型
     */
    public SwitchToggleClickListener(
            Ref.BooleanRef state, SettingsActivity activity, MMKV settingsStore, int type) {
        super();
        this.type = type;
        // The state holder is stored by reference, so each click toggles from the value left by
        // the previous click.
        this.state = state;
        this.activity = activity;
        this.settingsStore = settingsStore;
    }

    @Override
    public void onClick(View v) {
        // Each case reads a different image from the binding: primaryIcon for type 0, fifthItem
        // for 1, secondaryIcon for 2 and fourthItem for the rest. fifthItem and fourthItem are
        // cast to ImageView, so they must hold image views or the cast throws.
        switch (type) {
            case 0:
                // allow_lan
                Ref.BooleanRef allowLan = state;
                SettingsActivity settingsActivity1 = activity;
                MMKV mmkv1 = settingsStore;
                // Example: if allow_lan is currently true, a click sets it to false, shows
                // ic_sw_off and stores false; a second click reverses all three.
                if (allowLan.element) {
                    allowLan.element = false;
                    DrawerBinding binding1 = settingsActivity1.mBinding;
                    // mBinding is a late-initialised property. A click before it is set throws
                    // UninitializedPropertyAccessException naming mBinding. By then element has
                    // already been flipped, but nothing has been saved yet.
                    if (binding1 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    ImageView leftIcon = binding1.primaryIcon;
                    // A null image view is skipped, but the value is still flipped and saved.
                    if (leftIcon != null) {
                        leftIcon.setImageResource(R.drawable.ic_sw_off);
                    }
                } else {
                    allowLan.element = true;
                    DrawerBinding binding1 = settingsActivity1.mBinding;
                    if (binding1 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    ImageView leftIcon = binding1.primaryIcon;
                    if (leftIcon != null) {
                        leftIcon.setImageResource(R.drawable.ic_sw_on);
                    }
                }
                // Written after the icon update, using the already-flipped value, so MMKV stores
                // the state now shown on screen.
                mmkv1.encode("allow_lan", allowLan.element);
                break;

            case 1:
                // allow_auto_retry
                Ref.BooleanRef allowAutoRetry = state;
                SettingsActivity settingsActivity2 = activity;
                MMKV mmkv2 = settingsStore;
                // Same flip, image swap and save as type 0, applied to the auto-retry switch shown
                // by fifthItem.
                if (allowAutoRetry.element) {
                    allowAutoRetry.element = false;
                    DrawerBinding binding2 = settingsActivity2.mBinding;
                    if (binding2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    ImageView panelFive = (ImageView) binding2.fifthItem;
                    if (panelFive != null) {
                        panelFive.setImageResource(R.drawable.ic_sw_off);
                    }
                } else {
                    allowAutoRetry.element = true;
                    DrawerBinding binding2 = settingsActivity2.mBinding;
                    if (binding2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    ImageView panelFive = (ImageView) binding2.fifthItem;
                    if (panelFive != null) {
                        panelFive.setImageResource(R.drawable.ic_sw_on);
                    }
                }
                mmkv2.encode("allow_auto_retry", allowAutoRetry.element);
                break;

            case 2:
                // allow_auto_connect
                Ref.BooleanRef allowAutoConnect = state;
                SettingsActivity settingsActivity3 = activity;
                MMKV mmkv3 = settingsStore;
                if (allowAutoConnect.element) {
                    allowAutoConnect.element = false;
                    DrawerBinding binding3 = settingsActivity3.mBinding;
                    if (binding3 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    ImageView rightIcon = binding3.secondaryIcon;
                    if (rightIcon != null) {
                        rightIcon.setImageResource(R.drawable.ic_sw_off);
                    }
                } else {
                    allowAutoConnect.element = true;
                    DrawerBinding binding3 = settingsActivity3.mBinding;
                    if (binding3 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    ImageView rightIcon = binding3.secondaryIcon;
                    if (rightIcon != null) {
                        rightIcon.setImageResource(R.drawable.ic_sw_on);
                    }
                }
                mmkv3.encode("allow_auto_connect", allowAutoConnect.element);
                break;

            // Any type other than 0, 1 or 2 lands here, for example 3, toggling the push setting.
            default:
                // allow_push
                Ref.BooleanRef allowPush = state;
                SettingsActivity settingsActivity4 = activity;
                MMKV mmkv4 = settingsStore;
                // As in the other branches, the flip happens before the binding check. A missing
                // binding leaves allow_push changed in memory but not written to MMKV.
                if (allowPush.element) {
                    allowPush.element = false;
                    DrawerBinding binding4 = settingsActivity4.mBinding;
                    if (binding4 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    ImageView panelFour = (ImageView) binding4.fourthItem;
                    if (panelFour != null) {
                        panelFour.setImageResource(R.drawable.ic_sw_off);
                    }
                } else {
                    allowPush.element = true;
                    DrawerBinding binding4 = settingsActivity4.mBinding;
                    if (binding4 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    ImageView panelFour = (ImageView) binding4.fourthItem;
                    if (panelFour != null) {
                        panelFour.setImageResource(R.drawable.ic_sw_on);
                    }
                }
                mmkv4.encode("allow_push", allowPush.element);
                break;
        }
    }
}
