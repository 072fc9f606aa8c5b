/*
 * Shows text in upper case using the locale read from the context's configuration at construction,
 * so an existing instance keeps that locale. As a TransformationMethod it changes only what is
 * displayed, not the underlying text.
 */
package transform;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

/**
 * A TransformationMethod that shows the whole text in upper case.
 */
public class UpperCaseTransformation implements TransformationMethod {

        public Locale locale;

        public UpperCaseTransformation(Context context) {
            locale = context.getResources().getConfiguration().locale;
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            // Null input returns null rather than throwing.
            if (source != null) {
                return source.toString().toUpperCase(locale);
            }
            return null;
        }

        @Override
        public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        }
    };
