package app.history;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alravo.treadmillworkout.history.HistoryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The history's list page and chart page.
 */
public class HistoryPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> pages = new ArrayList<>();

    public HistoryPagerAdapter(HistoryActivity activity, FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pages.add(new HistoryFragment());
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
