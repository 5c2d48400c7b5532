package app.fitness.workout.runner;

import app.workout.StepInfo;

import java.util.List;

/**
 * The steps' lengths in seconds, as ±30 s change them, and where the runner's clock (what is left of
 * the workout, in ms) falls among them.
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

    /** The workout's length in seconds. */
    public long total() {
        long total = 0;
        for (int duration : durations) {
            total += duration;
        }
        return total;
    }

    /** What is left of step index, in ms, when remainingMs is left of the workout. */
    public long remainingInStep(long remainingMs, int index) {
        long after = 0;
        for (int i = index + 1; i < durations.length; i++) {
            after += durations[i];
        }
        return remainingMs - after * 1000L;
    }

    /** The step that runs when remainingMs is left of the workout; the last one at the end. */
    public int indexAt(long remainingMs) {
        long run = total() * 1000L - remainingMs;
        long end = 0;
        for (int i = 0; i < durations.length; i++) {
            end += durations[i] * 1000L;
            if (run < end) {
                return i;
            }
        }
        return durations.length - 1;
    }
}
