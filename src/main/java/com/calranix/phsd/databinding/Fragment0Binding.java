/*
 * Gives typed access to the fragment_0 layout: inflate builds the view tree and optionally
 * attaches it, then the private constructor looks up the start screen's text view and four buttons
 * once, so Fragment0 reads fields instead of searching the tree again.
 */
package com.calranix.phsd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.phsd.R;

/** View binding of fragment_0.xml: its root and the views that Fragment0 uses. */
public final class Fragment0Binding {

    private final LinearLayout rootView;
    public final TextView textviewFrag0;
    public final Button buttonFrag01;
    public final Button buttonFrag02;
    public final Button buttonFrag03;
    public final Button buttonFrag0BLE;

    private Fragment0Binding(LinearLayout rootView) {
        this.rootView = rootView;
        textviewFrag0 = rootView.findViewById(R.id.textview_frag0);
        buttonFrag01 = rootView.findViewById(R.id.button_frag01);
        buttonFrag02 = rootView.findViewById(R.id.button_frag02);
        buttonFrag03 = rootView.findViewById(R.id.button_frag03);
        buttonFrag0BLE = rootView.findViewById(R.id.button_frag0BLE);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and adds the view by hand, so parent may be null only when attachToParent
     * is false; the layout's root must be a LinearLayout or the cast throws ClassCastException.
     */
    public static Fragment0Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new Fragment0Binding((LinearLayout) root);
    }
}
