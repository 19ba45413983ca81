package standin.game;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in game server: the "roads" of a BA_ROAD_RESP computed from a shoe's results. Grids are 6 rows, cells
 * numbered down each column (index = column * 6 + row). Big road: one column per run of banker or player wins,
 * ties counted on the cell before them (leading ties on the first cell), a run longer than the column turns
 * right (dragon tail). Big eye boy, small road and cockroach road (k = 1, 2, 3) colour each big-road cell after
 * the start: a cell opening a column is red when the two columns before it, k apart, are equally long; a cell
 * further down is blue when column c-k ends exactly above it, else red. A page shows the newest columns and
 * keeps one free column once the road is wider than the page.
 */
final class Roads {
    private static final int ROWS = 6;
    private static final int RED = 0;
    private static final int BLUE = 1;
    private static final int WHITE = 2;
    private static final String[] DERIVED = {"BIG_EYES_ROAD", "LITTLE_PIG_ROAD", "COCKROACH_ROAD"};

    private Roads() {
    }

    private static final class Cell {
        final int winner;
        final int pair;
        final int handValue;
        int ties;

        Cell(int winner, int pair, int handValue) {
            this.winner = winner;
            this.pair = pair;
            this.handValue = handValue;
        }
    }

    static SFSArray build(List<Baccarat.Result> results) {
        SFSArray roads = new SFSArray();
        roads.addSFSObject(originalHistory(results));

        List<Cell> cells = new ArrayList<>();
        List<Integer> lengths = new ArrayList<>();
        int leadingTies = 0;
        Baccarat.Result lastTie = null;
        for (Baccarat.Result result : results) {
            if (result.winner == Baccarat.TIE) {
                if (cells.isEmpty()) {
                    leadingTies++;
                    lastTie = result;
                } else {
                    cells.get(cells.size() - 1).ties++;
                }
                continue;
            }
            Cell cell = new Cell(result.winner, result.pair, result.handValue);
            if (cells.isEmpty()) {
                cell.ties = leadingTies;
                lengths.add(1);
            } else if (cells.get(cells.size() - 1).winner == result.winner) {
                lengths.set(lengths.size() - 1, lengths.get(lengths.size() - 1) + 1);
            } else {
                lengths.add(1);
            }
            cells.add(cell);
        }
        int lastWinner = cells.isEmpty() ? 0 : cells.get(cells.size() - 1).winner;
        List<Cell> shown = cells;
        List<Integer> shownLengths = lengths;
        if (cells.isEmpty() && lastTie != null) {
            Cell tie = new Cell(Baccarat.TIE, lastTie.pair, lastTie.handValue);
            tie.ties = leadingTies;
            shown = Arrays.asList(tie);
            shownLengths = Arrays.asList(1);
        }
        List<int[]> positions = place(shownLengths);
        int[] nextBanker = last(place(grow(lengths, lastWinner, Baccarat.BANKER)));
        int[] nextPlayer = last(place(grow(lengths, lastWinner, Baccarat.PLAYER)));
        roads.addSFSObject(mainRoad(21, shown, positions, nextBanker, nextPlayer));
        roads.addSFSObject(mainRoad(13, shown, positions, nextBanker, nextPlayer));

        for (int k = 1; k <= 3; k++) {
            List<Integer> colours = new ArrayList<>();
            for (int c = 0; c < lengths.size(); c++) {
                for (int r = 0; r < lengths.get(c); r++) {
                    int colour = colour(lengths, c, r, k);
                    if (colour >= 0) {
                        colours.add(colour);
                    }
                }
            }
            int[] bankerNext = derivedNext(lengths, lastWinner, Baccarat.BANKER, k, colours);
            int[] playerNext = derivedNext(lengths, lastWinner, Baccarat.PLAYER, k, colours);
            List<int[]> derivedPositions = place(runs(colours));
            roads.addSFSObject(derivedRoad(DERIVED[k - 1], 11, colours, derivedPositions, bankerNext, playerNext));
            roads.addSFSObject(derivedRoad(DERIVED[k - 1], 12, colours, derivedPositions, bankerNext, playerNext));
        }
        return roads;
    }

