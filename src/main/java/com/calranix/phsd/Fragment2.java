/*
 * Line graph screen. When bytes have been received or fake debug data is on, it asks the shared
 * view model for a line graph drawable and shows it. If no drawable comes back it shows a failure
 * message instead. Otherwise it reports that no data is available. The back button returns to the
 * start screen.
 */
package com.calranix.phsd;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.calranix.phsd.databinding.Fragment2Binding;

public class Fragment2 extends Fragment {

    private Fragment2Binding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = Fragment2Binding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.buttonFrag20.setOnClickListener(v -> {
            NavHostFragment.findNavController(Fragment2.this)
                    .navigate(R.id.action_SecondFragment_to_ZeroFragment);
        });


        // Activity scope gives the same view model instance that the start screen uses.
        CalranixHomeDisplayViewModel phViewModel = new ViewModelProvider(getActivity()).get(CalranixHomeDisplayViewModel.class);

        phViewModel.setInfoText("phViewModel from Frag1");

        binding.textviewFrag2.setText(phViewModel.getInfoText().getValue());
        binding.textviewFrag2.setTextSize(MyConstants.Notify_Status_Textsize);
        binding.textviewFrag2.setGravity(Gravity.CENTER);

        if(( (phViewModel.getLengthBytearray().getValue() > 0) | MainActivity.DEBUG_USE_FAKE_DATA)){

            // A null result here means no graph could be produced.
            BitmapDrawable bmp = phViewModel.displayIt_LinegraphM();

            if(bmp != null){
                binding.textviewFrag2.setText("Linegraph");
                // Unlike the heatmap screen, the drawable is shown as returned, without rescaling.
                binding.ImageView2.setImageDrawable(bmp);
            }else{
                binding.textviewFrag2.setText("Failed to display data :(");
            }

        }else{
            // No bytes received and fake data off.
            binding.textviewFrag2.setText("No data available");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

}
