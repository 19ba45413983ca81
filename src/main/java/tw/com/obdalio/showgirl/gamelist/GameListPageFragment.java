/*
 * Shows one page of the game hall: a ViewPager whose adapter comes from GameHallPageAdapterFactory
 * for the given list and page type, a row of radio buttons used as a page indicator, and left and
 * right arrows. getInstance packs the list entity and page type into the arguments. onCreate reads
 * the type, and onCreateView then builds the pager, then the indicator, then the arrow listener.
 * The host context must implement GameHallToggle, which is handed on to the adapter. goToGamePage
 * lets callers jump to the page holding a given machine type.
 */
package tw.com.obdalio.showgirl.gamelist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelviria.ghapimodel.GameListEntity;

import java.util.List;

import tw.com.obdalio.manager.SettingManager;
import tw.com.obdalio.showgirl.R;

/**
 * 遊戲列表分頁，每分頁是 fragment 裡會再有 viewpager
 */
public class GameListPageFragment extends Fragment {
    final String TAG = GameListPageFragment.class.getSimpleName();

    /**
     * Argument keys shared by getInstance, onCreate and onCreateView.
     */
    private static final String GAME_LIST_ENTITY = "GAME_LIST_ENTITY";
    private static final String GAME_LIST_TYPE = "GAME_LIST_TYPE";

    private ViewPager mPager;
    private RadioGroup mIndicatorGroup;
    private EntranceAdapter mAdapter;
    /**
     * Host context captured in onAttach and passed to the adapter factory; set to null in onDetach
     * so the fragment holds no reference to a detached host.
     */
    private GameListEntranceFragment.GameHallToggle mToggle;

    private GameHallPageAdapterFactory.PageType mPageType;

    /**
     * Both values go into the argument Bundle as Serializable, so they are still there when the
     * framework recreates the fragment; they are read back in onCreate and onCreateView.
     */
    public static GameListPageFragment getInstance(GameListEntity list, GameHallPageAdapterFactory.PageType type) {
        GameListPageFragment fragment = new GameListPageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GAME_LIST_ENTITY, list);
        bundle.putSerializable(GAME_LIST_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host is not a GameHallToggle, because initViewPager passes
        // mToggle to the adapter factory.
        if (context instanceof GameListEntranceFragment.GameHallToggle) {
            mToggle = (GameListEntranceFragment.GameHallToggle) context;
        } else {
            throw new RuntimeException("Should Implement GameHallToggle");
        }
    }

    @Override
    public void onDetach() {
        mToggle = null;
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageType = (GameHallPageAdapterFactory.PageType) getArguments().getSerializable(GAME_LIST_TYPE);
    }

    @SuppressWarnings("ConstantConditions")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The version helper needs its SharedPreferences before anything can read its model, so it
        // is initialised here with the activity if no earlier caller did so.
        if (!GameVersionHelper.getInstance().isInited()) {
            GameVersionHelper.getInstance().init(getActivity());
        }
        View view = inflater.inflate(R.layout.game_list_view_pager, container, false);
        // ViewPager 設定
        initViewPager((ViewPager) view.findViewById(R.id.gameHallMainActivity_gameViewpager), (GameListEntity) getArguments().getSerializable(GAME_LIST_ENTITY), mPageType);
        // The indicator is built after initViewPager because resetIndicatorGroup sizes it from
        // mAdapter.getCount().
        mIndicatorGroup = (RadioGroup) view.findViewById(R.id.gameHallMainActivity_pagerIndicatorRadioGroup);
        resetIndicatorGroup();

        // Must run after initViewPager, which clears all page change listeners; in the reverse
        // order the arrow listener would be removed.
        addArrowController(view, (GameListEntity) getArguments().getSerializable(GAME_LIST_ENTITY), mPageType);

