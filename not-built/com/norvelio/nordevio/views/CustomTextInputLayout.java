/*
 * Adds a helper-text line to d_2: a TextView that this class creates, adds as a child and removes
 * as needed. Helper text and the error state exclude each other. Turning either one on turns the
 * other off, and turning the error off brings back the stored helper text. The two-argument
 * constructor can read helper text and color from XML. The text is held until an EditText child is
 * added, and addView then applies it. setHelperText creates the helper view on the first non-empty
 * text, then shows or hides it through call chains on t and x that end in c().
 */
package com.norvelio.nordevio.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.TextView;

import b.g.m.t;
import b.g.m.x;
import b.g.m.y;
import b.g.m.z;
import b.k.a.a.b_2;

import c.d.b.b.v.d_2;

import com.norvelio.nordevio.R;

public class CustomTextInputLayout extends d_2 {

    /**
     * Shared by every instance and passed to both the show and the hide call chains in
     * setHelperText.
     */
    static final Interpolator helperInterpolator = new b_2();
    private boolean helperEnabled = false;
    private boolean hasError = false;
    private TextView helperTextView;
    /**
     * Read only when the helper TextView is created, so setHelperTextAppearance affects only views
     * made after the call.
     */
    private int helperTextAppearance = R.style.HelperTextAppearance;
    /**
     * Kept even while no helper view exists, so setHelperTextEnabled(true) can apply it to the
     * view it creates later.
     */
    private ColorStateList helperTextColor;
    /**
     * Remembered text that addView and setErrorEnabled(false) reapply; it survives the helper
     * being disabled.
     */
    private CharSequence helperText;


    public CustomTextInputLayout(Context context) {
        super(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // The helper TextView also passes through here, but it is not an EditText, so this does
        // not re-enter. Stored text waits for the EditText because setHelperTextEnabled reads the
        // EditText's padding.
        if (child instanceof EditText) {
            if (!TextUtils.isEmpty(helperText)) {
                setHelperText(helperText);
            }
        }
    }

    public int getHelperTextAppearance() {
        return helperTextAppearance;
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        // Repeat calls with the same value return early, which also stops the mutual calls with
        // setHelperTextEnabled from looping.
        if (hasError == enabled) {
            return;
        }

        // Set before the helper is disabled and before super, so any re-entrant call sees the new
        // state.
        hasError = enabled;

        if (hasError && helperEnabled) {
            setHelperTextEnabled(false);
        }

        super.setErrorEnabled(enabled);

        if (!hasError && !TextUtils.isEmpty(helperText)) {
            setHelperText(helperText);
        }
    }

    @Override
    public void setHelperText(CharSequence helperText) {

        // Stored even when empty, so a later error-off or addView uses the latest value rather
        // than an old one.
        this.helperText = helperText;

        if (!helperEnabled) {
            if (TextUtils.isEmpty(helperText)) {
                // If helper isn't enabled, and we have no helper text, we can bail out now
                return;
            }

            setHelperTextEnabled(true);
        }

        if (!TextUtils.isEmpty(helperText)) {
            helperTextView.setText(helperText);
            helperTextView.setVisibility(View.VISIBLE);
            // Non-empty text makes the view VISIBLE and passes it 0f through t.a. The chain then
            // receives 1f, 200, the shared interpolator and a null y before c() runs it.
            t.a(helperTextView, 0f);
            x viewPropertyAnimatorCompat = t.a(helperTextView);
            viewPropertyAnimatorCompat.a(1f);
            viewPropertyAnimatorCompat.a(200);
            viewPropertyAnimatorCompat.a(helperInterpolator);
            viewPropertyAnimatorCompat.a((y) null);
            viewPropertyAnimatorCompat.c();
        } else {
            // Empty text acts only on a VISIBLE view. Text is cleared and the view made INVISIBLE
            // in onAnimationEnd, after the chain finishes, and INVISIBLE keeps its layout space.
            if (helperTextView.getVisibility() == View.VISIBLE) {
                x viewPropertyAnimatorCompat = t.a(helperTextView);
                viewPropertyAnimatorCompat.a(0f);
                viewPropertyAnimatorCompat.a(200);
                viewPropertyAnimatorCompat.a(helperInterpolator);
                viewPropertyAnimatorCompat.a(new z() {
                    @Override
                    public void onAnimationEnd(View view) {
                        helperTextView.setText(null);
                        helperTextView.setVisibility(View.INVISIBLE);
                    }
                });
                viewPropertyAnimatorCompat.c();
            }
        }

        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }

    public void setHelperTextAppearance(int helperTextAppearance) {
        this.helperTextAppearance = helperTextAppearance;
    }

    @Override
    public void setHelperTextColor(ColorStateList helperColor) {
        this.helperTextColor = helperColor;
        // The view exists only while the helper is enabled; otherwise the color is only stored for
        // later.
        if (helperTextView != null) {
            helperTextView.setTextColor(helperColor);
        }
    }

    @Override
    public void setHelperTextEnabled(boolean enabled) {
        if (helperEnabled == enabled) {
            return;
        }

        if (enabled && hasError) {
            // If helper is being enabled, and error is enabled, disable error first
            setErrorEnabled(false);
        }

        // Checked again because setErrorEnabled(false) above can re-enter and enable the helper
        // itself. Example with the error on and stored text "Hint": this call runs
        // setErrorEnabled(false), which runs setHelperText("Hint"), which runs
        // setHelperTextEnabled(true) and creates the view. Back here the flags already match, so
        // no second TextView is added.
        if (helperEnabled != enabled) {
            if (enabled) {
                helperTextView = new TextView(getContext());
                helperTextView.setTextAppearance(getContext(), helperTextAppearance);

                // If set, this should apply to the helper
                if (helperTextColor != null) {
                    helperTextView.setTextColor(helperTextColor);
                }
                helperTextView.setVisibility(View.INVISIBLE);

                // Goes through the overridden addView; getEditText() below must already return the
                // EditText for the padding calls.
                addView(helperTextView);

                if (helperTextView != null) {
                    t.a(helperTextView,
                            t.o(getEditText()), 0, t.n(getEditText()), getEditText().getPaddingBottom());
                    helperTextView.setGravity(Gravity.CENTER);
                }
            } else {
                // Clearing the reference is what the null check in setHelperTextColor relies on.
                removeView(helperTextView);
                helperTextView = null;
            }
            helperEnabled = enabled;
        }
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 1 is read as the helper color and index 0 as the helper text. The text is only
        // stored here and is applied by addView once an EditText arrives. recycle runs in finally,
        // so the TypedArray is returned even if a read throws.
        TypedArray styled = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextInputLayout, 0, 0);
        try {
            helperTextColor = styled.getColorStateList(1);
            helperText = styled.getText(0);
        } finally {
            styled.recycle();
        }
    }
}
