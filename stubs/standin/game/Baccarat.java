package standin.game;

/**
 * Stand-in game server: the baccarat rules. Cards are indexes 0-51 (rank = index % 13 + 1); a hand is the six
 * card slots of the table, 0-2 player and 3-5 banker, EMPTY where no card lies.
 */
final class Baccarat {
    static final int EMPTY = 255;
    static final int BANKER = 1;
    static final int PLAYER = 2;
    static final int TIE = 3;

    private Baccarat() {
    }

    static int rank(int card) {
        return card % 13 + 1;
    }

    static int value(int card) {
        return rank(card) >= 10 ? 0 : rank(card);
    }

    /**
     * Total of the cards lying in slots from..from+count-1.
     */
    static int total(int[] slots, int from, int count) {
        int sum = 0;
        for (int i = from; i < from + count; i++) {
            if (slots[i] != EMPTY) {
                sum += value(slots[i]);
            }
        }
        return sum % 10;
    }

    static int playerTotal(int[] slots) {
        return total(slots, 0, 3);
    }

    static int bankerTotal(int[] slots) {
        return total(slots, 3, 3);
    }

    /**
     * The slot the next card goes to: player, banker, player, banker, then the third cards by the tableau;
     * -1 when the hand is complete.
     */
    static int nextSlot(int[] slots) {
        int[] opening = {0, 3, 1, 4};
        for (int slot : opening) {
            if (slots[slot] == EMPTY) {
                return slot;
            }
        }
        int player = total(slots, 0, 2);
        int banker = total(slots, 3, 2);
        if (player >= 8 || banker >= 8) {
            return -1;
        }
        if (slots[2] == EMPTY && player <= 5) {
            return 2;
        }
        if (slots[5] == EMPTY && bankerDraws(banker, slots[2])) {
            return 5;
        }
        return -1;
    }

    private static boolean bankerDraws(int banker, int playerThird) {
        if (playerThird == EMPTY) {
            return banker <= 5;
        }
        int third = value(playerThird);
        switch (banker) {
            case 0:
            case 1:
            case 2:
                return true;
            case 3:
                return third != 8;
            case 4:
                return third >= 2 && third <= 7;
            case 5:
                return third >= 4 && third <= 7;
            case 6:
                return third == 6 || third == 7;
            default:
                return false;
        }
    }

    /**
     * A finished hand: winner 1 banker / 2 player / 3 tie, pair 0 none / 1 banker / 2 player / 3 both, the
     * winning hand's value (the tied value on a tie) and whether either two-card hand was a natural 8 or 9.
     */
    static final class Result {
        final int winner;
        final int pair;
        final int handValue;
        final boolean natural;

        Result(int[] slots) {
            int player = playerTotal(slots);
            int banker = bankerTotal(slots);
            winner = player > banker ? PLAYER : banker > player ? BANKER : TIE;
            handValue = Math.max(player, banker);
            int bankerPair = rank(slots[3]) == rank(slots[4]) ? 1 : 0;
            int playerPair = rank(slots[0]) == rank(slots[1]) ? 2 : 0;
            pair = bankerPair + playerPair;
            natural = total(slots, 0, 2) >= 8 || total(slots, 3, 2) >= 8;
        }
    }
}
