/*
 * Gives typed access to the fragment_3 layout: inflate builds the view tree, optionally adds it to
 * parent, and the constructor looks up the back button, text view and image view once for
 * Fragment3 to reuse.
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

/** View binding of fragment_3.xml: its root and the views that Fragment3 uses. */
public final class Fragment3Binding {

    private final LinearLayout rootView;
    public final Button buttonFrag30;
    public final TextView textviewFrag3;
    public final ImageView ImageView31;

    /**
     * findViewById returns null for an id the layout lacks, so each field is only as present as
     * its view in fragment_3.xml.
     */
    private Fragment3Binding(LinearLayout rootView) {
        this.rootView = rootView;
        buttonFrag30 = rootView.findViewById(R.id.button_frag30);
        textviewFrag3 = rootView.findViewById(R.id.textview_frag3);
        ImageView31 = rootView.findViewById(R.id.ImageView31);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static Fragment3Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new Fragment3Binding((LinearLayout) root);
    }
}
