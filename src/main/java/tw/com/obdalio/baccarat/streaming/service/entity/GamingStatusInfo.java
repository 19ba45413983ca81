/*
 * Holds the snapshot of a round in the DEALING status: five float payout values, hand totals and
 * card lists for each side, and a target side with an index. The hand and card maps use the string
 * keys "Player" and "Banker", and the four side-specific getters read those keys and fall back to
 * -1 or null when a map or key is absent.
 */
package tw.com.obdalio.baccarat.streaming.service.entity;

import java.util.HashMap;
import java.util.List;

public class GamingStatusInfo extends StatusInfo {

    /**
     * Inner (non-static) class, so it can only be created through an enclosing instance, for
     * example info.new CardInfo(); both ints default to 0 and are stored without range checks.
     */
    public class CardInfo {
        private int mCardIndex;
        private int mSqueezeType;

        public int getCardIndex() {
            return mCardIndex;
        }

        public void setCardIndex(int cardIndex) {
            this.mCardIndex = cardIndex;
        }

        public int getSqueezeType() {
            return mSqueezeType;
        }

        public void setSqueezeType(int squezzeType) {
            this.mSqueezeType = squezzeType;
        }
    }

    public enum TargetKey {
        BANKER, PLAYER
    }

    /**
     * Also an inner class that needs an enclosing GamingStatusInfo; the key is null and the index
     * 0 until set.
     */
    public class TargetInfo {

        private TargetKey mTargetKey;
        private int mTargetIndex;

        public TargetKey getTargetKey() {
            return mTargetKey;
        }

        public void setTargetKey(TargetKey targetKey) {
            this.mTargetKey = targetKey;
        }

        public int getTargetIndex() {
            return mTargetIndex;
        }

        public void setTargetIndex(int targetIndex) {
            this.mTargetIndex = targetIndex;
        }
    }

    private float mRandomPayBanker;
    private float mRandomPayPlayer;
    private float mRandomPayTie;
    private float mRandomPayBankerPair;
    private float mRandomPayPlayerPair;
    /**
     * Only the exact, case-sensitive keys "Player" and "Banker" are read back by the side getters
     * below.
     */
    private HashMap<String, Integer> mHandValue;
    private TargetInfo mTargetInfo;
    /**
     * Uses the same keys as mHandValue; the lists are stored and returned as given.
     */
    private HashMap<String, List<CardInfo>> mCardValue;

    /**
     * The status is fixed to DEALING here because StatusInfo has no setter for it.
     */
    public GamingStatusInfo() {
        super(Status.DEALING);
    }

    public float getRandomPayBanker() {
        return mRandomPayBanker;
    }

    public void setRandomPayBanker(float randomPayBanker) {
        this.mRandomPayBanker = randomPayBanker;
    }

    public float getRandomPayPlayer() {
        return mRandomPayPlayer;
    }

    public void setRandomPayPlayer(float randomPayPlayer) {
        this.mRandomPayPlayer = randomPayPlayer;
    }

    public float getRandomPayTie() {
        return mRandomPayTie;
    }

    public void setRandomPayTie(float randomPayTie) {
        this.mRandomPayTie = randomPayTie;
    }

    public float getRandomPayBankerPair() {
        return mRandomPayBankerPair;
    }

    public void setRandomPayBankerPair(float randomPayBankerPair) {
        this.mRandomPayBankerPair = randomPayBankerPair;
    }

    public float getRandomPayPlayerPair() {
        return mRandomPayPlayerPair;
    }

    public void setRandomPayPlayerPair(float randomPayPlayerPair) {
        this.mRandomPayPlayerPair = randomPayPlayerPair;
    }

    public TargetInfo getTargetInfo() {
        return mTargetInfo;
    }

    public void setTargetInfo(TargetInfo targetInfo) {
        this.mTargetInfo = targetInfo;
    }

    public HashMap<String, Integer> getHandValue() {
        return mHandValue;
    }

    public void setHandValue(HashMap<String, Integer> handValue) {
        this.mHandValue = handValue;
    }

    public HashMap<String, List<CardInfo>> getCardValue() {
        return mCardValue;
    }

    public void setCardValue(HashMap<String, List<CardInfo>> cardValue) {
        this.mCardValue = cardValue;
    }

    /**
     * Returns -1 when no map is set or the key is missing; otherwise the stored Integer is
     * unboxed, so the map's values must not be null.
     */
    public int getPlayerHandValue() {
        return (mHandValue == null || !mHandValue.containsKey("Player")) ? -1
                : mHandValue.get("Player");
    }

    public int getBankerHandValue() {
        return (mHandValue == null || !mHandValue.containsKey("Banker")) ? -1
                : mHandValue.get("Banker");
    }

    /**
     * Returns null both when the map or key is missing and when the key maps to null, so callers
     * cannot tell these cases apart.
     */
    public List<CardInfo> getPlayerCardValue() {
        return (mCardValue == null || !mCardValue.containsKey("Player")) ? null
                : mCardValue.get("Player");
    }

    public List<CardInfo> getBankerCardValue() {
        return (mCardValue == null || !mCardValue.containsKey("Banker")) ? null
                : mCardValue.get("Banker");
    }

}