    private static ISFSObject originalHistory(List<Baccarat.Result> results) {
        int size = Math.max(results.size() + 2, 60);
        List<Boolean> nature = new ArrayList<>();
        List<Integer> pair = new ArrayList<>();
        List<Integer> handValue = new ArrayList<>();
        List<Integer> winner = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Baccarat.Result result = i < results.size() ? results.get(i) : null;
            nature.add(result != null && result.natural);
            pair.add(result == null ? 0 : result.pair);
            handValue.add(result == null ? 0 : result.handValue);
            winner.add(result == null ? 0 : result.winner);
        }
        ISFSObject road = new SFSObject();
        road.putUtfString("event", "ORIGINAL_HISTORY");
        road.putBoolArray("nature", nature);
        road.putIntArray("pair", pair);
        road.putIntArray("handValue", handValue);
        road.putIntArray("winner", winner);
        return road;
    }

    private static ISFSObject mainRoad(int cols, List<Cell> cells, List<int[]> positions,
                                       int[] nextBanker, int[] nextPlayer) {
        int offset = offset(positions, cols);
        Integer[] winner = filled(cols, 0);
        Integer[] handValue = filled(cols, 0);
        Integer[] pairState = filled(cols, 0);
        Integer[] tieCount = filled(cols, 0);
        for (int i = 0; i < cells.size(); i++) {
            int index = index(positions.get(i), offset);
            if (index >= 0) {
                Cell cell = cells.get(i);
                winner[index] = cell.winner;
                handValue[index] = cell.handValue;
                pairState[index] = cell.pair;
                tieCount[index] = cell.ties;
            }
        }
        ISFSObject road = new SFSObject();
        road.putUtfString("event", "MAIN_ROAD:6_" + cols);
        road.putIntArray("winner", Arrays.asList(winner));
        road.putIntArray("handValue", Arrays.asList(handValue));
        road.putIntArray("pairState", Arrays.asList(pairState));
        road.putIntArray("tieCount", Arrays.asList(tieCount));
        road.putBool("hasShift", offset > 0);
        road.putInt("nextBankerIndex", index(nextBanker, offset));
        road.putInt("nextPlayerIndex", index(nextPlayer, offset));
        return road;
    }

    private static ISFSObject derivedRoad(String name, int cols, List<Integer> colours, List<int[]> positions,
                                          int[] bankerNext, int[] playerNext) {
        int offset = offset(positions, cols);
        Integer[] data = filled(cols, WHITE);
        for (int i = 0; i < colours.size(); i++) {
            int index = index(positions.get(i), offset);
            if (index >= 0) {
                data[index] = colours.get(i);
            }
        }
        ISFSObject road = new SFSObject();
        road.putUtfString("event", name + ":6_" + cols);
        road.putIntArray("data", Arrays.asList(data));
        road.putInt("nextBankerColor", bankerNext == null ? WHITE : bankerNext[2]);
        road.putInt("nextBankerIndex", bankerNext == null ? -1 : index(bankerNext, offset));
        road.putInt("nextPlayerColor", playerNext == null ? WHITE : playerNext[2]);
        road.putInt("nextPlayerIndex", playerNext == null ? -1 : index(playerNext, offset));
        return road;
    }

    /**
     * Colour of big-road cell (column c, row r) on derived road k, or -1 before the road starts.
     */
    private static int colour(List<Integer> lengths, int c, int r, int k) {
        if (r == 0) {
            if (c < k + 1) {
                return -1;
            }
            return lengths.get(c - 1).equals(lengths.get(c - 1 - k)) ? RED : BLUE;
        }
        if (c < k) {
            return -1;
        }
        return lengths.get(c - k) == r ? BLUE : RED;
    }

    /**
     * Where and in which colour the next banker or player win would mark derived road k: {x, y, colour}, or
     * null when it marks nothing.
     */
    private static int[] derivedNext(List<Integer> lengths, int lastWinner, int winner, int k, List<Integer> colours) {
        List<Integer> grown = grow(lengths, lastWinner, winner);
        int c = grown.size() - 1;
        int colour = colour(grown, c, grown.get(c) - 1, k);
        if (colour < 0) {
            return null;
        }
        List<Integer> more = new ArrayList<>(colours);
        more.add(colour);
        int[] position = last(place(runs(more)));
        return new int[] {position[0], position[1], colour};
    }

    /**
     * Column lengths after one more win of winner.
     */
    private static List<Integer> grow(List<Integer> lengths, int lastWinner, int winner) {
        List<Integer> grown = new ArrayList<>(lengths);
        if (!grown.isEmpty() && lastWinner == winner) {
            grown.set(grown.size() - 1, grown.get(grown.size() - 1) + 1);
        } else {
            grown.add(1);
        }
        return grown;
    }

    /**
     * Column lengths of a derived road: one column per run of one colour.
     */
    private static List<Integer> runs(List<Integer> colours) {
        List<Integer> lengths = new ArrayList<>();
        for (int i = 0; i < colours.size(); i++) {
            if (i > 0 && colours.get(i).equals(colours.get(i - 1))) {
                lengths.set(lengths.size() - 1, lengths.get(lengths.size() - 1) + 1);
            } else {
                lengths.add(1);
            }
        }
        return lengths;
    }

    /**
     * Grid positions {x, y} of every cell, column by column: each column starts right of the previous
     * column's start, goes down and turns right when blocked or at the bottom.
     */
    private static List<int[]> place(List<Integer> lengths) {
        List<int[]> positions = new ArrayList<>();
        Set<Integer> taken = new HashSet<>();
        int start = -1;
        for (int length : lengths) {
            int x = start + 1;
            while (taken.contains(x * ROWS)) {
                x++;
            }
            start = x;
            int y = 0;
            boolean turned = false;
            for (int i = 0; i < length; i++) {
                if (i > 0) {
                    if (!turned && y + 1 < ROWS && !taken.contains(x * ROWS + y + 1)) {
                        y++;
                    } else {
                        turned = true;
                        x++;
                    }
                }
                taken.add(x * ROWS + y);
                positions.add(new int[] {x, y});
            }
        }
        return positions;
    }

    private static int[] last(List<int[]> positions) {
        return positions.get(positions.size() - 1);
    }

    private static int offset(List<int[]> positions, int cols) {
        int maxX = -1;
        for (int[] position : positions) {
            maxX = Math.max(maxX, position[0]);
        }
        return Math.max(0, maxX + 2 - cols);
    }

    private static int index(int[] position, int offset) {
        return position[0] < offset ? -1 : (position[0] - offset) * ROWS + position[1];
    }

    private static Integer[] filled(int cols, int value) {
        Integer[] array = new Integer[ROWS * cols];
        Arrays.fill(array, value);
        return array;
    }
}
