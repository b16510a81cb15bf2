package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.jalriria.fragments.BgImageFragment;
import com.jalriria.model.WallpaperModel;

import java.util.List;

/**
 * One BgImageFragment page per wallpaper. The list is shared with the caller, which adds to it and
 * then calls notifyDataSetChanged.
 */
public class WallpaperPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private ViewPager pager;
    private List<WallpaperModel> wallpapers;

    public WallpaperPagerAdapter(Activity activity, ViewPager pager, List<WallpaperModel> wallpapers) {
        super(((FragmentActivity) activity).getSupportFragmentManager());
        this.fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        this.pager = pager;
        this.wallpapers = wallpapers;
    }

    @Override
    public Fragment getItem(int position) {
        return BgImageFragment.newInstance(wallpapers.get(position));
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    // The page already made for this position, or null; FragmentPagerAdapter tags each page with
    // the pager's id and the position.
    public Fragment getFragment(int position) {
        return fragmentManager.findFragmentByTag("android:switcher:" + pager.getId() + ":" + getItemId(position));
    }
}
