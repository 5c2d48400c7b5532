package app.fitness.workout.runner;

import app.workout.StepInfo;

import java.util.List;

/**
 * Where each step of a run starts and ends, in seconds from the start.
 */
public class TimeKeeper {
    public final int[] durations;

    public TimeKeeper(List<? extends StepInfo> steps) {
        durations = new int[steps.size()];
        for (int i = 0; i < durations.length; i++) {
            durations[i] = steps.get(i).getDuration();
        }
    }

    public void adjust(int index, int seconds) {
        durations[index] += seconds;
    }

    /** What is left of step index at elapsedMs, in ms. */
    public long remainingInStep(long elapsedMs, int index) {
        long end = 0;
        for (int i = 0; i <= index; i++) {
            end += durations[i];
        }
        return end * 1000 - elapsedMs;
    }
}
