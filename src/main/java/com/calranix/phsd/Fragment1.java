/*
 * Stress heatmap screen. It reads the shared view model and, when bytes have been received or fake
 * debug data is on, fetches the heatmap drawable. With a drawable it shows a colour-coded legend
 * and the map stretched to 800 pixels high. Without one, or with no data at all, it shows a
 * centred message instead. The back button returns to the start screen.
 */
package com.calranix.phsd;

import android.graphics.Bitmap;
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

import com.calranix.phsd.databinding.Fragment1Binding;

public class Fragment1 extends Fragment {

    private Fragment1Binding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = Fragment1Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.buttonFrag10.setOnClickListener(v -> {
            NavHostFragment.findNavController(Fragment1.this)
                    .navigate(R.id.action_FirstFragment_to_ZeroFragment);
        });

        CalranixHomeDisplayViewModel phViewModel = new ViewModelProvider(getActivity()).get(CalranixHomeDisplayViewModel.class);

        phViewModel.setInfoText("phViewModel from Frag1");

        binding.textviewFrag1.setText(phViewModel.getInfoText().getValue());
        binding.textviewFrag1.setTextSize(MyConstants.Notify_Status_Textsize);
        binding.textviewFrag1.setGravity(Gravity.CENTER);

        // The single | evaluates both sides, so the stored length is read even when fake data is
        // enabled.
        if(( (phViewModel.getLengthBytearray().getValue() > 0) | MainActivity.DEBUG_USE_FAKE_DATA)){

            BitmapDrawable bmp = phViewModel.getBitmapDrawableForDisplay_2Dheatmap().getValue();

            if(bmp != null){

                String newdescription = "Plant\nStress Level\n\nHigh:  7-10\nMedium:4-6\nLow:   0-3";
                SpannableString spanString = new SpannableString(newdescription);
                // Offsets count from the start of the text and the end is exclusive: 20 to 31
                // covers "High:  7-10", 32 to 43 covers the Medium line and its newline, and 43 to
                // 53 covers the Low line up to the end. Changing the text means recounting these.
                spanString.setSpan(new ForegroundColorSpan(Color.RED), 20, 31, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(Color.YELLOW), 32, 43, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(Color.GREEN), 43, 53, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                binding.textviewFrag1.setText(spanString);
                binding.textviewFrag1.setTextSize(MyConstants.Map2D_STRESSlegend_Textsize);
                binding.textviewFrag1.setGravity(Gravity.LEFT);

                Bitmap tmp = bmp.getBitmap();
                // Keeps the width, forces the height to 800 pixels, and uses no filtering so cell
                // edges stay sharp.
                Bitmap tmp2 = Bitmap.createScaledBitmap(tmp, tmp.getWidth(), 800, false);
                binding.ImageView1.setImageBitmap(tmp2);}
                else{
                    // Reached when data exists but no heatmap drawable came back.
                    binding.textviewFrag1.setTextSize(MyConstants.Map2D_Weekday_Textsize);
                    binding.textviewFrag1.setGravity(Gravity.CENTER);
                    binding.textviewFrag1.setText("Failed\nto display\ndata :(");
                }
}else{

            // Neither received bytes nor fake data, so there is nothing to draw.
            binding.textviewFrag1.setTextSize(MyConstants.Map2D_Weekday_Textsize);
            binding.textviewFrag1.setGravity(Gravity.CENTER);
            binding.textviewFrag1.setText("No data\navailable");
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

}
