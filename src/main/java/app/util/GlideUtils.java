/*
 * Static helpers with no shared state: precondition checks that throw on bad input and view-tree
 * walks that find visible scroll-capable views and hit-test them by screen position. Others read a
 * system property as a base-10 long checked against an inclusive range, convert Result and
 * coroutine states, lazily create a lifecycle-bound coroutine scope, reach the image loader, and
 * clamp numbers. The property readers chain from the OrDefault variants to parseLongProperty to
 * readSystemProperty. setOf hands one-element input to singletonSet, and throwOnFailure rethrows
 * through sneakyThrow.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.appcompat.widget.tLll1I11I_2;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.l1t11lIIL_2;
import androidx.lifecycle.lI1I_2;
import androidx.viewpager.widget.ViewPager;

import app.coroutine.CoroutineHelpers;
import app.util.ImageRequests;

import collections.ArrayHelper;
import collections.EmptySet;

import coroutinejobs.CompletedExceptionally;
import coroutinejobs.CompletedWithCancellation;
import coroutinejobs.CoroutineJob;
import coroutinejobs.Dispatchers;
import coroutinejobs.MainCoroutineDispatcher;
import coroutinejobs.SupervisorJobImpl;

import coroutines.Continuation;
import coroutines.CoroutineContext;

import dispatch.AppsInfoRequest;
import dispatch.MainDispatcherLoader;
import dispatch.SharedPrefs;

import functions.Function1;
import ads.functional.Function2;

import imageloader.ImageLoader;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;

import reflect.KClass;

import reflectjvm.ClassBasedDeclarationContainer;

import runtime.JsonRequest;
import runtime.Result;

import scrolling.ScrollableView;

import util.range.IntRange;

public class GlideUtils {
    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Depth-first walk that appends scroll-capable children before their descendants. Scrollable
     * views that are ViewGroups are also recursed into, so nested scrollers are collected too. A
     * parent that holds a ScrollView which wraps a ListView yields [ScrollView, ListView].
     */
    public static void collectChildViews(ViewGroup viewGroup, List<View> viewList) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            // Zero is View.VISIBLE, so INVISIBLE and GONE children are skipped together with their
            // whole subtree.
            if (childAt.getVisibility() == 0) {
                boolean scrollable = childAt instanceof ScrollView;
                if (scrollable || (childAt instanceof HorizontalScrollView) || (childAt instanceof AbsListView) || (childAt instanceof ViewPager) || (childAt instanceof WebView) || (childAt instanceof ScrollableView)) {
                    scrollable = true;
                } else {
                    scrollable = false;
                }
                if (scrollable) {
                    viewList.add(childAt);
                }
                if (childAt instanceof ViewGroup) {
                    collectChildViews((ViewGroup) childAt, viewList);
                }
            }
        }
    }

    /**
     * Zero passes; only negative values throw.
     */
    public static int requireNonNegative(int value, String message) {
        if (value >= 0) {
            return value;
        }
        throw new IllegalArgumentException(message);
    }

    /**
     * Empty input gives the shared EmptySet, and one element gives an immutable singleton. Two or
     * more go into a LinkedHashSet that keeps first-occurrence order and collapses duplicates, so
     * ("a", "b", "a") gives [a, b].
     */
    public static final <T> Set<T> setOf(T... elements) {
        int length = elements.length;
        if (length <= 0) {
            return (Set) EmptySet.INSTANCE;
        }
        if (length != 0) {
            if (length != 1) {
                Set<T> set = new LinkedHashSet<>(tLll1I11I_2.ilIlL1Ltl(elements.length));
                ArrayHelper.toCollection(elements, set);
                return set;
            }
            return singletonSet(elements[0]);
        }
        return (Set) EmptySet.INSTANCE;
    }

    /**
     * Bit 4 of mask forces minValue to 1 and bit 8 forces maxValue to Integer.MAX_VALUE,
     * overriding the passed arguments. The range check in parseLongProperty keeps the value inside
     * int bounds, and the default is already an int, so the cast cannot truncate.
     */
    public static int parseIntPropertyOrDefault(String key, int defaultValue, int minValue, int maxValue, int mask, Object ignored) {
        if ((mask & 4) != 0) {
            minValue = 1;
        }
        if ((mask & 8) != 0) {
            maxValue = Integer.MAX_VALUE;
        }
        return (int) parseLongProperty(key, (long) defaultValue, (long) minValue, (long) maxValue);
    }

    /**
     * With ignoreCase, characters are compared after uppercasing and then after lowercasing those
     * results, which also catches pairs whose uppercase forms differ but lowercase forms agree.
     * 'a' and 'A' both uppercase to 'A' and match.
     */
    public static final boolean charEquals(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperCase = Character.toUpperCase(first);
        char upperCase2 = Character.toUpperCase(second);
        if (upperCase == upperCase2 || Character.toLowerCase(upperCase) == Character.toLowerCase(upperCase2)) {
            return true;
        }
        return false;
    }

    /**
     * Scans from the last view to the first, so hits come out in reverse input order; for a list
     * from collectChildViews, deeper views come first. A view at screen (100,200) sized 50x40
     * covers x 100..149 and y 200..239, so the point (150,210) misses it.
     */
    public static List<View> findViewsAt(List<View> views, float x, float y) {
        ArrayList<View> hits = new ArrayList<>(views.size());
        for (int index = views.size() - 1; index >= 0; index--) {
            View view = views.get(index);
            Rect rect = new Rect();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
            // The float coordinates are truncated toward zero before the test.
            if (rect.contains((int) x, (int) y)) {
                hits.add(view);
            }
        }
        return hits;
    }

    /**
     * Uses reflection so it returns false, rather than failing to link, where android.os.Looper is
     * absent. It also returns false when getMainLooper returns null.
     */
    public static boolean hasMainLooper() {
        try {
            if (Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper", new Class[0]).invoke(null, new Object[0]) != null) {
                return true;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException unused) {
        }
        return false;
    }

    /**
     * Returns null when the property is unset or when reading it throws SecurityException.
     */
    public static final String readSystemProperty(String key) {
        int processors = SharedPrefs.availableProcessors;
        try {
            return System.getProperty(key);
        } catch (SecurityException unused) {
            return null;
        }
    }

    /**
     * An absent property returns defaultValue without a range check. A present one must be an
     * optional sign followed by base-10 digits that fit in a long and lie within
     * minValue..maxValue inclusive; otherwise IllegalStateException is thrown. A value of "0" with
     * a range of 1..10 throws.
     */
    public static final long parseLongProperty(String key, long defaultValue, long minValue, long maxValue) {
        String readSystemProperty = readSystemProperty(key);
        if (readSystemProperty != null) {
            Long longOrNull;
            Preconditions.AdUtils.checkNotNullParameter(readSystemProperty, "<this>");
            Preconditions.AdUtils.checkNotNullParameter(readSystemProperty, "<this>");
            checkRadix(10);
            int length = readSystemProperty.length();
            parse:
            {
                invalid:
                {
                    if (length != 0) {
                        char firstChar = readSystemProperty.charAt(0);
                        // Positive numbers may reach only -Long.MAX_VALUE in negative form. A
                        // leading '-' widens this to Long.MIN_VALUE below.
                        long limit = -9223372036854775807L;
                        boolean negative;
                        int i;
                        // '+' and '-' sort below '0', so only a possible sign takes this branch. A
                        // lone sign, or any other character below '0', is rejected.
                        if (Preconditions.AdUtils.compare(firstChar, '0') < 0) {
                            if (length == 1) {
                                break invalid;
                            }
                            if (firstChar == '-') {
                                limit = Long.MIN_VALUE;
                                negative = true;
                            } else if (firstChar == '+') {
                                negative = false;
                            } else {
                                break invalid;
                            }
                            i = 1;
                        } else {
                            negative = false;
                            i = 0;
                        }
                        // Digits are accumulated as a negative number to cover Long.MIN_VALUE.
                        long result = 0L;
                        // Long.MIN_VALUE / 36 is a cheap first bound. Once the running result
                        // passes it, the exact limit / 10 is computed once, and passing that bound
                        // too means overflow.
                        long limitBeforeMul = -256204778801521550L;
                        while (true) {
                            if (i >= length) {
                                longOrNull = negative ? result : -result;
                                break parse;
                            }
                            int digit = Character.digit(readSystemProperty.charAt(i), 10);
                            if (digit < 0) {
                                break;
                            }
                            if (result < limitBeforeMul) {
                                if (limitBeforeMul != -256204778801521550L) {
                                    break;
                                }
                                limitBeforeMul = limit / 10;
                                if (result < limitBeforeMul) {
                                    break;
                                }
                            }
                            long shifted = result * 10;
                            long digitValue = digit;
                            // Tests whether shifted - digit would fall below limit. For
                            // "9223372036854775808", shifted is -9223372036854775800 and limit + 8
                            // is -9223372036854775799, so it overflows. With a leading '-' the
                            // same digits give Long.MIN_VALUE.
                            if (shifted < limit + digitValue) {
                                break;
                            }
                            result = shifted - digitValue;
                            i++;
                        }
                    }
                }
                // Reached through break invalid or any break out of the digit loop: empty text, a
                // bad sign, a non-digit or overflow.
                longOrNull = null;
            }
            if (longOrNull == null) {
                throw new IllegalStateException(("System property '" + key + "' has unrecognized value '" + readSystemProperty + "'").toString());
            }
            long value = longOrNull;
            if (!(minValue <= value && value <= maxValue)) {
                throw new IllegalStateException(("System property '" + key + "' should be in range " + minValue + ".." + maxValue + ", but is '" + value + "'").toString());
            }
            return value;
        }
        return defaultValue;
    }

    /**
     * Throws IllegalArgumentException with no message for a negative index.
     */
    public static int requireNonNegativeIndex(int index) {
        if (index >= 0) {
            return index;
        }
        throw new IllegalArgumentException();
    }

    public static ImageRequests getRequestManager(Context context) {
        return (ImageRequests) ImageLoader.with(context);
    }

    /**
     * Non-primitive classes are returned unchanged; a primitive maps to its wrapper, so int.class
     * becomes Integer.class. The KClass must be a ClassBasedDeclarationContainer or the cast
     * throws.
     */
    public static final <T> Class<T> getJavaClass(KClass<T> kClass) {
        Preconditions.AdUtils.checkNotNullParameter(kClass, "<this>");
        Class javaClass = ((ClassBasedDeclarationContainer) kClass).getJClass();
        if (!javaClass.isPrimitive()) {
            return javaClass;
        }
        switch (javaClass.getName()) {
            case "double":
                javaClass = Double.class;
                break;
            case "int":
                javaClass = Integer.class;
                break;
            case "byte":
                javaClass = Byte.class;
                break;
            case "char":
                javaClass = Character.class;
                break;
            case "long":
                javaClass = Long.class;
                break;
            case "void":
                javaClass = Void.class;
                break;
            case "boolean":
                javaClass = Boolean.class;
                break;
            case "float":
                javaClass = Float.class;
                break;
            case "short":
                javaClass = Short.class;
                break;
            default:
                break;
        }
        return javaClass;
    }

    public static ImageRequests getFragmentRequestManager(FragmentActivity fragmentActivity) {
        return (ImageRequests) ImageLoader.get(fragmentActivity).retriever.get(fragmentActivity);
    }

    /**
     * Accepts 2 through 36 inclusive; parseLongProperty always passes 10.
     */
    public static final int checkRadix(int radix) {
        if (new IntRange(2, 36).contains(radix)) {
            return radix;
        }
        StringBuilder message = android.support.v4.media.lltiLLI1_2.lltiLLI1("radix ", radix, " was not in valid range ");
        message.append(new IntRange(2, 36));
        throw new IllegalArgumentException(message.toString());
    }

    /**
     * Any throwable raised while building or first resuming the coroutine is handed to completion
     * as a failure result instead of propagating to the caller.
     */
    public static void startCoroutineCancellable(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask) {
        try {
            AppsInfoRequest.resumeCancellableWith(tLll1I11I_2.tt1lLt(tLll1I11I_2.tLll1I11I(block, receiver, completion)), JsonRequest.INSTANCE, null);
        } catch (Throwable th) {
            completion.resumeWith(createFailure(th));
        }
    }

    /**
     * The message goes through String.valueOf, so a null message yields the text "null".
     */
    public static <T> T requireNotNull(T value, Object message) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException(String.valueOf(message));
    }

    public static int getColumnIndexSafe(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        // When the plain lookup returns -1, it retries with the name wrapped in backticks, so
        // "order" is retried as "`order`". getColumnIndexOrThrow throws IllegalArgumentException
        // if that also fails.
        return columnIndex >= 0 ? columnIndex : cursor.getColumnIndexOrThrow("`" + columnName + "`");
    }

    public static final <T> Set<T> singletonSet(T element) {
        Set<T> singleton = Collections.singleton(element);
        Preconditions.AdUtils.checkNotNullExpressionValue(singleton, "singleton(element)");
        return singleton;
    }

    /**
     * Same mask rules as parseIntPropertyOrDefault, with bit 8 widening maxValue to
     * Long.MAX_VALUE.
     */
    public static long parseLongPropertyOrDefault(String key, long defaultValue, long minValue, long maxValue, int mask, Object ignored) {
        if ((mask & 4) != 0) {
            minValue = 1;
        }
        if ((mask & 8) != 0) {
            maxValue = Long.MAX_VALUE;
        }
        return parseLongProperty(key, defaultValue, minValue, maxValue);
    }

    /**
     * Does nothing when the context has no job under CoroutineJob.Key; otherwise it cancels that
     * job with the given cause.
     */
    public static void cancelContextJob(CoroutineContext context, CancellationException cause, int mask, Object ignored) {
        int keyMarker = CoroutineJob.keyMarker;
        CoroutineJob job = context.get(CoroutineJob.Key.INSTANCE);
        if (job != null) {
            job.cancel(cause);
        }
    }

    /**
     * For a positive divisor the result lies in 0..divisor-1: -7 % 3 is -1, and adding 3 gives 2.
     * A zero divisor throws ArithmeticException.
     */
    public static final int floorMod(int dividend, int divisor) {
        int remainder = dividend % divisor;
        return remainder < 0 ? remainder + divisor : remainder;
    }

    /**
     * A success with an onCancellation handler is wrapped in CompletedWithCancellation, and a
     * success without one is returned as is. A failure becomes CompletedExceptionally holding the
     * exception.
     */
    public static final <T> Object mapSuccessResult(Object result, Function1<? super Throwable, JsonRequest> onCancellation) {
        Throwable exception = Result.exceptionOrNull(result);
        if (exception == null) {
            if (onCancellation != null) {
                return new CompletedWithCancellation(result, onCancellation);
            }
            return result;
        }
        return new CompletedExceptionally(exception, false, 2);
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * A success value returns normally; a Failure rethrows its stored exception unchanged,
     * including checked exceptions.
     */
    public static final void throwOnFailure(Object result) {
        if (result instanceof Result.Failure) {
            throw GlideUtils.<RuntimeException>sneakyThrow(((Result.Failure) result).exception);
        }
    }

    /**
     * Builds the failure form read by throwOnFailure and produced by recoverResult.
     */
    public static final Object createFailure(Throwable exception) {
        Preconditions.AdUtils.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    /**
     * Turns CompletedExceptionally back into a Result.Failure with the same cause; any other state
     * passes through unchanged.
     */
    public static final <T> Object recoverResult(Object state, Continuation<? super T> continuation) {
        if (state instanceof CompletedExceptionally) {
            return createFailure(((CompletedExceptionally) state).cause);
        }
        return state;
    }

    /**
     * Lazily creates one scope per lifecycle without locking. If another thread stores a scope
     * first, compareAndSet fails, and the next pass reads and returns that thread's scope.
     */
    public static final lI1I_2 getLifecycleScope(l1t11lIIL_2 lifecycleOwner) {
        androidx.lifecycle.LIIl_2 lifecycle = lifecycleOwner.getLifecycle();
        Preconditions.AdUtils.checkNotNullExpressionValue(lifecycle, "lifecycle");
        LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl;
        MainCoroutineDispatcher mainDispatcher;
        do {
            lifecycleCoroutineScopeImpl = (LifecycleCoroutineScopeImpl) lifecycle.lltiLLI1_5.get();
            if (lifecycleCoroutineScopeImpl != null) {
                return lifecycleCoroutineScopeImpl;
            }
            SupervisorJobImpl supervisorJob = new SupervisorJobImpl(null);
            Dispatchers dispatchers = Dispatchers.INSTANCE;
            mainDispatcher = MainDispatcherLoader.dispatcher;
            // The scope runs on a fresh SupervisorJobImpl combined with the main dispatcher's
            // immediate variant.
            CoroutineContext context = CoroutineContext.Element.DefaultImpls.plus(supervisorJob, mainDispatcher.getImmediate());
            lifecycleCoroutineScopeImpl = new LifecycleCoroutineScopeImpl(lifecycle, context);
        } while (!lifecycle.lltiLLI1_5.compareAndSet(null, lifecycleCoroutineScopeImpl));
        // Only the thread whose compareAndSet succeeded reaches this launch, so it runs once per
        // lifecycle.
        CoroutineHelpers.launchCoroutine(lifecycleCoroutineScopeImpl, mainDispatcher.getImmediate(), null, new androidx.lifecycle.LI1i1II_2(lifecycleCoroutineScopeImpl, null), 2, null);
        return lifecycleCoroutineScopeImpl;
    }

    /**
     * A NaN value fails both comparisons and is returned as NaN. If min exceeds max, values below
     * min still return min.
     */
    public static float clampFloat(float value, float min, float max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Checks min first, so with min 10 and max 5, a value of 7 returns 10.
     */
    public static int clampInt(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException occurs and the original exception
        // propagates. The RuntimeException return type exists only so callers can write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
