package app.history;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alravo.treadmillworkout.R;
import com.alravo.treadmillworkout.history.HistoryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The history's two pages: the list (HistoryFragment) and the chart (HistoryChartFragment).
 */
public class HistoryPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> pages = new ArrayList<>();

    public HistoryPagerAdapter(HistoryActivity activity, FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pages.add(restored(manager, 0, new HistoryFragment()));
        pages.add(restored(manager, 1, new HistoryChartFragment()));
    }

    /** The page the manager brought back after a re-creation (it is the one shown), else the new one. */
    private static Fragment restored(FragmentManager manager, int position, Fragment page) {
        Fragment old = manager.findFragmentByTag("android:switcher:" + R.id.historyPager + ":" + position);
        return old != null ? old : page;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
