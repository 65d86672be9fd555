/*
 * Gives typed access to the fragment_1 layout: inflate builds the view tree, optionally adds it to
 * parent, and the constructor looks up the back button, text view and image view once for
 * Fragment1 to reuse.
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

/** View binding of fragment_1.xml: its root and the views that Fragment1 uses. */
public final class Fragment1Binding {

    private final LinearLayout rootView;
    public final Button buttonFrag10;
    public final TextView textviewFrag1;
    public final ImageView ImageView1;

    private Fragment1Binding(LinearLayout rootView) {
        this.rootView = rootView;
        buttonFrag10 = rootView.findViewById(R.id.button_frag10);
        textviewFrag1 = rootView.findViewById(R.id.textview_frag1);
        ImageView1 = rootView.findViewById(R.id.ImageView1);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attachToParent false and then calling addView means parent must be non-null
     * whenever attachToParent is true.
     */
    public static Fragment1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new Fragment1Binding((LinearLayout) root);
    }
}
