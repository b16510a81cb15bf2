/*
 * Supplies four pager tabs for clock, backplate, date and settings options, each as a fresh
 * fragment with a localized title. pageCount must match the cases in getItem and getPageTitle.
 * Positions outside 0–3 yield a null fragment and an empty title.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalriria.fragments.BackplateOptionsFragment;
import com.jalriria.fragments.BaseFragment;
import com.jalriria.fragments.ClockOptionsFragment;
import com.jalriria.fragments.DateOptionsFragment;
import com.jalriria.fragments.SettingsOptionsFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    private static int pageCount = 4;

    private Context context;

    public TabsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);

        this.context = context;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public BaseFragment getItem(int position) {

        switch (position) {
            case 0:
                return ClockOptionsFragment.newInstance();
            case 1:
                return BackplateOptionsFragment.newInstance();
            case 2:
                return DateOptionsFragment.newInstance();
            case 3:
                return SettingsOptionsFragment.newInstance();
        }

        return null;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.tab_title_clock);
            case 1:
                return context.getResources().getString(R.string.tab_title_backplate);
            case 2:
                return context.getResources().getString(R.string.tab_title_date);
            case 3:
                return context.getResources().getString(R.string.tab_title_settings);
            default:
                return "";
        }
    }
}
