/*
 * Static helpers for colors, theme attributes, cursor columns, script dispatch and atomic updates,
 * plus instance methods that release items, create lists and report a version. The instant-app
 * check caches its answer in static fields keyed by application context; it is synchronized on the
 * class so those fields change together.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import org.json.JSONObject;

public class ThemeUtils implements ListFactory, ViewTransitionSupport, VersionSource {
    public static final ThemeUtils defaultInstance = new ThemeUtils();
    public static final ThemeUtils fallbackInstance = new ThemeUtils();
    public static ConfigState cachedConfig;
    public static Boolean cachedInstantApp;
    public static Context cachedContext;

    public ThemeUtils() {
        super();
    }

    public ThemeUtils(InitOptions options) {
    }

    /** Scales the alpha of the color by alpha / 255. */
    public static int withAlpha(int color, int alpha) {
        // Example: with alpha 128, a color whose alpha is 128 becomes 128*128/255 = 64 after
        // integer division; alpha 255 leaves it unchanged.
        return ColorMath.setAlpha(color, alpha * Color.alpha(color) / 255);
    }

    /** Returns the resolved data of the theme attribute, or defaultValue if it cannot be resolved. */
    public static int getThemeColor(final Context context, final int resid, final int defaultValue) {
        TypedValue value = ThemeAttrs.resolveAttribute(context, resid);
        if (value != null) {
            return value.data;
        }
        return defaultValue;
    }

    public static int getViewThemeColor(final View view, final int attr) {
        return ThemeAttrs.resolveRequired(view.getContext(), attr, view.getClass().getCanonicalName());
    }

    /** Looks the column up by its plain name first, then by its backquoted name. */
    public static int getColumnIndexSafe(Cursor cursor, String columnName) {
        // If the plain name is missing, it tries the backquoted form, such as `id` for id, and
        // getColumnIndexOrThrow throws IllegalArgumentException if that is missing too.
        int index = cursor.getColumnIndex(columnName);
        if (index >= 0) {
            return index;
        }
        return cursor.getColumnIndexOrThrow("`" + columnName + "`");
    }

    /** Returns the next of the indices 0..2 after index that is enabled by mask, or index if none is. */
    public static int nextCyclicIndex(final int index, final int mask) {
        boolean isFound;

        // Index 0 always counts as enabled; bit 1 enables 1 and bit 2 enables 2. Example: index 1
        // with mask 0 tests 2 (off), then 0 (on), and returns 0.
        int shift = 1;
        do {
            final int next = (index + shift) % 3;
            isFound = next == 0 || (next == 1 ? (mask & 1) != 0 : next == 2 && (mask & 2) != 0);
            ++shift;
        } while (shift <= 2 && !isFound);

        // shift was incremented once past the step that matched, hence shift - 1.
        return isFound ? (index + shift - 1) % 3 : index;
    }

    /** Returns whether the luminance of the color is above one half. */
    public static boolean isLightColor(int color) {
        // Only value 0 returns early here; other colors with zero alpha are still judged by their
        // RGB channels.
        if (color == Color.TRANSPARENT) {
            return false;
        }
        // One scratch array per thread avoids an allocation on each call; an array of any other
        // length stored there makes the call throw.
        ThreadLocal<double[]> tempDataRef = ColorMath.tempArray;
        double[] data = tempDataRef.get();
        if (data == null) {
            data = new double[3];
            tempDataRef.set(data);
        }
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        if (data.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        }

        double sr = (double) r / 255.0;
        sr = sr < 0.04045 ? sr / 12.92 : Math.pow((sr + 0.055) / 1.055, 2.4);

        double sg = (double) g / 255.0;
        sg = sg < 0.04045 ? sg / 12.92 : Math.pow((sg + 0.055) / 1.055, 2.4);

        double sb = (double) b / 255.0;
        sb = sb < 0.04045 ? sb / 12.92 : Math.pow((sb + 0.055) / 1.055, 2.4);

        // Apply CIE colormatching formula
        data[0] = 100.0 * (0.4124 * sr + 0.3576 * sg + 0.1805 * sb);
        // Only this Y luminance row decides the result. Example: white gives 100 (light), pure red
        // 21.26, and mid grey 128 about 21.6, so both of those count as dark.
        data[1] = 100.0 * (0.2126 * sr + 0.7152 * sg + 0.0722 * sb);
        data[2] = 100.0 * (0.0193 * sr + 0.1192 * sg + 0.9505 * sb);

        return data[1] / 100.0 > 0.5;
    }

    /**
     * Check if this is an instant app. The result is cached for the application context.
     */
    public static synchronized boolean isInstantApp2(final Context context) {
        // A hit needs the very same application context object; any other context recomputes and
        // replaces the cache.
        final Context appContext = context.getApplicationContext();
        if (cachedContext != null && cachedInstantApp != null && cachedContext == appContext)
            return cachedInstantApp;
        // Cleared first, so if detection throws, the next call recomputes instead of reusing an
        // old answer.
        cachedInstantApp = null;
        if (SdkCheck.isInstantAppApiAvailable()) {
            cachedInstantApp = appContext.getPackageManager().isInstantApp();
        } else {
            // Before the platform API exists, the presence of the instant-apps runtime class is
            // taken as the answer.
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = true;
            } catch (ClassNotFoundException instantAppHandlerNotFound) {
                cachedInstantApp = false;
            }
        }
        cachedContext = appContext;
        return cachedInstantApp;
    }
    /**
     * Scales the overlay's alpha by overlayAlpha, rounded, then composites it over original; for
     * example, alpha 200 at 0.5 becomes 100.
     */
    public static int blendWithOverlay(int original, int overlay, float overlayAlpha) {
        return ColorMath.composite(ColorMath.setAlpha(overlay, Math.round(Color.alpha(overlay) * overlayAlpha)), original);
    }
    /**
     * With no current list, null strings give null, one string returns the mapped chain itself,
     * not a copy, and several are appended into a new NodeChain. Otherwise the mapped chains are
     * appended to the current list in place. An empty array returns currentNodeList as it is, null
     * included.
     */
    public static NodeChain mergeNodeLists(NodeChain currentNodeList, String[] joinStrings, Map joinNodeCollection) {
        if (currentNodeList == null) {
            if (joinStrings == null) {
                return null;
            } else if (joinStrings.length == 1) {
                return (NodeChain) joinNodeCollection.get(joinStrings[0]);
            } else if (joinStrings.length > 1) {
                NodeChain nodeList = new NodeChain();

                for (String joinString : joinStrings) {
                    nodeList.append((NodeChain) joinNodeCollection.get(joinString));
                }

                return nodeList;
            }
        } else if (joinStrings != null && joinStrings.length == 1) {
            currentNodeList.append((NodeChain) joinNodeCollection.get(joinStrings[0]));
        } else if (joinStrings != null && joinStrings.length > 1) {
            for (String joinString : joinStrings) {
                currentNodeList.append((NodeChain) joinNodeCollection.get(joinString));
            }
        }
        return currentNodeList;
    }

    public static void dispatchAfmaEvent(ScriptView view, String name, JSONObject data) {
        StringBuilder sb = new StringBuilder();
        // The no-op fallback keeps evaluation from failing when the page defines no receiver; name
        // goes between single quotes, and data is inserted as its JSON text.
        sb.append("(window.AFMA_ReceiveMessage || function() {})('");
        sb.append(name);
        sb.append("',");
        sb.append(data.toString());
        sb.append(");");
        Logs.debug("Dispatching AFMA event: " + sb.toString());
        view.evaluate(sb.toString());
    }

    public static void callJavascript(ScriptView view, String name, String jsonObjectString) {
        // jsonObjectString is inserted verbatim, so it must already be valid JavaScript argument
        // text.
        view.evaluate(name + "(" + jsonObjectString + ");");
    }

    /**
     * Any object that is not a DisposableItem throws ClassCastException.
     */
    @Override
    public void release(Object object) {
        DisposableItem item = (DisposableItem) object;
        item.dispose();
    }

    @Override
    public Object createList() {
        ArrayList object = new ArrayList();
        return object;
    }

    @Override
    public Object getCurrentVersion() {
        int n;
        SettingsKey settingsKey = SettingsHolder.baseKey;
        // The config version is cast to int and returned boxed as an Integer.
        n = (int) AppSettings.configHolder.getConfig().getVersion();
        return n;
    }

    /** Compare-and-set that retries while the field still holds the expected value. */
    public static boolean casWithRetry(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, Object obj, Object obj2, Object obj3) {
        while (true) {
            boolean zCompareAndSet = atomicReferenceFieldUpdater.compareAndSet(obj, obj2, obj3);
            if (zCompareAndSet) {
                return true;
            } else {
                // A failed swap while the field still holds obj2 by reference is retried; once
                // another value is there, it returns false.
                if (atomicReferenceFieldUpdater.get(obj) != obj2) {
                    return false;
                }
            }
        }
    }
}