        return view;
    }

    @SuppressWarnings("deprecation")
    private void addArrowController(View view, GameListEntity listEntity, GameHallPageAdapterFactory.PageType pageType) {
        View leftArrow = view.findViewById(R.id.gamehall_topic_arrow_left);
        View rightArrow = view.findViewById(R.id.gamehall_topic_arrow_right);
        int gameCounts = listEntity.getGameCount();
        // Page count is the game count divided by two and rounded up: 5 games gives 5 % 2 + 5 / 2
        // = 1 + 2 = 3 pages, and 4 games gives 2.
        int totalSize = (gameCounts % 2) + gameCounts / 2;
        // Arrows are managed only when the setting allows it and this is a Topic page; otherwise
        // ArrowController never changes their visibility.
        boolean isShowArrow = SettingManager.getInstance().isShowArrow() && pageType == GameHallPageAdapterFactory.PageType.Topic;
        mPager.addOnPageChangeListener(
                    new ArrowController(
                            leftArrow,
                            rightArrow,
                            totalSize,
                            isShowArrow
                    )
        );
    }

    @SuppressWarnings("deprecation")
    private void initViewPager(ViewPager view, GameListEntity listEntity, GameHallPageAdapterFactory.PageType pageType) {
        mPager = view;
        mAdapter = (EntranceAdapter) GameHallPageAdapterFactory.createPagerAdapter(
                getActivity(), getChildFragmentManager(), pageType, mToggle, listEntity);
        mPager.setAdapter(mAdapter);
        // Starts from an empty listener list, so the indicator listener below is the first one on
        // the pager.
        mPager.clearOnPageChangeListeners();
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Unchecks the current dot, then checks the dot at the same index as the page.
                // This relies on resetIndicatorGroup having made one child per adapter page.
                mIndicatorGroup.clearCheck();
                RadioButton checkBox = (RadioButton) mIndicatorGroup.getChildAt(position);
                checkBox.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // -------------------- 以下為 Pager Indicator 的設定 --------------------
    private void resetIndicatorGroup() {
        // Builds one RadioButton per adapter page. The buttons are disabled so taps do nothing,
        // and their checked state is set only from onPageSelected and below.
        int indicatorCount = mAdapter.getCount();
        mIndicatorGroup.removeAllViews();
        for (int i = 0; i < indicatorCount; i++) {
            RadioButton checkBox = new RadioButton(getActivity());
            checkBox.setPadding(10, 0, 10, 0);
            checkBox.setButtonDrawable(R.drawable.view_pager_indicator);
            checkBox.setEnabled(false);
            checkBox.setIncludeFontPadding(false);
            mIndicatorGroup.addView(checkBox);
        }
        mIndicatorGroup.clearCheck();
        Log.d(TAG, "indicatorCount:" + indicatorCount);
        Log.d(TAG, "mIndicatorGroup:" + mIndicatorGroup.getChildCount());
        // Marks page 0 as current; this is skipped when the adapter has no pages.
        if (mIndicatorGroup.getChildCount() > 0) {
            ((RadioButton) mIndicatorGroup.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * Page listener that hides the left arrow on the first page and the right arrow on the last
     * page.
     */
    private static class ArrowController implements ViewPager.OnPageChangeListener {
        View leftArrow;
        View rightArrow;
        int totalSize;
        boolean isShowArrow;

        public ArrowController(View leftArrow, View rightArrow, int totalSize, boolean isShowArrow) {
            this.leftArrow = leftArrow;
            this.rightArrow = rightArrow;
            this.totalSize = totalSize;
            this.isShowArrow = isShowArrow;
            // Applies the state for page 0 at once, because the listener only fires on later page
            // changes.
            onPageSelected(0);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // With arrows off or only one page, the layout's own visibility is kept. With
            // totalSize 3, page 0 hides the left arrow, page 2 hides the right arrow, and page 1
            // shows both.
            if (isShowArrow && totalSize > 1) {
                leftArrow.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                rightArrow.setVisibility(position == totalSize - 1 ? View.INVISIBLE : View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public void goToGamePage(int machineType) {
        Log.d(TAG, "goToGamePage:" + machineType);
        if (mPageType == GameHallPageAdapterFactory.PageType.Topic) {
        } else {
            int itemsPerPage = mAdapter.getPageEntranceCount();
            List<GameEntrance> list = mAdapter.entranceList;
            for (int i = 0; i < list.size(); i++) {
                GameEntrance entrance = list.get(i);
                if (entrance.getDeeperInfo().getMachineType() == machineType) {
                    // Entrances are laid out in order, itemsPerPage to a page, so index 7 with 3
                    // per page lands on page 2. Only the first match is used, and no match leaves
                    // the page unchanged.
                    int page = i / itemsPerPage;
                    mPager.setCurrentItem(page);
                    break;
                }
            }
        }
    }

}
