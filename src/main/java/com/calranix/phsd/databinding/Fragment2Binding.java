/*
 * Gives typed access to the fragment_2 layout: inflate builds the view tree, optionally adds it to
 * parent, and the constructor looks up the back button, text view and image view once for
 * Fragment2 to reuse.
 */
package com.calranix.phsd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.phsd.R;

/** View binding of fragment_2.xml: its root and the views that Fragment2 uses. */
public final class Fragment2Binding {

    private final LinearLayout rootView;
    public final Button buttonFrag20;
    public final TextView textviewFrag2;
    public final ImageView ImageView2;

    private Fragment2Binding(LinearLayout rootView) {
        this.rootView = rootView;
        buttonFrag20 = rootView.findViewById(R.id.button_frag20);
        textviewFrag2 = rootView.findViewById(R.id.textview_frag2);
        ImageView2 = rootView.findViewById(R.id.ImageView2);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static Fragment2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast needs fragment_2.xml to have a LinearLayout root; any other root type throws
        // ClassCastException here.
        return new Fragment2Binding((LinearLayout) root);
    }
}
