/*
 * Records one table's id, name, in-use flag and virtual flag, plus three lists of stream strings.
 * The lists start empty and only grow: each add method appends without checking, so duplicates and
 * nulls are kept. Each getter returns the live list, so callers that modify it modify the bean.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来记住不同载入的桌号
 *
 */
public class TableBean {

    private int mTableId;
    private String mTableName;
    /**
     * Both flags start false until their setters are called.
     */
    private boolean mIsUsed = false;
    private boolean isVirtual = false;
    /**
     * This list backs getDealerStreamingList and addDealerStreamingList, despite the Id in its
     * field name.
     */
    private List<String> mStreamingIdList = new ArrayList<>();
    private List<String> mStreamingLive1List = new ArrayList<>();
    private List<String> mStreamingLive2List = new ArrayList<>();

    public int getTableId() {
        return mTableId;
    }

    public void setTableId(int mTableId) {
        this.mTableId = mTableId;
    }

    public String getTableName() {
        return mTableName;
    }

    public void setTableName(String mTableName) {
        this.mTableName = mTableName;
    }

    public boolean isUsed() {
        return mIsUsed;
    }

    public void setUsed(boolean mIsUsed) {
        this.mIsUsed = mIsUsed;
    }

    public List<String> getDealerStreamingList() {
        return mStreamingIdList;
    }

    public void addDealerStreamingList(String url) {
        mStreamingIdList.add(url);
    }

    public List<String> getLive1StreamingList() {
        return mStreamingLive1List;
    }

    public void addLive1StreamingList(String url) {
        mStreamingLive1List.add(url);
    }

    public List<String> getLive2StreamingList() {
        return mStreamingLive2List;
    }

    public void addLive2StreamingList(String url) {
        mStreamingLive2List.add(url);
    }

    public boolean isVirtual() {
        return isVirtual;
    }

    public void setVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
    }
}
