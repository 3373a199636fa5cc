/*
 * Supplies the home screen's four tab fragments to a ViewPager, mapping positions 0 to 3 to home,
 * like, download and mine tabs.
 */
package almero.bigsun.dbj.com.childrenmusic.adpters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import almero.bigsun.dbj.com.childrenmusic.fragments.TabDownloadFragment;
import almero.bigsun.dbj.com.childrenmusic.fragments.TabHomeFragment;
import almero.bigsun.dbj.com.childrenmusic.fragments.TabLikeFragment;
import almero.bigsun.dbj.com.childrenmusic.fragments.TabMineFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {
  private static final int TAB_COUNT = 4;

  private Fragment[] mFragments;

  public HomePagerAdapter(FragmentManager fm) {
    super(fm);
    mFragments = new Fragment[TAB_COUNT];
  }

  @Override
  public Fragment getItem(int position) {
    // Each fragment is created on first request and cached, so later calls for the same position
    // return the same instance.
    if(mFragments[position] == null) {
      mFragments[position] = getNewFragment(position);
    }
    return mFragments[position];
  }


  @Override
  public int getCount() {
    return TAB_COUNT;
  }

  private Fragment getNewFragment(int pos) {
    Fragment fragment = null;
    // Any position outside 0 to 3 leaves the fragment null.
    switch (pos) {
      case 0:
        fragment = new TabHomeFragment();
        break;
      case 1:
        fragment = new TabLikeFragment();
        break;
      case 2:
        fragment = new TabDownloadFragment();
        break;
      case 3:
        fragment = new TabMineFragment();
        break;
    }
    return fragment;
  }
}
