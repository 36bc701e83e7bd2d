/*
 * Checks columns of a seat map keyed "column-row" against a rule for runs of seats in state 2.
 * isColumnsValid gathers the distinct columns of a seat list and passes each one to isLayoutValid,
 * which reads every row through getSeatState.
 */
package app.seat;

import android.util.SparseArray;

import com.jallalor.yyhj_lib.widget.seatview.SeatData;

import java.util.List;
import java.util.Map;

public class SeatRules {

    public static boolean isLayoutValid(int column, int maxRow, Map<String, SeatData> seatDataMap) {
        boolean isValid = true;

        for (int row = 0; row < maxRow; row++) {
            int state = getSeatState(column, row, seatDataMap);

            // For each run of consecutive state-2 rows, the rows one and two places before and
            // after the run decide the result. row then jumps to the run's end, so each run is
            // checked only once.
            if (state == 2) {
                int start = row;
                int end = row;
                //找到连续座位另一端
                for (int i = start + 1; i < maxRow; i++) {
                    if (getSeatState(column, i, seatDataMap) == 2) {
                        end = i;
                    } else {
                        break;
                    }
                }
                //连贯占座规则
                int frontState = getSeatState(column, start - 1, seatDataMap);
                int frontState2 = getSeatState(column, start - 2, seatDataMap);
                int backState = getSeatState(column, end + 1, seatDataMap);
                int backState2 = getSeatState(column, end + 2, seatDataMap);

                // When a neighbour reads 1, each side whose neighbour is not 1 needs a 0 two rows
                // away. With rows [1, 2, 0, 0], the run at row 1 passes because its back side
                // reads 0 at row 3.
                if (frontState == 1 || backState == 1) {
                    if (frontState2 != 0 && frontState != 1) {
                        return false;
                    }

                    if (backState2 != 0 && backState != 1) {
                        return false;
                    }
                } else {
                    // When neither neighbour reads 1, both rows two places away must be 0. With
                    // rows [0, 0, 2, 0, 1] the check fails, because row 4 reads 1.
                    if (!(frontState2 == 0 && backState2 == 0)) {
                        return false;
                    }
                }
                row = end;
            }
        }
        return isValid;
    }

    /**
     * A missing seat counts as state 1.
     */
    public static int getSeatState(int column, int maxRow, Map<String, SeatData> seatDataMap) {
        // Any row with no map entry reads as 1, so a row before 0 acts like state 1 unless the map
        // holds its key.
        SeatData seatData = seatDataMap.get(column + "-" + maxRow);
        return seatData == null ? 1 : seatData.state;
    }

    /**
     * 判断选择的列与行，是否盖有连续占座的列
     */
    public static boolean isColumnsValid(List<SeatData> list, Map<String, SeatData> seatDataMap, int maxRow) {
        if (seatDataMap == null || seatDataMap.size() == 0) {
            return true;
        }

        if (SeatUtils.isEmpty(list)) {
            return true;
        }

        if (maxRow <= 0) {
            return true;
        }

        SparseArray<int[]> columnStates = new SparseArray<>();
        for (SeatData seatData : list) {
            int column = seatData.point.x;

            // Only the distinct column numbers are used below; isLayoutValid re-reads each column
            // itself.
            if (columnStates.get(column) == null) {
                int[] states = new int[maxRow];
                for (int i = 0; i < maxRow; i++) {
                    states[i] = getSeatState(column, i, seatDataMap);
                }
                columnStates.put(column, states);
            }
        }

        for (int i = 0; i < columnStates.size(); i++) {
            int column = columnStates.keyAt(i);
            if (!isLayoutValid(column, maxRow, seatDataMap)) {
                return false;
            }
        }

        return true;
    }
}
