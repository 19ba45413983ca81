/*
 * Splits a flat list of game entrances into pages for a view pager. The page count is the list
 * size divided by the page size, rounded up, and each page is built as a fragment holding a copied
 * slice of the list. Metadata given at construction or through setExternalMetaData is handed to
 * each fragment only when that fragment is created. So external metadata set later reaches only
 * pages created after the call.
 */
package tw.com.obdalio.showgirl.gamelist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

class EntranceAdapter extends FragmentStatePagerAdapter {

    protected List<GameEntrance> entranceList;
    private int pageSize;
    protected GameMetaData gameMetaData;
    protected GameMetaData externalMetaData;

    protected EntranceAdapter(FragmentManager fm, List<GameEntrance> entranceList, int pageSize) {
        super(fm);
        this.entranceList = entranceList;
        this.pageSize = pageSize;
    }

    protected EntranceAdapter(FragmentManager fm, List<GameEntrance> entranceList, int pageSize,
                              GameMetaData gameMetaData) {
        super(fm);
        this.entranceList = entranceList;
        this.pageSize = pageSize;
        this.gameMetaData = gameMetaData;
    }

    public void setExternalMetaData(GameMetaData externalMetaData) {
        this.externalMetaData = externalMetaData;
    }

    @Override
    public int getCount() {
        // Ceiling division: 10 entrances with page size 4 give 10/4 = 2, plus 1 for the remainder,
        // so 3 pages. An empty list gives 0 pages, and a page size of 0 throws
        // ArithmeticException.
        return entranceList.size() % getPageEntranceCount() == 0 ? entranceList.size() / getPageEntranceCount() : entranceList.size() / getPageEntranceCount() + 1;
    }


    @Override
    public Fragment getItem(int position) {
        ArrayList<GameEntrance> entrances = generatorSubList(position);
        GameListEntranceFragment gameListEntranceFragment = GameListEntranceFragment.getInstance(entrances, getPageEntranceCount());
        if (gameMetaData != null) {
            gameListEntranceFragment.setGameMetaData(gameMetaData);
        }
        if (externalMetaData != null) {
            gameListEntranceFragment.setExternalGameMetaData(externalMetaData);
        }
        Fragment fragment = gameListEntranceFragment;
        return fragment;
    }

    public ArrayList<GameEntrance> generatorSubList(int index) {
        // Page 2 with page size 4 covers [8, 12), clamped to the list size so the last page may be
        // shorter. The slice is copied into a new ArrayList, so structural changes to entranceList
        // afterwards do not reach the page's list.
        int startIndex = index * getPageEntranceCount();
        int endIndex = getPageEntranceCount() * index + getPageEntranceCount();
        if (endIndex >= entranceList.size())
            endIndex = entranceList.size();
        return new ArrayList<>(entranceList.subList(startIndex, endIndex));
    }

    public int getPageEntranceCount() {
        return pageSize;
    }

}
