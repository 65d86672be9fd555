/*
 * Last-24-hours stress screen. It uses the same gate as the other result screens and asks the
 * shared view model for a 24h drawable. If one comes back, it shows it beside a legend with Yes in
 * red and No in white; otherwise it reports insufficient data. Without received bytes or fake data
 * it reports no data. The back button returns to the start screen.
 */
package com.calranix.phsd;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.calranix.phsd.databinding.Fragment3Binding;

public class Fragment3 extends Fragment {

    private Fragment3Binding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = Fragment3Binding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.buttonFrag30.setOnClickListener(v -> {
            NavHostFragment.findNavController(Fragment3.this)
                    .navigate(R.id.action_ThirdFragment_to_ZeroFragment);
        });


        CalranixHomeDisplayViewModel phViewModel = new ViewModelProvider(getActivity()).get(CalranixHomeDisplayViewModel.class);

        phViewModel.setInfoText("phViewModel from Frag3");

        binding.textviewFrag3.setText(phViewModel.getInfoText().getValue());

        binding.textviewFrag3.setTextSize(MyConstants.Notify_Status_Textsize);
        binding.textviewFrag3.setGravity(Gravity.CENTER);

        // The single | evaluates both operands, so the stored length is always read.
        if(( (phViewModel.getLengthBytearray().getValue() > 0) | MainActivity.DEBUG_USE_FAKE_DATA)){

            BitmapDrawable bmp = phViewModel.displayIt_last24h();

            if(bmp != null){
                String newdescription = "Plant\nStress\nLast 24h\n\nYes\n\nNo";
                SpannableString spanString = new SpannableString(newdescription);
                // Offsets are zero-based with exclusive ends: 23 to 26 is "Yes" and 28 to 30 is
                // "No", the last two characters. Editing the text means recounting them.
                spanString.setSpan(new ForegroundColorSpan(Color.RED), 23, 26, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(Color.WHITE), 28, 30, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                binding.textviewFrag3.setGravity(Gravity.CENTER);
                binding.textviewFrag3.setText(spanString);
                binding.textviewFrag3.setTextSize(MyConstants.Map2D_STRESSlegend_Textsize);

                binding.ImageView31.setImageDrawable(bmp);
            }else{
                // A null drawable is reported as too little data rather than as a failure, unlike
                // the other result screens.
                binding.textviewFrag3.setText("Insufficient data :(");
            }

        }else{
            binding.textviewFrag3.setText("No data available");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

}
