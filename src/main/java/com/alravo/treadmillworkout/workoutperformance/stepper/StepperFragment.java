package com.alravo.treadmillworkout.workoutperformance.stepper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fitness.workout.runner.stepper.StepAdapter;

import com.alravo.treadmillworkout.R;

/**
 * The main screen's list of the workout's steps; MainActivity fills it in loadWorkout.
 */
public class StepperFragment extends Fragment {
    public StepAdapter stepAdapter;
    public RecyclerView stepList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stepper, container, false);
        stepList = view.findViewById(R.id.stepList);
        stepList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // No change animation: it would fade a finished row back to full opacity.
        stepList.setItemAnimator(null);
        return view;
    }
}
