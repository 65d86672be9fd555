/*
 * Start screen of the app. Three buttons each write a progress message into the status text and
 * then navigate to the stress, plot or 24h screen. The screen also watches the activity-wide view
 * model: its info text is mirrored into the status text, and the allow-updates flag hides the BLE
 * button while it is true. Pressing that button sets the flag, clears the stored byte array and
 * shows the instruction text.
 */
package com.calranix.phsd;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.calranix.phsd.databinding.Fragment0Binding;

public class Fragment0 extends Fragment {

    private Fragment0Binding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = Fragment0Binding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.textviewFrag0.setTextSize(MyConstants.Notify_Status_Textsize);
        binding.textviewFrag0.setGravity(Gravity.CENTER);

        binding.buttonFrag01.setOnClickListener(v -> {
            binding.textviewFrag0.setText("Analyzing stress...");
            NavHostFragment.findNavController(Fragment0.this)
                    .navigate(R.id.action_ZeroFragment_to_FirstFragment);
        });
        binding.buttonFrag02.setOnClickListener(v -> {
            binding.textviewFrag0.setText("Plotting...");
            NavHostFragment.findNavController(Fragment0.this)
                    .navigate(R.id.action_ZeroFragment_to_SecondFragment);
        });
        binding.buttonFrag03.setOnClickListener(v -> {
            binding.textviewFrag0.setText("Analyzing last 24h...");
            NavHostFragment.findNavController(Fragment0.this)
                    .navigate(R.id.action_ZeroFragment_to_ThirdFragment);
        });

        // Scoped to the activity, so this screen and the other three share one view model instance
        // and its data.
        CalranixHomeDisplayViewModel phViewModel = new ViewModelProvider(getActivity()).get(CalranixHomeDisplayViewModel.class);

        //----BINDING PHVM to TEXTVIEW---------
        Observer<String> stringObserver = new Observer<String>() {
            @Override
            public void onChanged(String newText) {
                // Skips updates that arrive after onDestroyView has cleared the binding.
                if (binding != null) {
                    binding.textviewFrag0.setText(newText);
                }
            }
        };
        // Tied to the view lifecycle, so observation stops when the view is destroyed and starts
        // again when it is recreated.
        phViewModel.infoTextBLE.observe(getViewLifecycleOwner(), stringObserver);

        //----BINDING PHVM to BUTTON---------
        Observer<Boolean> booleanObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean newbool) {
                if (binding != null) {
                    // False shows the button; true hides it with INVISIBLE, which keeps its layout
                    // space.
                    if(!newbool) {
                        binding.buttonFrag0BLE.setVisibility(View.VISIBLE);
                    }else{
                        binding.buttonFrag0BLE.setVisibility(View.INVISIBLE);
                    }

                }
            }
        };
        phViewModel.allowBytearrayUpdates.observe(getViewLifecycleOwner(), booleanObserver);

        binding.buttonFrag0BLE.setOnClickListener(v -> {
            // Setting the flag first hides the button through the observer above, and only then is
            // the old array cleared; the instruction text is also written straight to the view.
            phViewModel.allowBytearrayUpdates.setValue(true);
            phViewModel.setBytearray(null);
            phViewModel.setInfoTextBLE(phViewModel.instructionBtnpress);
            binding.textviewFrag0.setText(phViewModel.instructionBtnpress);

        });

        binding.buttonFrag01.setText("Stress?");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

}
